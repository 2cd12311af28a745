/*
 * Dispatch action fixture. lista sets saida and forwards to "ok". dados returns an XML string
 * echoing the id parameter, which shows "null" when id is absent. quebra always throws an
 * Exception with "quebrou", for error handling.
 */
package br.com.bravatro.framework.service.struts;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;

/** A dispatch action with a forward method and two ajax methods. */
public class DespachoAction extends BaseDispatchAction {

	public ActionForward lista(BaseActionMapping mapping, ActionForm form, BaseHttpServletRequest request,
			BaseHttpServletResponse response) {
		request.setAttribute("saida", "lista");
		return mapping.findForward("ok");
	}

	public String dados(ActionForm form, BaseHttpServletRequest request, BaseHttpServletResponse response) {
		return "<dados>" + request.getParameter("id") + "</dados>";
	}

	public String quebra(ActionForm form, BaseHttpServletRequest request, BaseHttpServletResponse response) throws Exception {
		throw new Exception("quebrou");
	}
}
