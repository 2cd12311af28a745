/*
 * Unchecked exception that StateManagerFactory throws to wrap configuration, class-loading and
 * reflection failures, keeping the original exception as its cause.
 */
package br.com.bravatro.framework.foundation.state;

/**
 * The StateManagerFactoryException is thrown by
 * {@link StateManagerFactory#createStateManager(HttpServletRequest)
 * createStateManager}.
 *
 */
public class StateManagerFactoryException extends RuntimeException {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = -4108285778320567542L;

    public StateManagerFactoryException() {
        super();
    }

    public StateManagerFactoryException(String string) {
        super(string);
    }

    public StateManagerFactoryException(String string, Throwable throwable) {
        super(string, throwable);
    }

    /**
     * The factory uses this form. The message becomes the cause's toString.
     */
    public StateManagerFactoryException(Throwable throwable) {
        super(throwable);
    }

}
