/*
 * Sends messages to a JMS queue named by a connection factory and a queue name. requestSync sends
 * a TextMessage that carries a temporary reply queue, then blocks for the reply. The four
 * requestASync variants all hand off to send, which puts one message on the queue and returns.
 * Each call opens its own connection through Utilities and closes it in finally, so no JMS state
 * outlives a call. JMS and other checked failures are logged and rethrown as EJBException, while
 * requestSync lets its timeout and correlation exceptions pass through as they are.
 */
package br.com.bravatro.framework.foundation.servicegateway.eai;

import br.com.bravatro.framework.foundation.jms.Utilities;
import br.com.bravatro.framework.service.servicegateway.eai.exception.JMSCorrelationIDException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceTimeoutException;

import java.io.Serializable;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Facade Requestor: envia mensagens para uma fila JMS e, no caso sincrono, aguarda a resposta
 * correlacionada. Todos os metodos recebem o nome do connection factory e o nome da fila, como
 * o RequestorDelegate os repassa.
 */
public class RequestorBean implements SessionBean {

	private static final long serialVersionUID = -2430718264133594108L;

	private static final Log logger = LogFactory.getLog(RequestorBean.class);

	private SessionContext sessionContext;

	public void ejbCreate() {
	}

	public void setSessionContext(SessionContext sessionContext) {
		this.sessionContext = sessionContext;
	}

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	/**
	 * Envia o conteudo com JMSReplyTo numa fila temporaria e aguarda a resposta ate o timeout
	 * (em milissegundos). A resposta deve trazer como JMSCorrelationID o JMSMessageID enviado.
	 */
	public String requestSync(String connectionFactory, String queueName, Long timeout, String content)
			throws JMSCorrelationIDException, RemoteServiceTimeoutException {
		// Declared outside the try so that finally can close it. If getConnection fails, the
		// variable is still null when closeConnection receives it.
		QueueConnection connection = null;
		try {
			connection = Utilities.getConnection(connectionFactory);
			QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			// The connection must be started before receive can deliver the reply.
			connection.start();
			// A temporary queue lasts only as long as its connection, so the reply has to arrive
			// before finally closes the connection.
			TemporaryQueue replyQueue = session.createTemporaryQueue();
			TextMessage request = session.createTextMessage(content);
			request.setJMSReplyTo(replyQueue);
			QueueSender sender = session.createSender(session.createQueue(queueName));
			sender.send(request);
			// The provider assigns JMSMessageID during send, so it can only be read after the
			// send.
			String messageId = request.getJMSMessageID();

			QueueReceiver receiver = session.createReceiver(replyQueue);
			// Blocks for up to timeout milliseconds. Per JMS, a timeout of 0 waits with no limit,
			// and a null result means nothing arrived in time.
			Message reply = receiver.receive(timeout.longValue());
			if (reply == null) {
				throw new RemoteServiceTimeoutException(new StringBuffer("Nenhuma resposta da fila ").append(queueName)
						.append(" em ").append(timeout).append(" ms.").toString());
			}
			// Only a reply whose JMSCorrelationID equals the sent message ID is accepted. A reply
			// with no correlation ID also fails this check, because equals(null) is false.
			if (!messageId.equals(reply.getJMSCorrelationID())) {
				throw new JMSCorrelationIDException(new StringBuffer("Resposta com JMSCorrelationID ")
						.append(reply.getJMSCorrelationID()).append(" para a mensagem ").append(messageId).toString());
			}
			// A reply that is not a TextMessage raises ClassCastException here, and the
			// RuntimeException catch passes it on unwrapped.
			return ((TextMessage) reply).getText();
		} catch (JMSException ex) {
			logger.error("requestSync: Cannot send message", ex);
			throw new EJBException(ex);
		} catch (RuntimeException ex) {
			// Runtime exceptions pass through unwrapped. This catch and the two after it must stay
			// ahead of catch (Exception), which would otherwise wrap them.
			throw ex;
		} catch (JMSCorrelationIDException ex) {
			// Rethrown as its own type so the caller can tell a correlation mismatch apart from a
			// timeout.
			throw ex;
		} catch (RemoteServiceTimeoutException ex) {
			throw ex;
		} catch (Exception ex) {
			logger.error("requestSync: Cannot send message", ex);
			throw new EJBException(ex);
		} finally {
			// Runs on every path, including the successful return, so each call releases its
			// connection.
			Utilities.closeConnection(connection);
		}
	}

	/**
	 * All four variants share send, which chooses the message type from the runtime type of
	 * content. For example, requestASync(cf, q, (Object) "x") still sends a TextMessage.
	 */
	public void requestASync(String connectionFactory, String queueName, String content) {
		send(connectionFactory, queueName, content);
	}

	/**
	 * Same body as requestASync. Nothing in this class treats the two names differently.
	 */
	public void requestASyncWithNotSupportedTransaction(String connectionFactory, String queueName, String content) {
		send(connectionFactory, queueName, content);
	}

	public void requestASync(String connectionFactory, String queueName, Object content) {
		send(connectionFactory, queueName, content);
	}

	public void requestASyncWithNotSupportedTransaction(String connectionFactory, String queueName, Object content) {
		send(connectionFactory, queueName, content);
	}

	/**
	 * A String vai como TextMessage e qualquer outro objeto como ObjectMessage.
	 */
	private void send(String connectionFactory, String queueName, Object content) {
		QueueConnection connection = null;
		try {
			connection = Utilities.getConnection(connectionFactory);
			QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			// A String becomes a TextMessage. Anything else, null included, is cast to
			// Serializable for an ObjectMessage, and an object that is not Serializable fails the
			// cast and ends as EJBException.
			Message message = (content instanceof String) ? (Message) session.createTextMessage((String) content)
					: session.createObjectMessage((Serializable) content);
			// The connection is never started here, because JMS start governs only incoming
			// delivery, not sending.
			session.createSender(session.createQueue(queueName)).send(message);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("Message sent to ").append(queueName));
			}
		} catch (Exception ex) {
			// Every failure, runtime ones included, is logged and wrapped in EJBException, unlike
			// in requestSync.
			logger.error("requestASync: Cannot send message", ex);
			throw new EJBException(ex);
		} finally {
			Utilities.closeConnection(connection);
		}
	}
}
