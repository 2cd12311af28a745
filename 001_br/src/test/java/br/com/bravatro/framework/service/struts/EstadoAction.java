/*
 * Test action that works on the session state according to op. "guardar" stores v as valor, and
 * "cesta" and "tarefa" store a WebActions value. "invalidar" ends the state and returns no
 * forward. "expirar" sets the session to expire after 1 second idle. Every other op, including
 * none, only reports the state.
 */
package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.state.StateManager;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;

/** Stores, reads and invalidates the session state as the op parameter says. */
public class EstadoAction extends BaseAction {

	public ActionForward execute(BaseActionMapping mapping, ActionForm form, BaseHttpServletRequest request,
			BaseHttpServletResponse response) throws Exception {
		StateManager state = request.getStateManager();
		String op = request.getParameter("op");
		if ("guardar".equals(op)) {
			state.setAttribute("valor", request.getParameter("v"));
		} else if ("cesta".equals(op)) {
			state.setAttribute("cesta", new WebActions.Cesta());
		} else if ("tarefa".equals(op)) {
			state.setAttribute("tarefa", new WebActions.Tarefa());
		} else if ("invalidar".equals(op)) {
			state.invalidate();
			return null;
		} else if ("expirar".equals(op)) {
			request.getSession().setMaxInactiveInterval(1);
		}
		// Reports valor and whether a cesta is stored, for example "x,true", or "null,false" in a
		// fresh state.
		request.setAttribute("saida", state.getAttribute("valor") + "," + (state.getAttribute("cesta") != null));
		return mapping.findForward("ok");
	}
}
