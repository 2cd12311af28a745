/*
 * Tests the two EAI listener gateways. The reply listener is hosted as a JMS message listener on
 * queue.listener, and each test sends it a request through RequestorDelegate.requestSync and
 * parses the reply XML. The one-way listener is driven directly through onMessage with a
 * hand-built ActiveMQ text message, and is checked through the static fields that
 * TestAsyncListener fills. host must run before any test, because TestHost.start supplies the
 * connection factory both listeners rely on.
 */
package br.com.bravatro.framework.service.listenergateway.eai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.bravatro.framework.TestHost;
import br.com.bravatro.framework.foundation.servicegateway.eai.delegate.RequestorDelegate;
import br.com.bravatro.framework.foundation.xml.XMLParser;
import br.com.bravatro.framework.test.listener.CTCorpoOut;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * EAI listeners: with reply (a JMS consumer of its queue, as its MDB) and one-way.
 */
public class EAIListenerGatewayTest {

	private static TestSyncListener listener;
	private static Connection container;

	/**
	 * Builds a minimal request: the header holds only the publisher, and the body holds one texto
	 * element.
	 */
	private static String request(String publicador, String texto) {
		return "<Mensagem><Cabecalho><publicador>" + publicador + "</publicador></Cabecalho><Corpo><texto>" + texto
				+ "</texto></Corpo></Mensagem>";
	}

	@BeforeClass
	public static void host() throws Exception {
		TestHost.start();
		listener = new TestSyncListener();
		listener.create();
		container = TestHost.factory.createConnection();
		Session session = container.createSession(false, Session.AUTO_ACKNOWLEDGE);
		// The consumer is attached before container.start, so delivery begins only once the
		// listener is in place.
		session.createConsumer(session.createQueue("queue.listener")).setMessageListener(listener);
		container.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Closing the connection first stops delivery before the listener is removed.
		container.close();
		listener.remove();
	}

	private static XMLParser reply(String request) throws Exception {
		// requestSync is given a timeout of 5000. The parser is told the four element names that
		// getValue is later asked for.
		String xml = new RequestorDelegate().requestSync("jms/ESGConnFactory", "queue.listener", Long.valueOf(5000), request);
		XMLParser parser = new XMLParser(new Object[] { "publicador", "retornoCodigo", "retornoDescricao", "texto" });
		parser.parse(xml);
		return parser;
	}

	@Test
	public void listenerRepliesWithTheBodyItBuilds() throws Exception {
		XMLParser reply = reply(request("sistemaX", "ola"));
		assertEquals("testapp", reply.getValue("publicador"));
		assertEquals("0", reply.getValue("retornoCodigo"));
		// TestSyncListener answers with service name, colon and upper-cased text, so "sistemaX"
		// and "ola" give "sistemaX:OLA". The reply's publisher is "testapp", not the sender's
		// "sistemaX".
		assertEquals("sistemaX:OLA", reply.getValue("texto"));
	}

	@Test
	public void aConfiguredExceptionBecomesItsErrorCode() throws Exception {
		XMLParser reply = reply(request("sistemaX", "falha"));
		assertEquals("77", reply.getValue("retornoCodigo"));
		assertEquals("texto recusado", reply.getValue("retornoDescricao"));
		// The exception text becomes retornoDescricao. The code 77 is not in the listener's code,
		// and the reply carries an empty texto.
		assertEquals("", reply.getValue("texto"));
	}

	@Test
	public void oneWayListenerHandsOnBodyAndPublisher() throws Exception {
		ActiveMQTextMessage message = new ActiveMQTextMessage();
		message.setText(request("sistemaY", "registro"));
		new TestAsyncListener().onMessage(message);
		assertEquals("sistemaY", TestAsyncListener.requestInfo.getServiceName());
		assertEquals("registro", ((CTCorpoOut) TestAsyncListener.body).getTexto());

		// body is static and still holds the previous call's value, so it is cleared before the
		// second call. A message without Cabecalho must leave it null, which shows
		// processRequestBody was never reached.
		TestAsyncListener.body = null;
		message.setText("<Mensagem><Corpo><texto>sem cabecalho</texto></Corpo></Mensagem>");
		new TestAsyncListener().onMessage(message);
		assertNull(TestAsyncListener.body);
	}
}
