package br.com.bravatro.framework.service.servicegateway.local;

/**
 * Per-class settings of a local service gateway: its connection factory and queue. The service
 * name is only checked when the settings are read.
 */
class ConfiguredLocalServiceGateway {

	private String connectionFactory;
	private String queueName;

	public ConfiguredLocalServiceGateway(String serviceName, String connectionFactory, String queueName) {
		this.connectionFactory = connectionFactory;
		this.queueName = queueName;
	}

	public String getConnectionFactory() {
		return connectionFactory;
	}

	public String getQueueName() {
		return queueName;
	}
}
