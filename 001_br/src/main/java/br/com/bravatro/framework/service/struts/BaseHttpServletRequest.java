package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.state.StateManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request handed to the framework's actions. It hands on the StateManager that the base
 * action flushes after the action has run, and the wrapped request for the Struts methods.
 */
public class BaseHttpServletRequest extends HttpServletRequestWrapper {

	private StateManager stateManager;

	/**
	 * The action's class name is handed in by the base actions; nothing here needs it.
	 */
	public BaseHttpServletRequest(HttpServletRequest request, StateManager stateManager,
			String actionClassName) {
		super(request);
		this.stateManager = stateManager;
	}

	/**
	 * The state of this session. Values set here are written back when the action ends.
	 */
	public StateManager getStateManager() {
		return stateManager;
	}

	public HttpServletRequest getRequest() {
		return (HttpServletRequest) super.getRequest();
	}
}
