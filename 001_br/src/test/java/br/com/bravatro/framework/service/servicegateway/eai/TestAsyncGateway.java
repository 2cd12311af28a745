/*
 * Maps an ItemTO to a JAXB MsgBody with its nome and quantidade for the one-way gateway. A
 * JAXBException from the ObjectFactory is rethrown as IllegalStateException, because the method
 * declares no checked exception.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.test.eai.MsgBody;
import br.com.bravatro.framework.test.eai.ObjectFactory;

/** The tests' one-way EAI gateway. */
public class TestAsyncGateway extends AsyncServiceGateway {

	protected Object createRequestBody(BaseTransferObject to) {
		try {
			MsgBody body = new ObjectFactory().createMsgBody();
			body.setNome(((ItemTO) to).nome);
			body.setQuantidade(((ItemTO) to).quantidade);
			return body;
		} catch (javax.xml.bind.JAXBException e) {
			throw new IllegalStateException(e);
		}
	}
}
