package br.com.bravatro.framework.foundation.property;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Esta exceção é utilizada para controlar exceções de carregamento de
 * properties, principalmente na classe MessagePropertyManager.
 * 
 */
public class MessagePropertyException extends BaseException {
	/**
	 * Thrown by MessagePropertyManager.getProperty when no bundle is available or any runtime
	 * failure occurs while reading a key.
	 */
	private static final long serialVersionUID = -141602311247419956L;

	/**
	 * Construtor padrão.
	 */
	public MessagePropertyException() {
		super();
	}

	/**
	 * Construtor que recebe mensagem e uma root cause para criar um
	 * MessagePropertyException.
	 * 
	 * @param msg
	 *            uma mensagem
	 * @param rootCause
	 *            a causa raiz do problema
	 */
	public MessagePropertyException(String msg, Throwable rootCause) {
		// Used for the key-not-found message, with the original runtime exception as the cause.
		super(msg, rootCause);
	}

	/**
	 * Construtor que recebe uma root cause para criar um
	 * MessagePropertyException.
	 * 
	 * @param rootCause
	 *            a causa raiz do problema
	 */
	public MessagePropertyException(Throwable rootCause) {
		super(rootCause);
	}

	/**
	 * Construtor que recebe uma mensagem para criar um MessagePropertyException.
	 * 
	 * @param msg
	 *            uma mensagem
	 */
	public MessagePropertyException(String msg) {
		// Used alone when no bundle could be obtained, so there is no cause.
		super(msg);
	}
}
