package br.com.bravatro.framework.foundation.state.impl;

import br.com.bravatro.framework.foundation.state.State;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <strong>HttpSessionState</strong> is a State Mechanism that uses the
 * default java HttpSession to store the session data. <br />
 * It is used by StateManager class.
 */
public class HttpSessionState implements State {

    /** The commons-logging logger. */
    private static final Log logger = LogFactory.getLog(HttpSessionState.class);

    /** The HttpSession. */
    private HttpSession session;

    /**
     * Create a new HttpSessionState instance.
     *
     * @param request
     *            the http servlet request
     */
    public HttpSessionState(final HttpServletRequest request) {
        // getSession() creates a session when the request has none, so building this state always
        // leaves a session bound to the request.
        this.session = request.getSession();
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bravatro.framework.foundation.state.State#setAttribute(java
     * .lang.String, java.lang.Object)
     */
    public void setAttribute(final String id, final Object obj) {
        this.session.setAttribute(id, obj);
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bravatro.framework.foundation.state.State#getAttribute(java
     * .lang.String)
     */
    public Object getAttribute(final String id) {
        return this.session.getAttribute(id);
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bravatro.framework.foundation.state.State#removeAttribute
     * (java.lang.String)
     */
    public void removeAttribute(final String id) {
        this.session.removeAttribute(id);
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.bravatro.framework.foundation.state.State#getAttributes()
     */
    public Map getAttributes() {
        if (logger.isDebugEnabled()) {
            logger.debug("Getting attributes...");
        }
        // Returns null until StateManager.flush has stored a map under this key. Any other type
        // stored under the key fails this cast.
        return (Map) this.getAttribute(State.STATE_KEY);
    }

    /*
     * (non-Javadoc)
     * @see br.com.bravatro.framework.foundation.state.State#invalidate()
     */
    public void invalidate() throws IllegalStateException {
        // The marker is set before invalidating, because setting attributes on an invalidated
        // session throws IllegalStateException. For the same reason, a second call throws here.
        this.session.setAttribute(SESSION_INVALIDATE_KEY, "true");
        this.session.invalidate();
    }

}
