package br.com.bravatro.framework.service.servicegateway.eai.exception;

public class RetrieveVariablesException extends RemoteServiceException {
	
	/**	id default */
	private static final long serialVersionUID = 7081728734833774382L;

	/**
	 * Construtor padrão.
	 * 
	 */
	public RetrieveVariablesException() {
		super();
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param cause Throwable objeto com a causa.
	 */
	public RetrieveVariablesException(String messsage, String errorCode, Throwable cause) {
		super(messsage, errorCode, cause);
	}	
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 */
	public RetrieveVariablesException(String messsage, String errorCode) {
		// RemoteServiceExceptionManager.get looks up this (String, String) constructor by
		// reflection; if it is removed or changed, mapped codes come back as plain
		// RemoteServiceException.
		super(messsage, errorCode);
	}	
	
	/**
	 * Construtor.
	 * 
	 * @param cause Throwable objeto com a causa.
	 */
	public RetrieveVariablesException(Throwable cause) {
		super(cause);
	}	
}
