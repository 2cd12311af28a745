package org.mivitia.helpers;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the ajax-response XML for messages: the message type, then one item element per added
 * name and value.
 */
public class AjaxXmlBuilder {

	ArrayList items = new ArrayList();

	private int messageType;
	private String encoding = "UTF-8";

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	//Adiciona um item pelo nome e valor, com o valor em "CDATA"
	public AjaxXmlBuilder addItemAsCData(String name, String value) {
		items.add(new String[] { name, value });
		return this;
	}

	//Monta o XML do ajax pelos itens adicionados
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
		xml.append("<response type=\"").append(messageType).append("\">");
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			String[] item = (String[]) iter.next();
			xml.append("<item>");
			xml.append("<name><![CDATA[").append(cdataText(item[0])).append("]]></name>");
			xml.append("<value><![CDATA[").append(cdataText(item[1])).append("]]></value>");
			xml.append("</item>");
		}
		xml.append("</response>");
		xml.append("</ajax-response>");

		return xml.toString();
	}

	/**
	 * A null value becomes the text "null"; a "]]>" inside is split across two sections.
	 */
	private String cdataText(String value) {
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}
}
