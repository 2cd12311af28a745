package br.com.bravatro.framework.foundation.state;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * StateManager keeps the attributes of a {@link State} in a map and writes
 * them back to the state when {@link #flush()} is called. In development
 * mode every stored object is checked by a {@link StateObjectInspector}.
 *
 */
public class StateManager {

    /** A commons-logging <code>logger</code> instance. */
    private static final Log logger = LogFactory.getLog(StateManager.class);

    /** The string "development". */
    private static final String DEVELOPMENT_MODE = "development";

    /** The state mechanism that holds the attributes. */
    private State state;

    /**
     * Variable <code>attributes</code> that identifies all attribute in the
     * session.
     *
     */
    private Map attributes;

    /**
     * Variable <code>environmentMode</code> that identifies the webapp
     * execution mode.
     *
     */
    private String environmentMode;

    /**
     * Create a new <code>StateManager</code> instance.
     *
     * @param theState
     *            the state.
     * @param theEnvironmentMode
     *            the environment mode.
     */
    StateManager(final State theState, final String theEnvironmentMode) {
        state = theState;
        environmentMode = theEnvironmentMode;
        // The manager works on the map already stored under State.STATE_KEY, so attributes from
        // earlier flushes are visible without copying. Before the first flush there is none, so an
        // empty map is used.
        attributes = state.getAttributes();
        if (attributes == null) {
            attributes = new HashMap();
        }
    }

    /**
     * Add an Object to the Hashmap session.
     *
     * @param id
     *            the key that identifies the session entry.
     * @param obj
     *            the value.
     */
    public void setAttribute(final String id, final Object obj) {

        // Inspection runs only in development mode and only for non-null values. A null value is
        // still stored. Each call builds a new inspector, so the configured lists are read again
        // every time.
        if ((this.environmentMode.equals(DEVELOPMENT_MODE))
                && (obj != null)) {
            new StateObjectInspector().inspect(obj.getClass());
        }
        // Changes stay in the map until flush writes it back under State.STATE_KEY.
        this.attributes.put(id, obj);
    }

    /**
     * Remove a session entry according the key id.
     *
     * @param id
     *            the key that identifies the session entry.
     */
    public void removeAttribute(final String id) {
        this.attributes.remove(id);
    }

    /**
     * Get an Object to the Hashmap session.
     *
     * @param id
     *            the key that identifies the session entry.
     * @return the value.
     */
    public Object getAttribute(final String id) {
        return this.attributes.get(id);
    }

    /**
     * Save all Object in the Hashmap session.
     */
    public void flush() {
        if (logger.isDebugEnabled()) {
            logger.debug("Flushing attributes...");
        }
        // The whole map is written under one key, so a State implementation sees a single
        // attribute and not one per id.
        this.state.setAttribute(State.STATE_KEY, this.attributes);
    }

    /**
     * Create a new <code>StateManager</code> instance.
     *
     */
    private StateManager() {
        super();
    }

    /**
     * Invalidates the related {@link State}
     *
     * @throws IllegalStateException
     */
    public void invalidate() throws IllegalStateException {
        if (logger.isDebugEnabled()) {
            logger.debug("invalidating...");
        }
        // Does not flush first, so changes made since the last flush are not written to the state.
        this.state.invalidate();
    }

}
