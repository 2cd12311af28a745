/*
 * Tuxedo test gateway. The request body carries only the account number of a ContaTO, and the
 * reply's MsgBodyType becomes a new ContaTO with account and balance. A JAXBException while
 * building the request is rethrown as IllegalStateException.
 */
package br.com.bravatro.framework.service.servicegateway.tuxedo;

import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.test.tuxedo.MsgBodyType;
import br.com.bravatro.framework.test.tuxedo.ObjectFactory;

/** The tests' Tuxedo gateway: an account number in, its balance out. */
public class TestTuxedoGateway extends TuxedoServiceGateway {

	/**
	 * Immutable transfer object. The tests send saldo as 0 and read it only from replies.
	 */
	public static class ContaTO extends BaseTransferObject {
		private static final long serialVersionUID = 1L;
		public final String conta;
		public final int saldo;

		public ContaTO(String conta, int saldo) {
			this.conta = conta;
			this.saldo = saldo;
		}
	}

	protected Object createRequestBody(BaseTransferObject to) {
		try {
			MsgBodyType body = new ObjectFactory().createMsgBodyType();
			// Only conta is sent; the request's saldo is ignored.
			body.setConta(((ContaTO) to).conta);
			return body;
		} catch (javax.xml.bind.JAXBException e) {
			throw new IllegalStateException(e);
		}
	}

	protected BaseTransferObject createResponseBody(Object responseBody) {
		MsgBodyType body = (MsgBodyType) responseBody;
		return new ContaTO(body.getConta(), body.getSaldo());
	}
}
