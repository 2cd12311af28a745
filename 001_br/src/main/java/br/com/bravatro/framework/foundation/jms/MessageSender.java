package br.com.bravatro.framework.foundation.jms;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageSender {

	private static final Log logger = LogFactory.getLog(MessageSender.class);

	/**
	 * Creates a new MessageSender object.
	 */
	public MessageSender() {
	}

	/**
	 * Envia uma nova mensagem para a queue.
	 * 
	 * @param queueConnectionFactory nome do connection factory da queue
	 * @param queueJndiName nome da queue
	 * @param textMessage texto da mensagem
	 * @throws MessageSenderException caso a mensagem não possa ser enviada
	 */
	public void send(String queueConnectionFactory, String queueJndiName, String textMessage) throws MessageSenderException {
		QueueConnection connection = null;

		try {

			connection = Utilities.getConnection(queueConnectionFactory);
			// A non-transacted session with AUTO_ACKNOWLEDGE, so the message is handed to the
			// provider by send() with no commit step.
			QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			connection.start();
			// Creates the queue by name from the session; no JNDI lookup is done for it.
			Queue messageQueue = session.createQueue(queueJndiName);
			QueueSender sender = session.createSender(messageQueue);
			TextMessage msg = session.createTextMessage();
			msg.setText(textMessage);
			sender.send(msg);
			if (logger.isDebugEnabled()) {
				logger.debug("Message sent!!!");
			}
		} catch (Exception ex) {
			logger.error("requestASync: " + "Cannot send message");
			// Every failure, including connection lookup, is wrapped, so callers see only
			// MessageSenderException.
			throw new MessageSenderException(ex);
		} finally {
			// Closing the connection also closes the session and sender created from it; a null
			// connection is tolerated by closeConnection.
			Utilities.closeConnection(connection);
		}
	}

}
