package br.com.bravatro.framework.service.servicegateway.tuxedo.exception;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Exceção que é lançada quando algum serviço Tuxedo retorna algum erro
 */
public class TuxedoException extends BaseException {

	private static final long serialVersionUID = 2153613218503302094L;

	public static String UnknowException = "Uma exceção desconhecida foi retornada pelo serviço Tuxedo";

	private String statusCode = null;

	private String errorDescription = null;

	public TuxedoException() {
	}

	/**
	 * statusCode is only set by this constructor; after any other constructor, getStatusCode,
	 * getModuleCode and getErrorCode all return null.
	 */
	public TuxedoException(String statusCode, String errorDescription) {
		super(errorDescription);
		this.statusCode = statusCode;
		this.errorDescription = errorDescription;
	}

	public TuxedoException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	public TuxedoException(String msg) {
		super(msg);
	}

	public TuxedoException(Throwable rootCause) {
		super(rootCause);
	}

	public String getErrorCode() {
		return _getErrorCode();
	}

	public String getModuleCode() {
		return _getModuleCode();
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	/**
	 * Obtém o código do módulo (02 caracteres)
	 */
	private String _getModuleCode() {
		// Example: status "AB-1234" gives "AB". A null or one-character statusCode makes substring
		// throw, so null is returned.
		String result = null;
		try {
			// Obtém os caracteres de 0 até 1 (2 caracteres)
			result = statusCode.substring(0, 2);
		} catch (Exception ex) {
			// se der erro, retorna null
		}
		return result;
	}

	/**
	 * Obtém o código do erro (04 caracteres)
	 */
	private String _getErrorCode() {
		// Example: status "AB-1234" gives "1234"; index 2 is skipped. Null if statusCode is null
		// or shorter than 7 characters.
		String result = null;
		try {
			// Obtém os caracteres de 3 até 6 (4 caracteres)
			result = statusCode.substring(3, 7);
		} catch (Exception ex) {
			// se der erro, retorna null
		}
		return result;
	}
}
