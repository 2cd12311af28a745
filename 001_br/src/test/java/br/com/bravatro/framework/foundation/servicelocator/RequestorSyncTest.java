/*
 * Tests the delegate's synchronous request/reply over JMS against an in-process replier. One
 * listener answers each request with a reply correlated by the request's message ID, and another
 * answers with a fixed, unrelated correlation ID. A third queue has no listener. The delegate is
 * expected to return the reply text, raise RemoteServiceTimeoutException when nothing comes back
 * within the given milliseconds, and raise JMSCorrelationIDException when the reply names another
 * message.
 */
package br.com.bravatro.framework.foundation.servicelocator;

import static org.junit.Assert.assertEquals;

import br.com.bravatro.framework.TestHost;
import br.com.bravatro.framework.foundation.servicegateway.eai.delegate.RequestorDelegate;
import br.com.bravatro.framework.service.servicegateway.eai.exception.JMSCorrelationIDException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceTimeoutException;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Requestor's request/reply through the delegate, against a plain JMS replier.
 */
public class RequestorSyncTest {

	/**
	 * Held for the whole class so the listeners keep answering; closed once after all tests.
	 */
	private static Connection replier;

	@BeforeClass
	public static void host() throws Exception {
		TestHost.start();
		replier = TestHost.factory.createConnection();
		// Both listeners share one session, and JMS delivers a session's messages to its listeners
		// one at a time.
		final Session session = replier.createSession(false, Session.AUTO_ACKNOWLEDGE);
		listen(session, "queue.eco", null);
		listen(session, "queue.errado", "ID:outra-mensagem");
		// Messages reach the listeners only after the connection is started.
		replier.start();
	}

	/** Answers each request with "eco:" and its text, correlated to it or to the given id. */
	private static void listen(final Session session, String queue, final String correlationId) throws Exception {
		session.createConsumer(session.createQueue(queue)).setMessageListener(new MessageListener() {
			public void onMessage(Message request) {
				try {
					TextMessage reply = session.createTextMessage("eco:" + ((TextMessage) request).getText());
					// With no fixed id, the reply carries the request's message ID, which lets the
					// requestor match it to its request.
					reply.setJMSCorrelationID(correlationId != null ? correlationId : request.getJMSMessageID());
					// The reply goes to the destination the requestor set as JMSReplyTo, through a
					// producer made for this reply and closed after sending.
					MessageProducer producer = session.createProducer(request.getJMSReplyTo());
					producer.send(reply);
					producer.close();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		replier.close();
	}

	@Test
	public void replyWithinTheTimeout() throws Exception {
		// The 5000 ms timeout leaves ample room for an in-process round trip.
		assertEquals("eco:ol\u00e1", new RequestorDelegate().requestSync("jms/ESGConnFactory", "queue.eco", Long.valueOf(5000), "ol\u00e1"));
	}

	@Test(expected = RemoteServiceTimeoutException.class)
	public void noReply() throws Exception {
		// No listener reads "queue.mudo", so the 200 ms wait runs out.
		new RequestorDelegate().requestSync("jms/ESGConnFactory", "queue.mudo", Long.valueOf(200), "x");
	}

	@Test(expected = JMSCorrelationIDException.class)
	public void replyToAnotherMessage() throws Exception {
		new RequestorDelegate().requestSync("jms/ESGConnFactory", "queue.errado", Long.valueOf(5000), "x");
	}
}
