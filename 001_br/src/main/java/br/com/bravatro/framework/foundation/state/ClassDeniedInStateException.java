package br.com.bravatro.framework.foundation.state;

/**
 * The ClassDeniedInStateException is thrown by
 * {@link StateObjectInspector#inspect StateObjectInspector.inspect} method.
 * 
 */
public class ClassDeniedInStateException extends RuntimeException {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = 2663047730437490519L;

    /**
     * Creates a new <code>ClassDeniedInStateException</code> instance.
     */
    public ClassDeniedInStateException() {
        // Unchecked, so StateManager.setAttribute can throw it without declaring it and callers
        // need no catch.
        super();
    }

    /**
     * Creates a new <code>ClassDeniedInStateException</code> instance.
     * 
     * @param msg
     *            The message.
     * @param rootCause
     *            The RootCause.
     */
    public ClassDeniedInStateException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    /**
     * Creates a new <code>ClassDeniedInStateException</code> instance.
     * 
     * @param rootCause
     *            The RootCause.
     */
    public ClassDeniedInStateException(Throwable rootCause) {
        super(rootCause);
    }

    /**
     * Creates a new <code>ClassDeniedInStateException</code> instance.
     * 
     * @param msg
     *            The message.
     */
    public ClassDeniedInStateException(String msg) {
        // Used by StateObjectInspector.denied, which names the rejected class in the message and
        // passes no root cause.
        super(msg);
    }

}
