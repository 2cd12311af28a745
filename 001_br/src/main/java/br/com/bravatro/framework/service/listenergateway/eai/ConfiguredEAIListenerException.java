package br.com.bravatro.framework.service.listenergateway.eai;

/**
 * Error code configured for an exception class that a listener gateway may throw.
 */
class ConfiguredEAIListenerException {

	private String errorCode;

	public ConfiguredEAIListenerException(String className, String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
