/*
 * Contract for turning a body object into an XML string. It holds the binding package and the
 * ConfiguredEAIGateway through getter and setter pairs.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.service.ConfiguredEAIGateway;

public interface MessageBuilder {

	public String buildXMLMessage(Object body) throws MessageBuilderException;

	public String getCurrentXmlBindingPkg();

	public void setCurrentXmlBindingPkg(String currentXmlBindingPkg);

	public ConfiguredEAIGateway getConfiguredGateway();

	public void setConfiguredGateway(ConfiguredEAIGateway configuredGateway);
	
	

 }
