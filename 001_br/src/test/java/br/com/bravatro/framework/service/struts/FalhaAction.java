/*
 * Test action whose execute always throws IllegalStateException("deu errado").
 */
package br.com.bravatro.framework.service.struts;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;

/** Always fails. */
public class FalhaAction extends BaseAction {

	public ActionForward execute(BaseActionMapping mapping, ActionForm form, BaseHttpServletRequest request,
			BaseHttpServletResponse response) throws Exception {
		throw new IllegalStateException("deu errado");
	}
}
