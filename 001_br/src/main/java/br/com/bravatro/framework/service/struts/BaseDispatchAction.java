/*
 * Dispatches a Struts request to a subclass method chosen by name. A session that has not yet
 * passed the main action is first sent to the "mainAction" forward. dispatchMethod wraps the
 * request and response, finds the method through returnMethod, and picks a calling convention by
 * its return type. A String method gets form, request and response, and its XML is written
 * straight to the response; an ActionForward method also gets the wrapped mapping, and its forward
 * is returned. Failures become a modal error message, as XML for String methods or as a request
 * attribute plus a forward otherwise.
 */
package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.state.StateManager;
import br.com.bravatro.framework.foundation.state.StateManagerFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mivitia.helpers.AjaxXmlBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.actions.DispatchAction;

public abstract class BaseDispatchAction extends DispatchAction {

	private static final Log logger = LogFactory.getLog(BaseDispatchAction.class);
	/**
	 * Parameter types looked up first: mapping, form, request and response, as used by methods
	 * that return ActionForward.
	 */
	protected Class[] types;
	/**
	 * Parameter types without the mapping, as used by XML-returning methods; tried only when no
	 * method matches types.
	 */
	protected Class[] ajaxTypes;

	public BaseDispatchAction() {
		super();
		this.types = new Class[] { BaseActionMapping.class, ActionForm.class,
				BaseHttpServletRequest.class, BaseHttpServletResponse.class };
		this.ajaxTypes = new Class[] { ActionForm.class, BaseHttpServletRequest.class,
				BaseHttpServletResponse.class };
	}

	protected ActionForward cancelled(BaseActionMapping mapping, ActionForm form,
			BaseHttpServletRequest request, BaseHttpServletResponse response) throws Exception {
		return null;
	}

	/**
	 * Called when the dispatch parameter is absent; it always throws, so a subclass must override
	 * it to accept such requests.
	 */
	protected ActionForward unspecified(BaseActionMapping mapping, ActionForm form,
			BaseHttpServletRequest request, BaseHttpServletResponse response) throws Exception {
		String message = messages.getMessage("dispatch.parameter", mapping.getPath(),
				mapping.getParameter());
		logger.error(message);
		throw new ServletException(message);
	}

	@Override
	protected ActionForward dispatchMethod(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response, String name) throws Exception {

		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);

		// Until the main action has run in this session, every request is sent to it first
		if (!"true".equals(request.getSession().getAttribute("mainAction"))
				&& request.getRequestURI().indexOf(mapping.findForward("mainAction").getPath()) == -1) {
			return mapping.findForward("mainAction");
		}

		// Flushed in the finally block below only once a method has been found; the unspecified
		// and missing-method paths return or throw before that block.
		StateManager stateManager = StateManagerFactory.createStateManager(request);
		BaseHttpServletRequest baseRequest = new BaseHttpServletRequest(request, stateManager,
				getClass().getName());
		BaseHttpServletResponse baseResponse = new BaseHttpServletResponse(response);

		if (name == null) {
			return unspecified(new BaseActionMapping(mapping), form, baseRequest, baseResponse);
		}

		Method method = null;
		try {
			// Tries the four-parameter signature, then the three-parameter one; if both fail, the
			// detailed message is logged and a second message built from the path alone is thrown.
			method = returnMethod(name);
		} catch (NoSuchMethodException e) {
			String message = messages.getMessage("dispatch.method", mapping.getPath(),
					name);
			logger.error(message, e);
			String userMsg = messages.getMessage("dispatch.method.user",
					mapping.getPath());
			throw new NoSuchMethodException(userMsg);
		}

		ActionForward forward = null;
		// The return type, not which signature matched, decides below how the method is invoked.
		Class returnTypeClass = method.getReturnType();

