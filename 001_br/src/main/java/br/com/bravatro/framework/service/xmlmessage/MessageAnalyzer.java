/*
 * Contract for reading an XML message and extracting its body. It also holds the binding package
 * and the ConfiguredEAIGateway through getter and setter pairs.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.foundation.xml.XMLParserException;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;

public interface MessageAnalyzer {

	public Object getBody() throws MessageAnalyzerException;

	public void readXMLMessage(String xmlMessage) throws XMLParserException;

	public String getCurrentXmlBindingPkg();

	public void setCurrentXmlBindingPkg(String currentXmlBindingPkg);
	
	public ConfiguredEAIGateway getConfiguredGateway();
	
	public void setConfiguredGateway(ConfiguredEAIGateway configuredGateway);
}
