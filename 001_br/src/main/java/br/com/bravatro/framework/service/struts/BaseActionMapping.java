/*
 * Read-only wrapper over a Struts ActionMapping that exposes only forward lookup, path, parameter
 * and input forward, each delegated to the wrapped mapping.
 */
package br.com.bravatro.framework.service.struts;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class BaseActionMapping {

	private ActionMapping mapping = null;

	public BaseActionMapping(ActionMapping mapping) {
		this.mapping = mapping;
	}

	public ActionForward findForward(String name) {
		return mapping.findForward(name);
	}

	public String getPath() {
		return mapping.getPath();
	}

	public String getParameter() {
		return mapping.getParameter();
	}

	public ActionForward getInputForward() {
		return  mapping.getInputForward();
	}

}
