package br.com.bravatro.framework.service.struts;

/** Calls into the other web context, handing it the cliente. */
public class ChamaAction extends CallContextActionBase {

	protected void setRequestAttributes(BaseHttpServletRequest request) {
		request.setAttribute("cliente", "7");
	}
}
