package br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helpers for finding the caller's homes and for building 32-hex-character ids. None of the
 * static state here is guarded against concurrent first use.
 */
public class TuxedoServiceCallerUtil {
	private static TuxedoServiceCallerHome cachedRemoteHome = null;
	private static TuxedoServiceCallerLocalHome cachedLocalHome = null;
	/**
	* Lookup an home object.
	* @param env Environment properties for InitialContext, or null
	*            if InitialContext should be created with no arguments.
	* @param jndiName JNDI with which to look up the home.
	* @param narrowTo Class to narrow the fetched object reference to.
	*/
	private static Object lookupHome(java.util.Hashtable env, String jndiName, Class narrowTo) throws NamingException {
		// Opened per call and closed in the finally block, even when the lookup or the narrow
		// throws.
		InitialContext ic = new InitialContext(env);
		try {
			Object objRef = ic.lookup(jndiName);
			// Only types extending java.rmi.Remote are narrowed. The remote home extends EJBHome
			// and is narrowed; the local home is returned as found.
			if(!java.rmi.Remote.class.isAssignableFrom(narrowTo)) {
				return objRef;
			} else {
				return PortableRemoteObject.narrow(objRef, narrowTo);
			}
		} finally {
			ic.close();
		}
	}

	/**
	* Creates an InitialContext by passing <code>null</code>
	* to its constructor and looks up the EJB remote home interface.
	* If the home interface extends java.rmi.Remote,
	* it is narrowed to the home interface type.
	*/
	public static TuxedoServiceCallerHome getHome() throws NamingException  {
		// The first successful lookup is kept for the life of the class. A failed lookup throws
		// and leaves the cache empty, so the next call retries.
		if(cachedRemoteHome == null) {
			cachedRemoteHome = (TuxedoServiceCallerHome)lookupHome(null, TuxedoServiceCallerHome.COMP_NAME, TuxedoServiceCallerHome.class);
		}
		return cachedRemoteHome;
	}

	/**
	* Creates an InitialContext using <code>env</code> and lookups up
	* the EJB remote home interface. If the home interface extends
	* java.rmi.Remote, it is narrowed to the home interface type.
	* @param env Environment properties to be used for creation of
	*            the initial context. If null then no arg constructor is
	*            used to create the inital context.
	*/
	public static TuxedoServiceCallerHome getHome(java.util.Hashtable env) throws NamingException  {
		// Unlike getHome(), this variant never caches, so every call opens a new context with env
		// and does a fresh lookup.
		return (TuxedoServiceCallerHome)lookupHome(env, TuxedoServiceCallerHome.COMP_NAME, TuxedoServiceCallerHome.class);
	}


	/**
	* Creates an InitialContext by passing <code>null</code>
	* to its constructor and looks up the EJB local home interface.
	* The result is cached for later calls.
	*/
	public static TuxedoServiceCallerLocalHome getLocalHome() throws NamingException  {
		// Cached the same way as the remote home, using a context created with no arguments.
		if(cachedLocalHome == null) {
			cachedLocalHome = (TuxedoServiceCallerLocalHome)lookupHome(null, TuxedoServiceCallerLocalHome.COMP_NAME, TuxedoServiceCallerLocalHome.class);
		}
		return cachedLocalHome;
	}

	/**
	* State for the GUID generator, which creates a 32 hex character long Id.
	*/
	private static String hexServerIP = null;
	private static final java.security.SecureRandom seeder =  new java.security.SecureRandom();
	private static int getInt(byte[] bytes) {
		int result = 0;
		// Packs the first four bytes big-endian, e.g. {0x01,0x02,0x03,0x04} gives 0x01020304.
		// Needs at least four bytes; a 16-byte address contributes only its first four.
		for (int i = 24, j = 0; i >= 0; i -=8, j++) {
			int tmpint = bytes[j];
			// Undoes sign extension, so byte 0x80 adds 0x80 rather than -128.
			tmpint = tmpint & 0xFF;
			result +=  (tmpint << i);
		}
		return result;
	}

	private static String hexFormat(int val, int width) {
		String tmpString = Integer.toHexString(val);
		// Left-pads to width, e.g. hexFormat(0x1a, 8) gives "0000001a". Negative values already
		// print as 8 digits.
		return padHex(tmpString, width) + tmpString;
	}

	/**
	 * Returns only the zeros needed, not the padded value; an empty string when val is already
	 * width or longer.
	 */
	private static String padHex(String val, int width) {
		StringBuffer tmpBuffer = new StringBuffer();
		if(val.length() < width) {
			for (int j = 0; j < width - val.length(); j++) {
				tmpBuffer.append('0');
			}
		}
		return tmpBuffer.toString();
	}

	public static final String generateGUID(Object obj) {
		java.net.InetAddress localInetAddress = null;
		StringBuffer tmpBuffer = new StringBuffer(16);
		// The host part is computed once and then reused. If the host cannot be resolved, nothing
		// is cached and the call returns null.
		if(hexServerIP == null) {
			try {
				localInetAddress = java.net.InetAddress.getLocalHost();
			} catch(java.net.UnknownHostException uhe) {
				System.err.println("TuxedoServiceCallerUtil: Não foi possíbel obter o endereço IP local usando InetAddress.getLocalHost()!");  //$NON-NLS-1$
				uhe.printStackTrace();
				return null;
			}
			byte serverIP [] = localInetAddress.getAddress();
			hexServerIP = hexFormat(getInt(serverIP), 8);
		}
		// The identity hash only tells apart objects that are alive at the same time; obj may be
		// null, which hashes to zero.
		String hashcode = hexFormat(System.identityHashCode(obj), 8);
		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);
		long timeNow = System.currentTimeMillis();
		// The cast keeps the low 32 bits of the millisecond clock, so this part repeats about
		// every 49.7 days.
		int timeLow = (int)timeNow & 0xFFFFFFFF;
		int node = seeder.nextInt();
		// Layout: 8 time digits, 8 host digits, 8 identity-hash digits, 8 random digits, 32 in
		// all.
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));
		return guid.toString();
	}
}
