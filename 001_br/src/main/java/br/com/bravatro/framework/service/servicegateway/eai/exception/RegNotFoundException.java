package br.com.bravatro.framework.service.servicegateway.eai.exception;

public class RegNotFoundException extends RemoteServiceException {
	
	/**	id default */
	private static final long serialVersionUID = 7081728734833774382L;

	/**
	 * Construtor padrão.
	 * 
	 */
	public RegNotFoundException() {
		super();
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param cause Throwable objeto com a causa.
	 */
	public RegNotFoundException(String messsage, String errorCode, Throwable cause) {
		super(messsage, errorCode, cause);
	}	
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 */
	public RegNotFoundException(String messsage, String errorCode) {
		// RemoteServiceExceptionManager.get looks up this (String, String) constructor by
		// reflection; remove or change it and mapped codes come back as plain
		// RemoteServiceException.
		super(messsage, errorCode);
	}	
	
	/**
	 * Construtor.
	 * 
	 * @param cause Throwable objeto com a causa.
	 */
	public RegNotFoundException(Throwable cause) {
		super(cause);
	}	
}
