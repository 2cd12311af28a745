/*
 * Carries one Tuxedo gateway's configuration: the fields passed to ConfiguredEAIGateway plus a
 * TuxGatewayTransaction mode and a connector service name. They are set through the full
 * constructor by TuxedoServiceConfigManager, or through the setters.
 */
package br.com.bravatro.framework.service.servicegateway.tuxedo;

import br.com.bravatro.framework.service.ConfiguredEAIGateway;

class ConfiguredTuxedoServiceGateway extends ConfiguredEAIGateway {
	private TuxGatewayTransaction transaction;

	/**
	 * TuxedoServiceConfigManager gives every entry the same tuxedo.connector value.
	 */
	private String connectorServiceName;

	/**
	 * Leaves transaction and connectorServiceName null until the setters are called.
	 */
	public ConfiguredTuxedoServiceGateway() {

	}

	public ConfiguredTuxedoServiceGateway(String className,
			String serviceName, String pkgXmlBindingIn,
			String pkgXmlBindingOut, String analyzerClassName,
			String builderClassName, TuxGatewayTransaction transaction,
			String connectorServiceName) {
		super(className, serviceName, pkgXmlBindingIn, pkgXmlBindingOut,
				analyzerClassName, builderClassName);
		this.transaction = transaction;
		this.connectorServiceName = connectorServiceName;
	}

	public String getConnectorServiceName() {
		return connectorServiceName;
	}

	public void setConnectorServiceName(String connectorServiceName) {
		this.connectorServiceName = connectorServiceName;
	}

	public TuxGatewayTransaction getTransaction() {
		return transaction;
	}

	public void setTransaction(TuxGatewayTransaction transaction) {
		this.transaction = transaction;
	}

}
