package br.com.bravatro.framework.service.servicegateway.eai.exception;

/**
 * Classe de exception de negócio dos serviços remotos.
 * 
 * 
 */
public class RemoteServiceBusinessException extends RemoteServiceException {
	
	/**	id default */
	private static final long serialVersionUID = -1194207169458185812L;

	/** Construtor padrão. */
	public RemoteServiceBusinessException() {
		super();		
	}

	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param errorCode Código do erro
	 */
	public RemoteServiceBusinessException(String message, String errorCode) {
		// This (String, String) constructor is the one the manager calls by reflection when a code
		// maps to this class.
		super(message, errorCode);
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param errorCode Código do erro
	 * @param cause Throwable objeto com a causa.
	 */
	public RemoteServiceBusinessException(String message, String errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}	
	
	
	/**
	 * Construtor.
	 * 
	 * @param cause Throwable objeto com a causa.
	 */
	public RemoteServiceBusinessException(Throwable cause) {
		// No code is set here, so getErrorCode() returns null.
		super(cause);
	}		

}
