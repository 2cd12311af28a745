package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.service.to.RequestInfoTO;

/** The tests' one-way listener: keeps what it was handed. */
public class TestAsyncListener extends AsyncListenerGateway {

	static RequestInfoTO requestInfo;
	static Object body;

	protected void processRequestBody(RequestInfoTO requestInfo, Object body) {
		TestAsyncListener.requestInfo = requestInfo;
		TestAsyncListener.body = body;
	}
}
