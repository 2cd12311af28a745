/*
 * Builds an XML `ajax-response` document that describes tree items for an Ajax tree. Callers
 * construct it from a request, chain `addNode` or `addNodeAsCData` calls, and then call `toString`
 * to get the XML. Items keep the order they were added in. `toString` reads each `Node` field
 * through its getters, so icon paths and Ajax URLs are resolved from configuration only at that
 * point, not when the node is added.
 */
package org.mivitia.helpers;

import br.com.bravatro.framework.service.struts.BaseHttpServletRequest;

import java.util.ArrayList;
import java.util.Iterator;

public class AjaxTreeXmlBuilder {

	/**
	 * Raw list of `Node` objects in insertion order; duplicates are kept and each one becomes its
	 * own item.
	 */
	ArrayList nodes = new ArrayList();

	/**
	 * Captured once at construction and handed to `Node.getAjaxUrl`, which may replace it when the
	 * switch-context setting is on.
	 */
	private String contextPath;
	private String encoding = "UTF-8";

	public AjaxTreeXmlBuilder(BaseHttpServletRequest request) {
		this.contextPath = request.getContextPath();
	}

	/**
	 * Need private default constructor
	 */
	private AjaxTreeXmlBuilder() { };

	//Adiciona um Node pelo label, icone e url de ajax
	public AjaxTreeXmlBuilder addNode(String label, String icon, String ajaxUrl, String onClick, boolean reload) {
		nodes.add(new Node(label, icon, ajaxUrl, onClick, false, reload));
		return this;
	}

	//Adiciona um Node pelo label, icone e url de ajax
	public AjaxTreeXmlBuilder addNode(String label, String icon, String ajaxUrl, String onClick, boolean reload, Long id, String idNameField) {
		// A call built from the id is placed before the caller's `onClick`. For example, id 7 with
		// field "codigo" gives `setOnClickId("codigo", "7");` followed by `onClick`.
		nodes.add(new Node(label, icon, ajaxUrl, onClickId(id, idNameField) + onClick, false, reload));
		return this;
	}
	
	//Adiciona um Node pelo label, icone e url de ajax setando que todas as tags serão com "CDATA"
	public AjaxTreeXmlBuilder addNodeAsCData(String label, String icon, String ajaxUrl, String onClick, boolean reload) {
		nodes.add(new Node(label, icon, ajaxUrl, onClick, true, reload));
		return this;
	}

	//Adiciona um Node pelo label, icone e url de ajax setando que todas as tags serão com "CDATA"
	public AjaxTreeXmlBuilder addNodeAsCData(String label, String icon, String ajaxUrl, String onClick, boolean reload, Long id, String idNameField) {
		nodes.add(new Node(label, icon, ajaxUrl, onClickId(id, idNameField) + onClick, true, reload));
		return this;
	}
	
	
	private String onClickId(Long id, String idNameField) {
		StringBuffer buffer = new StringBuffer();
		// If the id is null or the field name is blank, an empty string is returned, so `onClick`
		// passes through unchanged.
		if (id != null && idNameField != null && !idNameField.trim().equals("")) {
			buffer.append("setOnClickId(\"").append(idNameField).append("\", \"").append(id.longValue()).append("\");");
		}
		return buffer.toString();
	}
	
	//Monta o XML do ajax pelos Nodes adicionados
	public String toString() {
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\"");
		if (encoding != null) {
			xml.append(" encoding=\"");
			xml.append(encoding);
			xml.append("\"");
		}
		xml.append(" ?>");
		xml.append("<ajax-response>");
		xml.append("<response>");
		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			Node node = (Node) iter.next();
			xml.append("<item>");
			xml.append("<label>");
			if (node.isAsCData()) {
				xml.append("<![CDATA[");
			}
			xml.append(xmlText(node.getLabel(), node.isAsCData()));
			if (node.isAsCData()) {
				xml.append("]]>");
			}
			xml.append("</label>");
			xml.append("<icon>");
			if (node.isAsCData()) {
				xml.append("<![CDATA[");
			}
			xml.append(xmlText(node.getIcon(), node.isAsCData()));
			if (node.isAsCData()) {
				xml.append("]]>");
			}
			xml.append("</icon>");
			xml.append("<ajaxUrl>");
			if (node.isAsCData()) {
				xml.append("<![CDATA[");
			}
			// A null or blank Ajax URL comes back as null and is written as an empty element.
			String url = node.getAjaxUrl(contextPath);
			xml.append((url == null ? "" : xmlText(url, node.isAsCData())));
			if (node.isAsCData()) {
				xml.append("]]>");
			}
			xml.append("</ajaxUrl>");
			xml.append("<onclick>");
			if (node.isAsCData()) {
				xml.append("<![CDATA[");
			}
			xml.append(xmlText(node.getOnClick(), node.isAsCData()));
			if (node.isAsCData()) {
				xml.append("]]>");
			}
			xml.append("</onclick>");
			xml.append("<reload>");
			if (node.isAsCData()) {
				xml.append("<![CDATA[");
			}
			// The boolean is written as the text "true" or "false".
			xml.append(node.isReload());
			if (node.isAsCData()) {
				xml.append("]]>");
			}
			xml.append("</reload>");
			xml.append("</item>");
		}
		xml.append("</response>");
		xml.append("</ajax-response>");

		return xml.toString();
	}

	private String xmlText(String value, boolean asCData) {
		// `String.valueOf` turns a null value into the text "null" instead of failing.
		String text = String.valueOf(value);
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (asCData) {
				// A literal "]]>" would end the CDATA section early, so the section is split
				// around it. For example, "a]]>b" becomes "a]]]]><![CDATA[>b". Adding 2 here, plus
				// the loop's own increment, skips all three characters.
				if (text.startsWith("]]>", i)) {
					buffer.append("]]]]><![CDATA[>");
					i += 2;
				} else {
					buffer.append(c);
				}
			} else if (c == '&') {
				buffer.append("&amp;");
			} else if (c == '<') {
				buffer.append("&lt;");
			} else if (c == '>') {
				buffer.append("&gt;");
			} else if (c == '"') {
				buffer.append("&quot;");
			} else if (c == '\'') {
				buffer.append("&apos;");
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

}
