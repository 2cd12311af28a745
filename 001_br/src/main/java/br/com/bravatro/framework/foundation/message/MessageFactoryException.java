package br.com.bravatro.framework.foundation.message;

/**
 * Unchecked, so the static initializer and createMessageManager can throw it without throws
 * clauses.
 */
public class MessageFactoryException extends RuntimeException {
	private static final long serialVersionUID = 5405333596464414304L;

	/**
	 * Constructs a new <code>MessageFactoryException</code> with no detail
	 * message.
	 */
	public MessageFactoryException() {
	}

	/**
	 * Constructs a new <code>MessageFactoryException</code> with the specified
	 * detail message.
	 * 
	 * @param msg
	 *            the detail message.
	 */
	public MessageFactoryException(String msg) {
		super(msg);
	}

	/**
	 * Construct a new <code>MessageFactoryException</code> with the specified
	 * detail message and nested <code>Throwable</code> root cause.
	 * 
	 * @param msg
	 *            the detail message.
	 * @param rootCause
	 *            the root cause.
	 */
	public MessageFactoryException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	/**
	 * Construct a new <code>MessageFactoryException</code> with the specified
	 * nested <code>Throwable</code> root cause.
	 * 
	 * @param rootCause
	 *            the root cause.
	 */
	public MessageFactoryException(Throwable rootCause) {
		// The factory uses this constructor to carry the original configuration or reflection
		// exception as the cause.
		super(rootCause);
	}

}
