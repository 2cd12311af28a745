/*
 * Tests XMLParser, which collects the inner text of chosen tags, dom4j parsing through XMLHelper,
 * and the XML that MessageBuilder builds from a service name and its parameters. One sample
 * document covers nested markup, a repeated tag and a CDATA section.
 */
package br.com.bravatro.framework.foundation.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.bravatro.framework.foundation.exception.MessageBuilder;

import java.io.StringReader;
import java.util.Arrays;

import org.dom4j.Document;
import org.junit.Test;

/**
 * XML reading (XMLParser, XMLHelper) and the exception message XML built from it.
 */
public class XMLTest {

	private static final String DOC = "<msg><hdr><id>7</id><nome>Ana</nome></hdr>"
			+ "<item>primeiro</item><item>segundo</item>"
			+ "<texto><![CDATA[a < b & c]]></texto></msg>";

	@Test
	public void parserReadsNamedTagsKeepingNestedMarkupAndCData() throws Exception {
		// Only listed tags are captured: a listed tag missing from the input gives "", and a tag
		// that was never listed gives null.
		XMLParser parser = new XMLParser(Arrays.asList("hdr", "id", "item", "texto", "ausente"));
		parser.parse(DOC);

		// hdr returns its inner markup as written, the repeated item keeps its first value, and
		// the CDATA section comes back with its delimiters.
		assertEquals("7", parser.getValue("id"));
		assertEquals("<id>7</id><nome>Ana</nome>", parser.getValue("hdr"));
		assertEquals("primeiro", parser.getValue("item"));
		assertEquals("<![CDATA[a < b & c]]>", parser.getValue("texto"));
		assertEquals("", parser.getValue("ausente"));
		assertNull(parser.getValue("naoPedida"));

		XMLParser latin = new XMLParser(Arrays.asList("nome"));
		// The parser honors the declared ISO-8859-1 encoding, so the accented text comes back
		// intact.
		latin.parse("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><msg><nome>Jo\u00e3o</nome></msg>");
		assertEquals("Jo\u00e3o", latin.getValue("nome"));
	}

	@Test(expected = XMLParserException.class)
	public void parserRefusesMalformedXml() throws Exception {
		// The constructor also takes an array of tag names; an unclosed element must raise
		// XMLParserException.
		new XMLParser(new Object[] { "a" }).parse("<a>sem fim");
	}

	@Test
	public void helperParsesADocument() throws Exception {
		Document document = XMLHelper.parser(new StringReader(DOC));
		assertEquals("Ana", document.selectSingleNode("/msg/hdr/nome").getText());
	}

	@Test
	public void exceptionMessageIsXmlOfServiceAndParameters() {
		MessageBuilder builder = new MessageBuilder();
		// Without a service name the builder returns null, even after a parameter has been added.
		assertNull(builder.buildMessage());
		builder.putParameter("cliente-42");
		assertNull(builder.buildMessage());
		builder.setServiceName("consultaCliente");

		// The service name becomes an element name and the parameter appears in the XML.
		String xml = builder.buildMessage();
		assertTrue(xml, xml.contains("<consultaCliente"));
		assertTrue(xml, xml.contains("cliente-42"));
	}
}
