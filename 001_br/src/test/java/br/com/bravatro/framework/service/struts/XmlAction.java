/*
 * Builds one tree level of three nodes as XML for the ajax action, or throws when the falha
 * parameter is present.
 */
package br.com.bravatro.framework.service.struts;

import org.apache.struts.action.ActionForm;
import org.mivitia.helpers.AjaxTreeXmlBuilder;

/** An ajax action: a tree level, or a failure. */
public class XmlAction extends BaseAjaxAction {

	public String getXmlContent(BaseHttpServletRequest request, BaseHttpServletResponse response, ActionForm form)
			throws Exception {
		// Any value of falha, even an empty one, throws, which the test sees as a 500 response.
		if (request.getParameter("falha") != null) {
			throw new IllegalStateException("falhou");
		}
		return new AjaxTreeXmlBuilder(request).addNode("Pasta <1>", "pasta.gif", "/arvore?n=1", "abrir();", true)
				.addNodeAsCData("Folha", "folha.gif", "/folha.do", "ver();", false, Long.valueOf(7), "codigo")
				.addNode("Sem url", "", "", "", false).toString();
	}
}