		try {

			long startDate = 0;

			if (returnTypeClass.equals(String.class)) {

				try {
					Object args[] = new Object[] { form, baseRequest, baseResponse };
					if (logger.isDebugEnabled()) {
						startDate = System.currentTimeMillis();
					}
					// Reflection wraps any exception the method throws in
					// InvocationTargetException, so the catch below reads getCause to reach it.
					String xml = (String) method.invoke(this, args);
					if (logger.isDebugEnabled()) {
						executionTime(startDate, method.getName());
					}
					// A null result writes nothing, leaving the response body to the method
					// itself.
					if (xml != null) {
						writeResponse(response, xml);
					}
				} catch (Exception ex) {
					// An Exception cause writes error XML and the request ends with a null
					// forward; an Error cause becomes a ServletException; with no cause, such as a
					// failed write, the error is only logged.
					Throwable t = ex.getCause();
					if (t != null) {
						logger.error("Error executing ajax action", t);
						if (t instanceof Exception) {
							writeResponse(response, handleAjaxException((Exception) t, baseRequest));
						} else {
							String message = messages.getMessage("dispatch.error",
									getClass().getName(), name);
							logger.error(message, t);
							throw new ServletException(t);
						}
					} else {
						logger.error("Error executing ajax action", ex);
					}
				}

			} else {

				if (returnTypeClass.equals(ActionForward.class)) {

					Object args[] = new Object[] { new BaseActionMapping(mapping), form,
							baseRequest, baseResponse };
					if (logger.isDebugEnabled()) {
						startDate = System.currentTimeMillis();
					}
					forward = (ActionForward) method.invoke(this, args);
					if (logger.isDebugEnabled()) {
						executionTime(startDate, method.getName());
					}

				} else {
					// Any other return type throws UnsupportedOperationException, which none of
					// the catches below take, so it reaches the caller after the flush.
					StringBuffer message = new StringBuffer();
					message.append("The method '").append(method).append("' is invalid.");
					message
							.append(" The return type must be 'ActionForward' or 'String'");
					logger.error(message);
					throw new UnsupportedOperationException(message.toString());
				}
			}
		} catch (ClassCastException e) {
			String message = messages.getMessage("dispatch.return", mapping.getPath(),
					name);
			logger.error(message, e);
			forward = handleException(e, baseRequest, mapping);
		} catch (IllegalAccessException e) {
			String message = messages.getMessage("dispatch.error", mapping.getPath(),
					name);
			logger.error(message, e);
			forward = handleException(e, baseRequest, mapping);
		} catch (InvocationTargetException e) {
			// Only the ActionForward branch reaches this catch, since the String branch handles
			// its own exceptions; an Error is rethrown, an Exception becomes the error forward.
			Throwable t = e.getTargetException();
			if (!(t instanceof Exception)) {
				String message = messages.getMessage("dispatch.error",
						mapping.getPath(), name);
				logger.error(message, t);
				throw new ServletException(t);
			} else {
				logger.error(t);
				forward = handleException((Exception) t, baseRequest, mapping);
			}
		} finally {
			// Runs on every exit from the try, including the rethrown exceptions.
			if (stateManager != null) {
				stateManager.flush();
			}
		}
		return forward;
	}

	/**
	 * Sets the XML content type and closes the writer, so nothing more can be written to this
	 * response afterwards.
	 */
	private void writeResponse(HttpServletResponse response, String xml) throws IOException {
		response.setContentType("text/xml; charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		PrintWriter pw = response.getWriter();
		pw.write(xml);
		pw.close();
	}

	protected Method getMethod(String name) throws NoSuchMethodException {
		return getMethod(name, this.types);
	}

	private Method getAjaxMethod(String name) throws NoSuchMethodException {
		return getMethod(name, this.ajaxTypes);
	}

	/**
	 * Caches under the inherited methods map's lock, keyed by name only, so once a name is found
	 * with one signature, later lookups of that name return the same Method without searching
	 * again.
	 */
	private Method getMethod(String name, Class[] types) throws NoSuchMethodException {

		synchronized (methods) {

			Method method = (Method) methods.get(name);

			if (method != null) {
				return method;
			}

			method = clazz.getMethod(name, types);
			methods.put(name, method);

			return method;
		}
	}

	/**
	 * The three-type lookup runs only when the four-type one throws; its own NoSuchMethodException
	 * propagates to dispatchMethod.
	 */
	private Method returnMethod(String name) throws NoSuchMethodException {
		Method method = null;
		try {
			method = getMethod(name);
		} catch (NoSuchMethodException e) {
			method = getAjaxMethod(name);
		}
		return method;
	}

	/**
	 * Builds one XML document: the type from the messages, then each message of each inner List as
	 * a CDATA item keyed by the message key, with text resolved for the request locale.
	 */
	protected String getAjaxMessages(ModalActionMessages modalActionMessages, BaseHttpServletRequest baseRequest) {
		AjaxXmlBuilder xmlBuilder = new AjaxXmlBuilder();
		xmlBuilder.setMessageType(modalActionMessages.getType());
		for (Iterator iter = modalActionMessages.get(); iter.hasNext();) {
			List messages = (List) iter.next();
			for (Iterator modalMessageIterator = messages.iterator(); modalMessageIterator
					.hasNext();) {
				ModalActionMessage modalActionMessage = (ModalActionMessage) modalMessageIterator
						.next();
				xmlBuilder.addItemAsCData(modalActionMessage.getKey(), modalActionMessage
						.getMessage(baseRequest.getLocale()));
			}
		}
		return xmlBuilder.toString();
	}

	/**
	 * Wraps the exception as a single error-type message under "error" and renders it through
	 * getAjaxMessages.
	 */
	private String handleAjaxException(Exception e, BaseHttpServletRequest baseRequest) {
		ModalActionMessages messages = new ModalActionMessages(ModalActionMessages.G_ERROR);
		messages.add("error", new ModalActionMessage(e));
		return getAjaxMessages(messages, baseRequest);
	}

	/**
	 * Stores the error under MODAL_MESSAGE_KEY on the request, then returns the forward whose name
	 * comes first in the array from findForwards, or "begin" when the mapping defines none.
	 */
	private ActionForward handleException(Exception e, BaseHttpServletRequest baseRequest,
			ActionMapping mapping) {
		ModalActionMessages messages = new ModalActionMessages(ModalActionMessages.G_ERROR);
		messages.add("error", new ModalActionMessage(e));
		saveMessages(baseRequest, messages);
		String[] forwards = mapping.findForwards();
		if (forwards != null && forwards.length > 0) {
			if (logger.isDebugEnabled()) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Forwarding to ").append(forwards[0]);
				buffer.append(". This is the first forward included in action");
				logger.debug(buffer.toString());
			}
			return mapping.findForward(forwards[0]);
		}
		if (logger.isDebugEnabled()) {
			logger.debug("No forwarding included in action, forwarding to begin");
		}
		return mapping.findForward("begin");
	}

	/**
	 * Logs current time minus startDate, e.g. start 1000 and end 1250 logs 250; startDate stays 0
	 * when debug is off, which is why every call is guarded by the level check.
	 */
	private void executionTime(long startDate, String methodName) {
		if (logger.isDebugEnabled()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Execution time to Action [").append(getClass().getName()).append("] --> ");
			buffer.append("Method [").append(methodName).append("]: ");
			buffer.append(System.currentTimeMillis() - startDate).append(" miliseconds.");
			logger.debug(buffer.toString());
		}
	}

	/**
	 * Package-level access to the servlet, since the public getServlet below is made to throw.
	 */
	ActionServlet getActionServlet() {
		return super.getServlet();
	}

	/**
	 * This and the token, cancel and locale helpers below unwrap the BaseHttpServletRequest and
	 * pass the inner request to Struts.
	 */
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

	protected boolean isTokenValid(BaseHttpServletRequest baseRequest, boolean reset) {
		return super.isTokenValid(baseRequest.getRequest(), reset);
	}

	/**
	 * Same attribute key that handleException uses, so pages read both kinds of messages from one
	 * place.
	 */
	protected void saveMessages(BaseHttpServletRequest baseRequest, ModalActionMessages messages) {
		baseRequest.setAttribute(ModalActionMessages.MODAL_MESSAGE_KEY, messages);
	}

	protected Locale getLocale(BaseHttpServletRequest baseRequest) {
		return super.getLocale(baseRequest.getRequest());
	}

	/**
	 * Throws for every caller; code in this package reaches the servlet through getActionServlet
	 * instead.
	 */
	public ActionServlet getServlet() {
		throw new UnsupportedOperationException("Cannot obtain the ActionServlet");
	}

}
