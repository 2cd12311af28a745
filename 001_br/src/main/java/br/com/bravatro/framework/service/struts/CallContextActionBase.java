/*
 * Forwards the current request into another web application context. The context path comes from
 * the configuration property webapp.settings.switchContext.forwardContext, and the path within it
 * from the mapping's parameter. Subclasses put values on the request through setRequestAttributes
 * before the forward, so the other context can read them from the shared request.
 */
package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;

public abstract class CallContextActionBase extends BridgeActionBase {

	/**
	 * Called once per execute, before the other context is looked up.
	 */
	protected abstract void setRequestAttributes(BaseHttpServletRequest request);

	private static final Log logger = LogFactory.getLog(CallContextActionBase.class);

	@Override
	public ActionForward execute(BaseActionMapping mapping, ActionForm form,
			BaseHttpServletRequest request, BaseHttpServletResponse response) throws Exception {
		String action = mapping.getParameter();
		ConfigManager config = ConfigManager.getInstance();

		if (logger.isDebugEnabled()) {
			logger.debug("Getting current context...");
		}
		ServletContext servletCurrentContext = getActionServlet().getServletConfig().getServletContext();

		if (logger.isDebugEnabled()) {
			logger.debug("Setting session attributes into request...");
		}
		setRequestAttributes(request);

		RequestDispatcher requestDispatcher = null;
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Getting the other context...");
			}
			// getContext returns null when the context does not exist or the container refuses
			// cross-context access; getProperty can throw ConfigException.
			ServletContext servletOtherContext = servletCurrentContext.getContext(config
					.getProperty("webapp.settings.switchContext.forwardContext"));
			if (logger.isDebugEnabled()) {
				logger.debug("Forwarding to ".concat(action).concat("..."));
			}
			if (servletOtherContext != null) {
				requestDispatcher = servletOtherContext.getRequestDispatcher(action);
			} else {
				// This IllegalArgumentException matches none of the catches below, so it
				// propagates without being logged here.
				throw new IllegalArgumentException("Contexto não encontrado, "
						+ "verifique o arquivo web_app.xml a entrada '"
						+ "forwardContext" + "'");
			}
			// Forwards the unwrapped container request and response, not the Base wrappers.
			requestDispatcher.forward(request.getRequest(), response.getResponse());
		} catch (ServletException e) {
			logger.error("Error", e);
			throw e;
		} catch (IOException e) {
			logger.error("Error", e);
			throw e;
		} catch (ConfigException e) {
			e.printStackTrace();
			logger.error("Error", e);
			throw e;
		}
		// Null, since the forward has already handled the response; a failed forward is thrown
		// above and becomes the error forward.
		return null;
	}
}
