/*
 * Message builder that can also be handed a local exception.
 */
package br.com.bravatro.framework.service.xmlmessage;

public interface ResponseMessageBuilder extends MessageBuilder {

	public void setLocalException(Exception e);
}
