package br.com.bravatro.framework.service.servicegateway.eai.exception;

/**
 * Exception de falha de JMSCorrelationID.
 * 
 *
 */
public class JMSCorrelationIDException extends RemoteServiceException {
	
	/**	id default */
	private static final long serialVersionUID = 5394500314737943894L;
	
	public static final String errorCode = "99999";
	
	/**
	 * Construtor padrão.
	 * 
	 */
	public JMSCorrelationIDException() {
		super();
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 * @param cause Throwable objeto com a causa.
	 */
	public JMSCorrelationIDException(String message, String errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}
	
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 */
	public JMSCorrelationIDException(String message, String errorCode) {
		// The errorCode parameter hides the constant; this is also the constructor the manager
		// calls by reflection.
		super(message, errorCode);
	}
		
	/**
	 * Construtor.
	 * 
	 * @param message Mensagem
	 */
	public JMSCorrelationIDException(String message) {		
		// With no parameter to shadow it, errorCode here is the class constant "99999", so every
		// exception built this way carries that code.
		super(message, errorCode);
	}	
	
	/**
	 * Construtor.
	 * 
	 * @param cause Throwable objeto com a causa.
	 */
	public JMSCorrelationIDException(Throwable cause) {
		super(cause);
	}	

}
