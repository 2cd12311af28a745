package br.com.bravatro.framework.service.servicegateway.tuxedo.exception;

/**
 * Exceção que é lançada quando algum serviço Tuxedo retorna algum erro de
 * negócio
 */
public class TuxedoBusinessException extends TuxedoException {

	private static final long serialVersionUID = -3939576140696518297L;

	public TuxedoBusinessException() {
	}

	/**
	 * The status code is kept so getModuleCode and getErrorCode can split it; the description
	 * travels as the exception message.
	 */
	public TuxedoBusinessException(String statusCode, String errorDescription) {
		super(statusCode, errorDescription);
	}

	public TuxedoBusinessException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	public TuxedoBusinessException(String msg) {
		super(msg);
	}

	public TuxedoBusinessException(Throwable rootCause) {
		super(rootCause);
	}

}
