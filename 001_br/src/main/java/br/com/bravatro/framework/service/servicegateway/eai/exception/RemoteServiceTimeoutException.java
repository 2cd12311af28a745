package br.com.bravatro.framework.service.servicegateway.eai.exception;

/**
 * Exception de timeout do serviço remoto.
 * 
 *
 */
public class RemoteServiceTimeoutException extends RemoteServiceException {
	
	/**	id default */
	private static final long serialVersionUID = 7081728734833774382L;
	
	public static final String errorCode = "99998";
	
	/**
	 * Construtor padrão.
	 * 
	 */
	public RemoteServiceTimeoutException() {
		super();
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param cause Throwable objeto com a causa.
	 */
	public RemoteServiceTimeoutException(String message, String errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 */
	public RemoteServiceTimeoutException(String message, String errorCode) {
		// The errorCode parameter hides the constant; this is also the constructor the manager
		// calls by reflection.
		super(message, errorCode);
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 */
	public RemoteServiceTimeoutException(String message) {
		// With no parameter to shadow it, errorCode here is the class constant "99998", so every
		// exception built this way carries that code.
		super(message, errorCode);
	}	
	
	/**
	 * Construtor.
	 * 
	 * @param cause Throwable objeto com a causa.
	 */
	public RemoteServiceTimeoutException(Throwable cause) {
		super(cause);
	}	

}
