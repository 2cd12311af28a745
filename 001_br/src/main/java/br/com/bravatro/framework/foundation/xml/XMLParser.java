package br.com.bravatro.framework.foundation.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Classe utilitaria para leitura de Elementos/TAGs de dados que vêm em uma string em
 * formato XML.
 * 
 */
public class XMLParser extends DefaultHandler implements LexicalHandler {

	/**
	 * Maps each requested tag name to its Element. keys gives the sorted order that every handler
	 * loop follows.
	 */
	private Map elements = new Hashtable();
	// TreeSet para nao permitir chaves repetidas.
	private SortedSet keys = new TreeSet();

	/**
	 * Built once and reused by every parse() call. Element state is not cleared between calls.
	 */
	private SAXParser saxParser;

	private void create() {
		try {
			//Analisador SAX
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// impede a resolução de entidades externas
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxParser = factory.newSAXParser();
			// This makes startCDATA/endCDATA get called, so CDATA markers are rebuilt inside
			// captured text.
			saxParser.setProperty(
					"http://xml.org/sax/properties/lexical-handler", this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Construtor para as tags de dados.
	 * 
	 * @param arrayOfElements,
	 *            array com nome de todas TAGs que seram lidas.
	 */
	public XMLParser(Object[] arrayOfElements) throws XMLParserException {
		// An empty array is accepted, and parse() then captures nothing.
		if (arrayOfElements == null) {
			throw new XMLParserException("Array nulo!!!");
		}

		// Entries must be mutually comparable and are cast to String in the handlers. A duplicate
		// name leaves one key and one Element.
		for (int i = 0; i < arrayOfElements.length; i++) {
			this.keys.add(arrayOfElements[i]);
			this.elements.put(arrayOfElements[i], new Element());
		}
		this.create();
	}

	/**
	 * Construtor para as tags de dados.
	 * 
	 * @param listOfElements,
	 *            lista com nome de todas TAGs que seram lidas.
	 */
	public XMLParser(List listOfElements) throws XMLParserException {
		this((listOfElements != null ? listOfElements.toArray() : null));
	}

	/**
	 * Executa parse da string.
	 * 
	 * @param xml,
	 *            String para ler
	 */
	public void parse(String xml) throws XMLParserException {
		// The string is read as characters, so an encoding it declares does not apply.
		if (xml == null) {
			throw new XMLParserException(
					"String nula passada para o parse.");
		}

		try {
			InputSource source = new InputSource(new StringReader(xml));
			this.saxParser.parse(source, this);
		} catch (SAXException ex) {
			throw new XMLParserException(ex);
		} catch (IOException ex) {
			throw new XMLParserException(ex);
		}

	}

	/**
	 * Pega valor de uma TAG de dados lida.
	 * 
	 * @param key,
	 *            Nome da TAG
	 * @return String, valor da TAG
	 */
	public String getValue(String key) {
		Element e = (Element) this.elements.get(key);

		// An unknown key gives null. A known tag that never appeared gives an empty string.
		return (e != null ? e.getData().trim() : null);
	}

	// manipuladores de eventos SAX

	/**
	 * Sobrecarga para tratar dados dentro de cada TAG.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		Iterator it = this.keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Element element = (Element) this.elements.get(key);
			// Only the first occurrence of a tag is captured (founded == 1). For <a>x</a><a>y</a>,
			// getValue("a") is "x".
			if (element.inside && (element.founded == 1)) {
				element.concatData(ch, start, length);
			}
		}
	}

	/**
	 * Sobrecarga para manipular fim de TAG.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Iterator it = this.keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Element element = (Element) this.elements.get(key);
			// Markup nested in a captured tag is rebuilt as text. The tag's own closing is skipped
			// unless it closes a nested tag with the same name. For <a><b>1</b></a>, "a" gets
			// "<b>1</b>".
			if (element.inside && (element.founded == 1) && ((key.compareTo(qName) != 0)
							|| ((key.compareTo(qName) == 0) && (element.foundedInside > 0)))) {
				element.concatEndElement(qName);
			}
		}

		// This runs after the append loop, so a nested same-name closing is appended while
		// foundedInside still counts it.
		if (this.keys.contains(qName)) {
			Element element = (Element) this.elements.get(qName);
			if (element.foundedInside > 0) {
				element.foundedInside--;
			} else {
				element.inside = false;
			}
		}
	}

	/**
	 * Sobrecarga para manipular inicio de TAG.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Matching uses qName, so prefixed names must match keys that include the prefix. The
		// opening of the first occurrence is not appended to its own data, because foundedInside
		// is still 0.
		if (this.keys.contains(qName)) {
			Element element = (Element) this.elements.get(qName);
			if (element.inside) {
				element.foundedInside++;
			} else {
				element.founded++;
			}
			element.inside = true;
		}

		Iterator it = this.keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Element element = (Element) this.elements.get(key);
			if (element.inside && (element.founded == 1) && ((key.compareTo(qName) != 0) || (key.compareTo(qName) == 0)
							&& (element.foundedInside > 0))) {
				element.concatStartElement(qName);
			}
		}
	}

	// manipuladores de eventos lexicais SAX

	/**
	 * Sobrecarga da interface LexicalHandler;
	 */
	public void comment(char[] ch, int start, int length) throws SAXException {
	}

	/**
	 * Sobrecarga da interface LexicalHandler;
	 */
	public void endCDATA() throws SAXException {
		Iterator it = this.keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Element element = (Element) this.elements.get(key);
			if (element.inside && (element.founded == 1)) {
				element.concatEndCData();
			}
		}
	}

	/**
	 * Sobrecarga da interface LexicalHandler;
	 */
	public void endDTD() throws SAXException {
	}

	/**
	 * Sobrecarga da interface LexicalHandler;
	 */
	public void endEntity(String name) throws SAXException {
	}

	/**
	 * Sobrecarga da interface LexicalHandler;
	 */
	public void startCDATA() throws SAXException {
		// Captured text keeps its CDATA sections, with their markers added back around the
		// characters.
		Iterator it = this.keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Element element = (Element) this.elements.get(key);
			if (element.inside && (element.founded == 1)) {
				element.concatStartCData();
			}
		}
	}

	/**
	 * Sobrecarga da interface LexicalHandler;
	 */
	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {
	}

	/**
	 * Sobrecarga da interface LexicalHandler;
	 */
	public void startEntity(String name) throws SAXException {
	}

	// classe interna para armazenamento da TAG e seus dados

	private class Element {

		private boolean inside = false;
		private int founded = 0;
		private int foundedInside = 0;
		private StringBuffer data = new StringBuffer();

		public String getData() {
			return this.data.toString();
		}

		//		 metodos concatenadores

		public void concatData(char[] data, int start, int length) {
			this.data.append(data, start, length);
		}

		/**
		 * Only the name is written. Attributes of nested tags are not reproduced.
		 */
		public void concatStartElement(String qName) {
			this.data.append("<");
			this.data.append(qName);
			this.data.append(">");
		}

		public void concatEndElement(String qName) {
			this.data.append("</");
			this.data.append(qName);
			this.data.append(">");
		}

		public void concatStartCData() {
			this.data.append("<![CDATA[");
		}

		public void concatEndCData() {
			this.data.append("]]>");
		}

	}

	/**
	 * Quando o objeto XMLParser é transformado em string ele retorna a lista de todas as TAGs e suas
	 * respectivas informações.
	 */
	public String toString() {
		StringBuffer data = new StringBuffer();

		Iterator it = this.keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Element element = (Element) this.elements.get(key);
			data.append("Key: ").append(key);
			data.append("\nData: ").append(element.getData());
		}
		return data.toString();
	}

}
