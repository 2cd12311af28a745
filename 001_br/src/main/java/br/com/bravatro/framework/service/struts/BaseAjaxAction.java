/*
 * Base for actions that answer Ajax calls with XML. The subclass builds the text in getXmlContent,
 * which is written out as UTF-8 XML, and execute returns null, so Struts performs no forward.
 * Exceptions are caught here and become an HTTP 500, so they never reach BaseAction's error
 * forward.
 */
package br.com.bravatro.framework.service.struts;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.mivitia.helpers.AjaxXmlBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;

public abstract class BaseAjaxAction extends BaseAction {

	private static final Log logger = LogFactory.getLog(BaseAjaxAction.class);

	public final ActionForward execute(BaseActionMapping mapping,
			ActionForm form, BaseHttpServletRequest request,
			BaseHttpServletResponse response) throws Exception {

		try {
			long startDate = System.currentTimeMillis();

			String xml = getXmlContent(request, response, form);
			
			executionTime(startDate);
			
			response.setContentType("text/xml; charset=UTF-8");
			response.writeResponse(xml);
		} catch (Exception ex){
			logger.error("Error, send back a 500 error code", ex);			
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		return null;
	}

	public abstract String getXmlContent(BaseHttpServletRequest request,
			BaseHttpServletResponse response, ActionForm form) throws Exception;

	protected String getAjaxMessages(ModalActionMessages modalActionMessages,
			BaseHttpServletRequest baseRequest) {	
		
		AjaxXmlBuilder xmlBuilder = new AjaxXmlBuilder();
		xmlBuilder.setMessageType(modalActionMessages.getType());
		
		ModalActionMessage modalActionMessage;

		// Each element from get() is cast to a List of ModalActionMessage, and every message
		// becomes one CDATA item keyed by its key, with its text resolved for the request locale.
		for (Iterator iter = modalActionMessages.get(); iter.hasNext();) {
			List messages = (List) iter.next();
			for (Iterator modalMessageIterator = messages.iterator(); modalMessageIterator.hasNext();) {
				modalActionMessage = (ModalActionMessage) modalMessageIterator.next();				
				xmlBuilder.addItemAsCData(modalActionMessage.getKey(), modalActionMessage.getMessage(baseRequest.getLocale()));
			}
		}
		return xmlBuilder.toString();
		
	}
	
}
