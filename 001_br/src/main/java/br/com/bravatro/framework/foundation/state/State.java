package br.com.bravatro.framework.foundation.state;

import java.util.Map;

/**
 * The <strong>State</strong> interface should be implemented to be used as a
 * State Mechanism in the StateManager class. <br />
 */
public interface State {

    /** A key used to retrieve a StateObject from the State. */
    public static final String STATE_KEY = "_statekey";

    /** A key used to know in the future if the session was invalidated. */
    public static final String SESSION_INVALIDATE_KEY = "_sessioninvalidatekey";

    /**
     * Sets an attribute value.
     * 
     * @param id
     *            the identifier of the attribute.
     * @param obj
     *            the attribute value.
     */
    public void setAttribute(String id, Object obj);

    /**
     * Gets an attribute value.
     * 
     * @param id
     *            the identifier of the attribute.
     * @return the attribute value.
     */
    public Object getAttribute(String id);

    /**
     * Removes an attribute.
     * 
     * @param id
     *            the identifier of the attribute.
     */
    public void removeAttribute(String id);

    /**
     * Gets a Map with all attributes.
     * 
     * @return a map with all attributes.
     */
    public Map getAttributes();

    /** Invalidates the related state */
    public void invalidate() throws IllegalStateException;

}
