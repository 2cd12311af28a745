package br.com.bravatro.framework.service.servicegateway.local;

/**
 * Per-class settings of a local service gateway: its name, connection factory and queue.
 */
class ConfiguredLocalServiceGateway {

	private String serviceName;
	private String connectionFactory;
	private String queueName;

	public ConfiguredLocalServiceGateway(String serviceName, String connectionFactory, String queueName) {
		this.serviceName = serviceName;
		this.connectionFactory = connectionFactory;
		this.queueName = queueName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getConnectionFactory() {
		return connectionFactory;
	}

	public String getQueueName() {
		return queueName;
	}
}
