/*
 * Holds what a SAX/JAXB response analysis works with: the raw XML message, a parser set up for the
 * errorCode and Description keys, the input binding package and the gateway configuration.
 * getResponseInfoTO copies the parser's values for those two keys into a new ResponseInfoTO.
 * getJAXBBodyObject gets the message body through the inherited invokeGetMethod, using the
 * accessor name getMsgBody.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.foundation.xml.XMLParser;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;
import br.com.bravatro.framework.service.to.ResponseInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageAnalyzerException;
import br.com.bravatro.framework.service.xmlmessage.ResponseMessageAnalyzer;
import br.com.bravatro.framework.service.xmlmessage.SAXJAXBMessageAnalyzer;

/**
 * Analisador das mensagens de resposta de servicos EAI.
 */
public class EAIServiceMessageAnalyzer extends SAXJAXBMessageAnalyzer implements ResponseMessageAnalyzer {

	/**
	 * These two names are the keys the parser is built with, and getResponseInfoTO reads them back
	 * from it.
	 */
	private static final String RESULT_CODE = "errorCode";

	private static final String RESULT_DESCRIPTION = "Description";

	/* Chaves que serão procuradas na mensagem */
	private static final String[] keys = { RESULT_CODE, RESULT_DESCRIPTION };

	private String xmlMessage;

	private XMLParser xmlParser;

	private String currentXmlBindingPkg;

	private ConfiguredEAIGateway configuredGateway;

	public EAIServiceMessageAnalyzer() {
		try {
			xmlParser = new XMLParser(keys);
		} catch (Exception e) {
		}
	}

	public ResponseInfoTO getResponseInfoTO() {
		ResponseInfoTO responseInfoTO = new ResponseInfoTO();
		// The parser's current values for the two keys are read when this is called, so the result
		// reflects whatever message the parser last processed.
		responseInfoTO.setResultCode(xmlParser.getValue(RESULT_CODE));
		responseInfoTO.setResultDescription(xmlParser.getValue(RESULT_DESCRIPTION));
		return responseInfoTO;
	}

	protected XMLParser getXMLParser() {
		return xmlParser;
	}

	protected String getXMLMessage() {
		return xmlMessage;
	}

	public String getCurrentXmlBindingPkg() {
		return currentXmlBindingPkg;
	}

	public void setCurrentXmlBindingPkg(String currentXmlBindingPkg) {
		this.currentXmlBindingPkg = currentXmlBindingPkg;
	}

	public ConfiguredEAIGateway getConfiguredGateway() {
		return configuredGateway;
	}

	public void setConfiguredGateway(ConfiguredEAIGateway configuredGateway) {
		this.configuredGateway = configuredGateway;
	}

	protected void setXMLMessage(String xmlMessage) {
		this.xmlMessage = xmlMessage;
	}
	
	/**
	 * Obtém o corpo JAXB a partir do objeto mensagem.
	 * 
	 * @param mensagem objeto contendo a mensagem.
	 * @return objeto JAXB.
	 * 
	 * @throws MessageAnalyzerException
	 */
	protected Object getJAXBBodyObject(Object mensagem) throws MessageAnalyzerException {
	   // The message object must provide a getMsgBody accessor. Failures are reported through
	   // MessageAnalyzerException, as declared.
	   return invokeGetMethod(mensagem, "getMsgBody");
	}			
}
