/*
 * Builds the reply body for the test listener. It reads texto from the request's CTCorpoOut and
 * rejects "falha" by throwing IllegalArgumentException. Otherwise it returns a new CTCorpoOut
 * holding the service name, a colon and the upper-cased text, for example "sistemaX:OLA" for
 * "ola".
 */
package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.test.listener.CTCorpoOut;
import br.com.bravatro.framework.test.listener.ObjectFactory;

import javax.jms.MessageListener;

/** The tests' listener with reply, a message listener as its MDB would be. */
public class TestSyncListener extends SyncListenerGateway implements MessageListener {

	protected Object createResponseBody(RequestInfoTO requestInfo, Object requestBody) throws Exception {
		String texto = ((CTCorpoOut) requestBody).getTexto();
		if (texto.equals("falha")) {
			throw new IllegalArgumentException("texto recusado");
		}
		CTCorpoOut corpo = new ObjectFactory().createCTCorpoOut();
		corpo.setTexto(requestInfo.getServiceName() + ":" + texto.toUpperCase());
		return corpo;
	}
}
