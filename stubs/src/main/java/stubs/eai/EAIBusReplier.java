/*
 * Stand-in for the EAI bus, which cannot be had here. It consumes the requests put on a queue and
 * answers each on its JMSReplyTo, with the request's JMSMessageID as JMSCorrelationID; the text of
 * the answer is computed by the handler the caller gives it from the request's text. A handler
 * that returns null sends no answer.
 */
package stubs.eai;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

public class EAIBusReplier implements MessageListener {

	/** Computes the answer's text from the request's text. */
	public interface Handler {
		String answer(String request) throws Exception;
	}

	private final Connection connection;
	private final Session session;
	private final Handler handler;

	public EAIBusReplier(ConnectionFactory factory, String queueName, Handler handler) throws JMSException {
		this.handler = handler;
		connection = factory.createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(session.createQueue(queueName)).setMessageListener(this);
		connection.start();
	}

	public void onMessage(Message request) {
		try {
			String answer = handler.answer(((TextMessage) request).getText());
			if (answer == null || request.getJMSReplyTo() == null) {
				return;
			}
			TextMessage reply = session.createTextMessage(answer);
			reply.setJMSCorrelationID(request.getJMSMessageID());
			MessageProducer producer = session.createProducer(request.getJMSReplyTo());
			producer.send(reply);
			producer.close();
		} catch (Exception e) {
			throw new IllegalStateException("EAI bus stand-in could not answer", e);
		}
	}

	public void close() throws JMSException {
		connection.close();
	}
}
