/*
 * Message builder that also accepts request information as a RequestInfoTO.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.service.to.RequestInfoTO;

public interface RequestMessageBuilder extends MessageBuilder {

	
	

	public void setRequestInfo(RequestInfoTO requestInfo);
}
