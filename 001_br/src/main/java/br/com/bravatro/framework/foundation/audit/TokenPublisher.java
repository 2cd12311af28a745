/*
 * Contract for sinks receiving the start and release events of one audited service call.
 */
package br.com.bravatro.framework.foundation.audit;

import br.com.bravatro.framework.service.to.RequestInfoTO;

public interface TokenPublisher {

	void publishStart(String serviceName, RequestInfoTO requestInfo);
	
	void publishRelease(String serviceName, RequestInfoTO requestInfo);
}
