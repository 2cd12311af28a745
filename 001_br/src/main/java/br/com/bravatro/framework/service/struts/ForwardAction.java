/*
 * Returns a forward to the path given as the mapping's parameter. At debug level it first logs the
 * query string, the request parameters and, for a DynaActionForm, the form's values.
 */
package br.com.bravatro.framework.service.struts;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.DynaActionForm;

public class ForwardAction extends BaseAction {

	private static final Log logger = LogFactory.getLog(ForwardAction.class);

	@Override
	public ActionForward execute(BaseActionMapping mapping, ActionForm form,
			BaseHttpServletRequest request, BaseHttpServletResponse response) throws Exception {

		// Read before the debug block, so a missing parameter is logged as "Forwarding to null"
		// before the check below throws.
		String path = mapping.getParameter();
		if (logger.isDebugEnabled()) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Exibindo query string:\n");
			buffer.append(request.getQueryString());
			@SuppressWarnings("unchecked")
			Map mapa = request.getParameterMap();
			buffer.append("\nExibindo Mapa de Parâmetros:\n");
			buffer.append(getParameters(mapa));
			if (form instanceof DynaActionForm) {
				@SuppressWarnings("unchecked")
				Map map = ((DynaActionForm) form).getMap();
				buffer.append("\nExibindo Mapa de Parâmetros do DynaActionForm:\n");
				buffer.append(getParameters(map));
			}
			logger.debug(buffer.toString());
			logger.debug(new StringBuffer("\nForwarding to ").append(path).toString());
		}
		// The null check follows the logging; an empty string passes and is used as the path.
		if (path == null) {
			throw new ServletException("É necessário que o atributo 'parameter' seja setado");
		}
		// ActionForward(path) builds a non-redirect forward, so the same request and its
		// attributes reach the target.
		return new ActionForward(path);

	}

	/**
	 * Debug formatting only: one key=value per line, using only the first value of a String[].
	 * Other values are appended as text. A null map gives null, which the caller appends as "null".
	 */
	private String getParameters(@SuppressWarnings("unchecked") Map parameters) {
		if (parameters == null) {
			return null;
		}
		StringBuffer query = new StringBuffer();
		Set keys = parameters.keySet();
		String key = null;
		for (Iterator keyIterator = keys.iterator(); keyIterator.hasNext();) {
			key = (String) keyIterator.next();
			query.append(key).append("=");
			Object obj = parameters.get(key);
			if (obj instanceof String[]) {
				query.append(((String[]) obj)[0]);
			} else {
				query.append(obj);
			}
			// A newline goes only between entries, e.g. a=[x,y] and b="z" give "a=x\nb=z".
			if (keyIterator.hasNext()) {
				query.append("\n");
			}
		}
		// trim also removes whitespace at the start of the first key or the end of the last value.
		return query.toString().trim();
	}
}
