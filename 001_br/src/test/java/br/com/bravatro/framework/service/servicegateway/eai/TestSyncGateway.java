/*
 * Request/reply test gateway: createRequestBody turns an ItemTO into a JAXB MsgBody, and
 * createResponseBody turns the reply's MsgBody back into a new ItemTO. A JAXBException while
 * building the request is rethrown unchecked.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.test.eai.MsgBody;
import br.com.bravatro.framework.test.eai.ObjectFactory;

/** The tests' request/reply gateway: an ItemTO becomes a MsgBody and back. */
public class TestSyncGateway extends SyncServiceGateway {

	protected Object createRequestBody(BaseTransferObject to) {
		try {
			MsgBody body = new ObjectFactory().createMsgBody();
			ItemTO item = (ItemTO) to;
			body.setNome(item.nome);
			// A negative quantity leaves the element unset, which lets tests send a body the
			// gateway rejects before sending.
			if (item.quantidade >= 0) {
				body.setQuantidade(item.quantidade);
			}
			return body;
		} catch (javax.xml.bind.JAXBException e) {
			throw new IllegalStateException(e);
		}
	}

	protected BaseTransferObject createResponseBody(Object responseBody) {
		MsgBody body = (MsgBody) responseBody;
		return new ItemTO(body.getNome(), body.getQuantidade());
	}
}
