package br.com.bravatro.framework.service.servicegateway.eai.exception;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Classe de exception utilizada pelos serviços remotos.
 * 
 *
 */
public class RemoteServiceException extends BaseException {
	
	/**	id default */
	private static final long serialVersionUID = -2883837736943278568L;
	
	public static final String unknownErrorCode = "9999";
	
	/**	código de erro	*/
	private String errorCode;
	
	/** Construtor padrão. */
	public RemoteServiceException() {
		super();		
	}

	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param errorCode Código do erro
	 */
	public RemoteServiceException(String message, String errorCode) {
		super(message);
		// Only the two constructors that take a code set this field; the no-argument and
		// cause-only forms leave it null.
		this.errorCode = errorCode;
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param errorCode Código do erro
	 * @param cause Throwable objeto com a causa.
	 */
	public RemoteServiceException(String message, String errorCode, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}	
	
	
	/**
	 * Construtor.
	 * 
	 * @param cause Throwable objeto com a causa.
	 */
	public RemoteServiceException(Throwable cause) {
		super(cause);
	}	
	
	/**
	 * Obter o código do erro.
	 * 
	 * @return String de errocode.
	 */
	public String getErrorCode() {
		// May be null, as above; the manager passes its code through unchanged, so a null code
		// stays null.
		return this.errorCode;
	}

}
