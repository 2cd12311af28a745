/*
 * Marks the session as having passed the main action by setting its "mainAction" attribute to
 * "true", which BaseDispatchAction checks before dispatching, then forwards to "begin".
 */
package br.com.bravatro.framework.service.struts;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MainAction extends Action {
	
	private static final Log logger = LogFactory.getLog(MainAction.class);
	
	/**
	 * Final, so subclasses cannot skip setting the session flag.
	 */
	@Override
	public final ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		request.getSession().setAttribute("mainAction", "true");
		if (logger.isDebugEnabled()) {
			logger.debug("Passou pelo MainAction!!!");
		}
		return mapping.findForward("begin");
	}
}
