package br.com.bravatro.framework.service.servicegateway.eai;

/** A configured analyzer: counts the replies it reads. */
public class TestAnalyzer extends EAIServiceMessageAnalyzer {

	static int replies;

	public void readXMLMessage(String xmlMessage) throws br.com.bravatro.framework.foundation.xml.XMLParserException {
		replies++;
		super.readXMLMessage(xmlMessage);
	}
}
