package br.com.bravatro.framework.foundation.servicelocator;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * The <code>ServiceLocatorException</code> is the base for more complex application exceptions.
 *
 * <p> Creates a new instance from Exception class. The exception thrown
 * can contain custom message information.
 */
public class ServiceLocatorException extends BaseException {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible between builds. Change it
	 * only when the serialized form must change.
	 */
	private static final long serialVersionUID = 4051386310149327296L;


	/**
     * Construct a new exception with null as its detail message.
     */
    public ServiceLocatorException() {
        super();
    }

    /**
     * Construct a new exception with the specified detail message.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the getMessage() method.
     */
    public ServiceLocatorException(String message) {
        super(message);
    }

    /**
     * Creates a new instance from Exception class.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the getMessage() method.
     * @param rootCause the causal Throwable.
     */
    public ServiceLocatorException(String message, Throwable rootCause) {
        super(message, rootCause);
    }

    /**
     * Creates a new instance from Exception class.
     *
     * @param rootCause the causal Throwable.
     */
    public ServiceLocatorException(Throwable rootCause) {
        // ServiceLocator uses this to wrap NamingException, ConfigException and reflection
        // failures, passing the original to BaseException as the root cause.
        super(rootCause);
    }
}
