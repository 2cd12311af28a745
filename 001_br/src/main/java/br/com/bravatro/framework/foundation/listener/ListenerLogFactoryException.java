package br.com.bravatro.framework.foundation.listener;

/**
 * Unchecked, so it can leave the static initializer and the factory method without throws clauses.
 * It covers both configuration failures and instantiation failures.
 */
public class ListenerLogFactoryException extends RuntimeException {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1052884212859653301L;

	/**
	 * Constructs a new <code>ListenerLogFactoryException</code> with no detail
	 * message.
	 * 
	 */
	public ListenerLogFactoryException() {
		// empty constructor.
	}

	/**
	 * Constructs a new <code>ListenerLogFactoryException</code> with the
	 * specified detail message.
	 * 
	 * @param msg
	 *            the detail message.
	 */
	public ListenerLogFactoryException(String msg) {
		super(msg);
	}

	/**
	 * Construct a new <code>ListenerLogFactoryException</code> with the
	 * specified detail message and nested <code>Throwable</code> root cause.
	 * 
	 * @param msg
	 *            the detail message.
	 * @param rootCause
	 *            the root cause.
	 */
	public ListenerLogFactoryException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	/**
	 * Construct a new <code>ListenerLogFactoryException</code> with the
	 * specified nested <code>Throwable</code> root cause.
	 * 
	 * @param rootCause
	 *            the root cause.
	 */
	public ListenerLogFactoryException(Throwable rootCause) {
		// The factory uses this constructor to keep the original reflection or configuration
		// exception as the cause.
		super(rootCause);
	}
}
