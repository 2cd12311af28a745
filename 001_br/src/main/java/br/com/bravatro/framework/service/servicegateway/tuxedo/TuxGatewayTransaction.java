/*
 * Defines a fixed set of three transaction modes, each a single instance with a string id, and a
 * lookup that maps a configuration string to one of them.
 */
package br.com.bravatro.framework.service.servicegateway.tuxedo;

class TuxGatewayTransaction {

	private String id;
	/**
	 * These must stay declared above the constants. Static fields initialise in textual order, so
	 * the constants would otherwise be built with null ids.
	 */
	private static String REQUIRED = "required";
	private static String REQUIRESNEW = "requiresnew";
	private static String NOTSUPPORTED = "notsupported";

	private TuxGatewayTransaction(String id) {
		this.id = id;
	}

	public String toString() {
		return this.id;
	}
	
	/**
	 * The match is exact and case-sensitive. "requiresnew" gives TRANSACTION_REQUIRESNEW, while
	 * "Required", null or any other text gives TRANSACTION_NOTSUPPORTED.
	 */
	public static TuxGatewayTransaction getTransaction(String transaction){
		if (transaction == null)
			return TRANSACTION_NOTSUPPORTED;
		else if (transaction.equals(TRANSACTION_REQUIRED.toString()))
			return TRANSACTION_REQUIRED;
		else if (transaction.equals(TRANSACTION_REQUIRESNEW.toString()))
			return TRANSACTION_REQUIRESNEW;
		else
			return TRANSACTION_NOTSUPPORTED;		
	}

	public static final TuxGatewayTransaction TRANSACTION_REQUIRED = new TuxGatewayTransaction(REQUIRED);
	public static final TuxGatewayTransaction TRANSACTION_REQUIRESNEW = new TuxGatewayTransaction(REQUIRESNEW);
	public static final TuxGatewayTransaction TRANSACTION_NOTSUPPORTED = new TuxGatewayTransaction(NOTSUPPORTED);
}
