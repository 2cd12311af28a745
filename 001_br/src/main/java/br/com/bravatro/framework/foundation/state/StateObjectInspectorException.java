package br.com.bravatro.framework.foundation.state;

/**
 * Thrown when the {@link StateObjectInspector} cannot read its
 * configuration.
 *
 *
 */
public class StateObjectInspectorException extends RuntimeException {

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = -2551858603923486651L;

    /**
     * Creates a new <code>StateObjectInspectorException</code> instance.
     */
    public StateObjectInspectorException() {
        // Thrown only by the StateObjectInspector constructor when its configuration lists cannot
        // be read. Unchecked, so it passes through StateManager.setAttribute without being
        // declared.
        super();
    }

    /**
     * Creates a new <code>StateObjectInspectorException</code> instance.
     *
     * @param msg
     *            The message.
     * @param rootCause
     *            The RootCause.
     */
    public StateObjectInspectorException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    /**
     * Creates a new <code>StateObjectInspectorException</code> instance.
     *
     * @param rootCause
     *            The RootCause.
     */
    public StateObjectInspectorException(Throwable rootCause) {
        super(rootCause);
    }

    /**
     * Creates a new <code>StateObjectInspectorException</code> instance.
     *
     * @param msg
     *            The message.
     */
    public StateObjectInspectorException(String msg) {
        super(msg);
    }

}
