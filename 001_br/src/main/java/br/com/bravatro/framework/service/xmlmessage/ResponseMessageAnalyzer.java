/*
 * Message analyzer that also exposes response information as a ResponseInfoTO.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.service.to.ResponseInfoTO;

public interface ResponseMessageAnalyzer extends MessageAnalyzer {
	
	public ResponseInfoTO getResponseInfoTO();
	
	
}
