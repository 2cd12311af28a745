/*
 * Message analyzer that also exposes the request information as RequestInfoTO.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.service.to.RequestInfoTO;

public interface RequestMessageAnalyzer extends MessageAnalyzer {

	public RequestInfoTO getRequestInfo();
}
