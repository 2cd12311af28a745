/*
 * Checks the plain EAI one-way gateway and the local one-way gateway. Each configured test
 * subclass must put its message on its own queue, which is read back through TestHost.receive. An
 * unconfigured gateway must fail with ServiceGatewayException. TestHost is started once before all
 * tests.
 */
package br.com.bravatro.framework.service.servicegateway;

import static org.junit.Assert.assertEquals;

import br.com.bravatro.framework.TestHost;
import br.com.bravatro.framework.foundation.jms.MessageWrapper;
import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.service.servicegateway.eai.SimpleAsyncServiceGateway;
import br.com.bravatro.framework.service.servicegateway.eai.TestSimpleGateway;
import br.com.bravatro.framework.service.servicegateway.local.LocalASyncServiceGateway;
import br.com.bravatro.framework.service.servicegateway.local.TestLocalGateway;
import br.com.bravatro.framework.service.to.RequestInfoTO;

import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plain one-way and local one-way gateways.
 */
public class OneWayGatewayTest {

	@BeforeClass
	public static void host() throws Exception {
		TestHost.start();
	}

	@Test
	public void plainGatewayPutsItsTextOnItsQueue() throws Exception {
		new TestSimpleGateway().call("<pedido/>");
		// The plain gateway sends the string unchanged as a JMS text message.
		assertEquals("<pedido/>", ((TextMessage) TestHost.receive("queue.simple", 5000)).getText());
	}

	@Test(expected = ServiceGatewayException.class)
	public void unconfiguredPlainGatewayFails() throws Exception {
		new SimpleAsyncServiceGateway().call("x");
	}

	@Test
	public void localGatewayPutsAWrapperOnItsQueue() throws Exception {
		new TestLocalGateway().call(new RequestInfoTO("10.0.0.1", "ana", "servico", "7", null), new BaseTransferObject());
		// The local gateway sends an object message whose payload wraps the RequestInfoTO and the
		// transfer object. "ana" is the user name given as the second constructor argument.
		MessageWrapper wrapper = (MessageWrapper) ((ObjectMessage) TestHost.receive("queue.local", 5000)).getObject();
		assertEquals("ana", wrapper.getRequestInfo().getUserName());
		assertEquals(BaseTransferObject.class, wrapper.getTransferObject().getClass());
	}

	@Test(expected = ServiceGatewayException.class)
	public void unconfiguredLocalGatewayFails() throws Exception {
		// The empty anonymous subclass has its own class name, which has no configuration entry,
		// so call must fail.
		new LocalASyncServiceGateway() {
		}.call(new RequestInfoTO("10.0.0.1", "ana", "servico", "7", null), new BaseTransferObject());
	}
}
