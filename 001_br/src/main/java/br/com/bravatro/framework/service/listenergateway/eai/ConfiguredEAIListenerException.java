package br.com.bravatro.framework.service.listenergateway.eai;

/**
 * Error code configured for an exception class that a listener gateway may throw.
 */
class ConfiguredEAIListenerException {

	private String className;
	private String errorCode;

	public ConfiguredEAIListenerException(String className, String errorCode) {
		this.className = className;
		this.errorCode = errorCode;
	}

	public String getClassName() {
		return className;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
