/*
 * Keeps a flag recording whether session state has been populated, stored as the string "true" in
 * a StateManager under one fixed key; subclasses set, test and clear it.
 */
package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.state.StateManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BridgeActionBase extends BaseAction {

	private static final Log logger = LogFactory.getLog(BridgeActionBase.class);

	private static final String SESSION_STATE_CREATED = "_sessionStateCreated";

	public BridgeActionBase() {
	}

	protected boolean isSessionStatePopulated(StateManager manager) {
		if (logger.isDebugEnabled()) {
			logger.debug("isSessionStatePopulated");
		}
		String sessionStateCreated = (String) manager.getAttribute(SESSION_STATE_CREATED);
		// Boolean.valueOf gives false for a missing attribute and for any text other than "true"
		// ignoring case.
		return Boolean.valueOf(sessionStateCreated);
	}

	protected void setSessionStatePopulated(StateManager manager) {
		if (logger.isDebugEnabled()) {
			logger.debug("setSessionStatePopulated");
		}
		manager.setAttribute(SESSION_STATE_CREATED, "true");
	}

	protected void clearSessionStatePopulated(StateManager manager) {
		if (logger.isDebugEnabled()) {
			logger.debug("clearSessionStatePopulated");
		}
		manager.removeAttribute(SESSION_STATE_CREATED);
	}
}
