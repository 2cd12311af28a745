/*
 * Abstract JMS listener that answers synchronous requests. `create` opens a queue connection and a
 * non-transacted, auto-acknowledge session from the configured connection factory, and `remove`
 * closes both. For each message, `onMessage` finds this subclass's listener configuration and
 * parses the text with an analyzer. It hands the body and request info to `createResponseBody`,
 * turns the result into reply XML with a builder, and sends that to the request's reply-to queue.
 * `create` must run before messages arrive because replies use its session. Most failures are
 * logged and the request gets no reply; an exception from `createResponseBody` is instead carried
 * into the reply header.
 */
package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.foundation.servicelocator.ServiceLocator;
import br.com.bravatro.framework.foundation.servicelocator.ServiceLocatorException;
import br.com.bravatro.framework.foundation.xml.XMLParserException;
import br.com.bravatro.framework.service.listenergateway.AbstractListenerGateway;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageAnalyzerException;
import br.com.bravatro.framework.service.xmlmessage.MessageBuilderException;
import br.com.bravatro.framework.service.xmlmessage.RequestMessageAnalyzer;
import br.com.bravatro.framework.service.xmlmessage.ResponseMessageBuilder;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class SyncListenerGateway extends AbstractListenerGateway {
    /**
     * Opened by `create` and closed by `remove`; every reply sender is created from this session.
     */
    private QueueConnection connection;
    private QueueSession session;
    /**
     * Replaced on every incoming message with a new instance of the configured or default class.
     */
    private RequestMessageAnalyzer messageAnalyzer;
    private ResponseMessageBuilder messageBuilder;
    private static final Log logger = LogFactory.getLog(SyncListenerGateway.class);

    public void onMessage(Message msg) {
    	try {
    		if(logger.isDebugEnabled()) {
    			logger.debug(new StringBuffer("OnMessage: ").append(msg));
    		}

    		Object bodyIn = null;
    		Object bodyOut = null;
    		String msgText = null;
    		// The runtime subclass name is the key for this listener's configuration entry.
    		String thisClassName = getClass().getName();
    		String analyzerClassName = null;
    		String builderClassName = null;
    		QueueSender sender = null;
    		RequestInfoTO requestInfo = null;
    		Exception localException = null;
    		EAIListenerConfigManager configManager = EAIListenerConfigManager.getInstance();

    		ConfiguredEAIListenerGateway configuredEAIListener = configManager.getConfiguredListener(thisClassName);
    		// Without configuration, the message is dropped and no reply is sent.
    		if(configuredEAIListener == null) {
    			logger.error("Não foi possível encontrar a configuração do listener gateway de classe " + thisClassName + ". As requisições externas para este serviço não serão respondidas.");
    			return;
    		}
    		analyzerClassName = configuredEAIListener.getAnalyzerClassName();
    		if(analyzerClassName != null) {
    			try {
					// The configured class needs an accessible no-argument constructor and must
					// implement `RequestMessageAnalyzer`; otherwise the message is dropped.
					messageAnalyzer = (RequestMessageAnalyzer)Class.forName(analyzerClassName).newInstance();
				} catch (Exception e) {
					logger.warn("Não foi possível utilizar o messageAnalyzer configurado: " + analyzerClassName + " para listener " + thisClassName);
					return;
				}
    		} else {
    			messageAnalyzer = new EAIListenerMessageAnalyzer();
    		}
    		// Must precede `readXMLMessage` so the analyzer knows the input binding package.
    		initMessageAnalyzer(configuredEAIListener);

    		try {
    			// The cast assumes a `TextMessage`; any other type throws `ClassCastException`,
    			// which the outer catch logs.
    			messageAnalyzer.readXMLMessage(((TextMessage)msg).getText().toString());
    		} catch (XMLParserException e) {
    			logger.error("Erro ao analisar a mensagem recebida. Verificar se o código JAXB gerado é compatível com o XSD de entrada que valida este XML.", e);
    			return;
    		} catch (JMSException e) {
    			logger.error("Erro ao ler o texto da mensagem recebida.", e);
    			return;
    		}
    		try {
    			bodyIn = messageAnalyzer.getBody();
    		} catch (MessageAnalyzerException e) {
    			logger.error("Erro ao obter o body da mensagem recebida. Verificar se o código JAXB gerado é compatível com o XSD de entrada que valida este XML.", e);
    			return;
    		}
    		requestInfo = messageAnalyzer.getRequestInfo();
    		try {
    			// If this throws, the exception is kept and a reply is still built with its error
    			// code, while `bodyOut` stays null. Only a null result with no exception aborts.
    			bodyOut = createResponseBody(requestInfo, bodyIn);
    			if(bodyOut == null) {
    				logger.error("Erro na implementação do método createResponseBody. O retorno não pode ser nulo!!!");
    				return;
    			}
    		} catch (Exception e) {
    			localException = e;
    		}
    		builderClassName = configuredEAIListener.getBuilderClassName();
    		if(builderClassName != null) {
    			try {
					messageBuilder = (ResponseMessageBuilder)Class.forName(builderClassName).newInstance();
				} catch (Exception e) {
					logger.warn("Não foi possível utilizar o messageBuilder configurado: " + builderClassName + " para listener " + thisClassName);
					return;
				}
    		} else {
    			messageBuilder = new EAIListenerMessageBuilder();
    		}
    		// Passes the output binding package, the configuration and any caught exception; this
    		// must happen before `buildXMLMessage`.
    		initMessageBuilder(configuredEAIListener, localException);
    		try {
    			msgText = messageBuilder.buildXMLMessage(bodyOut);
    		} catch (MessageBuilderException e) {
    			logger.error("Erro ao construir a mensagem a ser retornada. Verificar se o código JAXB gerado é compatível com o XSD de saída que valida este XML.", e);
    			return;
    		} catch (RuntimeException e) {
    			logger.error("Erro ao construir a mensagem a ser retornada. Verificar se o código JAXB gerado é compatível com o XSD de saída que valida este XML.", e);
    			return;
    		}
    		try {
    			// The reply goes to the queue named in the request's `JMSReplyTo`.
    			Queue queue = (Queue)msg.getJMSReplyTo();
    			sender =  session.createSender(queue);
    			TextMessage textMessage = session.createTextMessage(msgText);
    			// The request's message ID becomes the reply's correlation ID, so the requester
    			// can match the reply to its request.
    			textMessage.setJMSCorrelationID(msg.getJMSMessageID());
    			sender.send(textMessage);
    		} catch (JMSException e) {
    			logger.error("Erro no envio da mensagem de retorno.", e);
    			return;
    		} finally {
    			try {
    				if(sender != null) {
    					sender.close();
    				}
    			} catch (JMSException e) {
    			}
    		}
    	} catch (Exception ex) {
    		// Catch-all, so no exception escapes `onMessage`; the client then gets no reply.
    		logger.error("Ocorreu algum erro no tratamento da mensagem recebida. O sistema cliente não recebeu a mensagem!!!", ex);
    	}
    }

    public void create() {
        try {
        	String connFactoryJNDIName = EAIListenerConfigManager.getInstance().getConfiguredConnectionFactory();
        	if(connFactoryJNDIName == null) {
        		logger.error("Cannot get connection factory name in configuration. As requisições externas ao sistema não serão respondidas.");
        		return;
        	}
            // Resolves the configured JNDI name to a `QueueConnectionFactory`.
            QueueConnectionFactory factory = ServiceLocator.getInstance().getQueueConnectionFactory(connFactoryJNDIName);
            connection = factory.createQueueConnection();
            // false means non-transacted; received messages are acknowledged automatically.
            session = connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
            // Starts delivery of incoming messages on this connection.
            connection.start();
            logger.debug("QueueConnection started!!!");
        } catch (ServiceLocatorException ex) {
            logger.error("Cannot get connection factory.", ex);
        } catch (JMSException ex) {
            logger.error("Cannot create connection/session.", ex);
            remove();
        }
    }
    /**
     * Null-safe. The session is closed before the connection, each in its own try, so a failure
     * closing one does not skip the other.
     */
    public void remove() {
        try {
            if (session != null) {
                session.close();
            }
        } catch (JMSException ex) {
            logger.error("Cannot close session.", ex);
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (JMSException ex) {
            logger.error("Cannot close connection.", ex);
        }
        logger.debug("Queue Connection closed.");
    }

    /**
     * Final and empty, so subclasses cannot override it; in this class the reply body comes from
     * `createResponseBody`.
     */
    protected final void processRequestBody(RequestInfoTO requestInfo, Object body) {
	}

	/**
	 * Prepares the builder for one reply: output binding package, listener configuration and the
	 * exception, or null on success.
	 */
	private void initMessageBuilder(ConfiguredEAIListenerGateway configuredListener, Exception localException) {
		messageBuilder.setCurrentXmlBindingPkg(configuredListener.getXmlBindingPkgOut());
		messageBuilder.setConfiguredGateway(configuredListener);
		messageBuilder.setLocalException(localException);
	}

	/**
	 * Gives the analyzer the input binding package used to parse the request.
	 */
	private void initMessageAnalyzer(ConfiguredEAIListenerGateway configuredListener) {
		messageAnalyzer.setCurrentXmlBindingPkg(configuredListener.getXmlBindingPkgIn());

	}
}
