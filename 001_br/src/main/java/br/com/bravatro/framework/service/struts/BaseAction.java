/*
 * Base Struts action that wraps every request. It sets no-cache headers and admits a request only
 * once the session flag mainAction is set; a ReceivingContextActionBase subclass may set that
 * flag. It then builds a state manager and wrappers for the request, response and mapping, and
 * calls the subclass's abstract execute. A failure is logged and turned into an error message set
 * plus a forward to the mapping's first forward or to "begin". The state manager is flushed on
 * every path that created it. The token, locale and message overloads take the wrapped request and
 * pass its inner request to Struts.
 */
package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.state.StateManager;
import br.com.bravatro.framework.foundation.state.StateManagerFactory;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;

public abstract class BaseAction extends Action {

	private static final Log logger = LogFactory.getLog(BaseAction.class);

	/**
	 * Process the execute action. 
	 * 
	 * This method is responsible to:
	 * 
	 * - get a reference to StateManager
	 * - execute the action
	 * - flush the statemanager
	 * - return the ActionForward 
	 *
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public final ActionForward execute(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The headers are set before the session check, so even the early forward to mainAction is
		// sent uncached.
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);

		StateManager stateManager = null;
		BaseHttpServletRequest baseRequest = null;

		boolean hasMainAction = false;

		String mainAction = (String) request.getSession().getAttribute("mainAction");

		// Boolean.valueOf gives true only for "true" in any letter case, so a missing attribute
		// (null) or a value such as "yes" gives false.
		hasMainAction = Boolean.valueOf(mainAction).booleanValue();

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer("mainAction = ").append(mainAction).toString());
			logger.debug(new StringBuffer("hasMainAction = ").append(hasMainAction).toString());
			logger.debug(new StringBuffer("request.getRequestURI() = ").append(request.getRequestURI()).toString());
		}

		if (!hasMainAction) {
			// Without mainAction in session only a ReceivingContextActionBase may run;
			// any other action is sent back to mainAction
			if (!(this instanceof ReceivingContextActionBase)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Forwarding to mainAction");
				}
				return mapping.findForward("mainAction");
			}
			if (logger.isDebugEnabled()) {
				logger.debug("This action is instance of ReceivingContextActionBase, do nothing !!");
			}

			// Once the session is marked here, every later action in the same session passes the
			// check above.
			request.getSession().setAttribute("mainAction", "true");

		}
		try {
			// The state manager is created inside the try, so a failure here also goes to
			// handleException; stateManager then stays null and the finally block skips the flush.
			stateManager = StateManagerFactory.createStateManager(request);

			if (logger.isDebugEnabled()) {
				logger.debug("stateManager created!!!");
			}

			baseRequest = new BaseHttpServletRequest(request, stateManager, getClass().getName());

			// having passed the test is time to invoke de action itself
			if (logger.isDebugEnabled()) {
				logger.debug("invoking action");
			}

			long startDate = System.currentTimeMillis();

			// This calls the abstract overload declared below, so subclasses receive only the
			// wrappers and never the raw Struts mapping or response.
			ActionForward forward = execute(new BaseActionMapping(mapping), form, baseRequest,
					new BaseHttpServletResponse(response));

			if (logger.isDebugEnabled()) {
				// executionTime checks the debug level again itself, so this outer check only
				// saves the call.
				executionTime(startDate);
			}

			return forward;

		} catch (Exception e) {
			logger.error("Error executing action", e);
			// The request is wrapped here when the state manager failed before it was built.
			return handleException(e, (baseRequest != null ? baseRequest
					: new BaseHttpServletRequest(request, null, getClass().getName())), mapping);
		} finally {
			if (stateManager != null) {
				// This runs after a normal return and after the forward from handleException. It
				// is not reached for the early mainAction forward, which returns before the try
				// block.
				stateManager.flush();
			}
		}
	}
	
	protected void saveToken(BaseHttpServletRequest baseRequest) {
		super.saveToken(baseRequest.getRequest());
	}

	protected void resetToken(BaseHttpServletRequest baseRequest) {
		super.resetToken(baseRequest.getRequest());
	}

	protected boolean isCancelled(BaseHttpServletRequest baseRequest) {
		return super.isCancelled(baseRequest.getRequest());
	}

	protected boolean isTokenValid(BaseHttpServletRequest baseRequest) {
		return super.isTokenValid(baseRequest.getRequest());
	}

	protected Locale getLocale(BaseHttpServletRequest baseRequest) {
		return super.getLocale(baseRequest.getRequest());
	}

	protected void setLocale(BaseHttpServletRequest baseRequest,
			Locale locale) {
		super.setLocale(baseRequest.getRequest(), locale);
	}

	protected void saveMessages(BaseHttpServletRequest baseRequest,
			ModalActionMessages messages) {
		baseRequest.setAttribute(ModalActionMessages.MODAL_MESSAGE_KEY,
				messages);
	}

	private ActionForward handleException(Exception e,
			BaseHttpServletRequest baseRequest, ActionMapping mapping) {

		ModalActionMessages messages = new ModalActionMessages(ModalActionMessages.G_ERROR);

		messages.add("error",
				new ModalActionMessage(e));
		saveMessages(baseRequest, messages);

		// The first name in the array findForwards returns becomes the error target; for example,
		// names {"success","failure"} in that order send the user to "success".
		String[] forwards = mapping.findForwards();

		if ((forwards != null) && (forwards.length > 0)) {
			if (logger.isDebugEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("Forwarding to ").append(forwards[0]).append(
						". This is the first forward included in action");
				logger.debug(sb.toString());
			}
			return mapping.findForward(forwards[0]);
		} else {
			if (logger.isDebugEnabled()) {
				logger
						.debug("No forwarding included in action, forwarding to begin");
			}
			return mapping.findForward("begin");
		}
	}

	/**
	 * This is package-private and reused by BaseAjaxAction; it logs the milliseconds elapsed since
	 * startDate.
	 */
	void executionTime(long startDate) {
		if (logger.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer();
			sb.append("Execution time to Action [").append(getClass().getName()).append("]: ").append(
					System.currentTimeMillis() - startDate).append(" miliseconds.");
			logger.debug(sb.toString());
		}
	}

	public abstract ActionForward execute(BaseActionMapping mapping,
			ActionForm form, BaseHttpServletRequest baseRequest,
			BaseHttpServletResponse baseResponse) throws Exception;

	/**
	 * super.getServlet() reaches the Struts implementation directly, so code in this package can
	 * still get the servlet even though the public getServlet below always throws.
	 */
	ActionServlet getActionServlet() {
		return super.getServlet();
	}

	protected boolean isTokenValid(BaseHttpServletRequest baseRequest,
			boolean reset) {
		return super.isTokenValid(baseRequest.getRequest(), reset);
	}

	/**
	 * Cannot implement this method
	 * @throws UnsupportedOperationException always
	 */
	public ActionServlet getServlet() {
		throw new UnsupportedOperationException("Cannot obtain ActionServlet");
	}

}
