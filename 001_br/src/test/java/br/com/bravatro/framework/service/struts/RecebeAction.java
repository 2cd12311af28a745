package br.com.bravatro.framework.service.struts;

/** Receives a call from another web context: keeps its cliente parameter in the state. */
public class RecebeAction extends ReceivingContextActionBase {

	protected void setSessionStateAttributes(BaseHttpServletRequest request) {
		request.getStateManager().setAttribute("valor", request.getParameter("cliente"));
		setSessionStatePopulated(request.getStateManager());
	}
}
