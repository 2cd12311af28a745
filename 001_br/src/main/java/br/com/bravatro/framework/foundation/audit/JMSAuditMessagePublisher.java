/*
 * Sends an audit message to a JMS queue through the fixed connection factory jms/AuditConnFactory.
 * The queue name is read from configuration on each publish. Configuration and sender failures are
 * logged, not rethrown, so the caller carries on.
 */
package br.com.bravatro.framework.foundation.audit;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.jms.MessageSender;
import br.com.bravatro.framework.foundation.jms.MessageSenderException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final class JMSAuditMessagePublisher implements AuditMessagePublisher {
	
	private static final String jmsConnectionFactoryName = "jms/AuditConnFactory";
	
	private static final Log logger = LogFactory.getLog( JMSAuditMessagePublisher.class );

	public JMSAuditMessagePublisher() {
	}
	
	
	public void publish(String auditMessage) {
		
		ConfigManager cfgManager = ConfigManager.getInstance();
		try {
			// The queue name is looked up per message rather than stored in a field.
			String queueName = cfgManager.getProperty("audit.JMSAuditPublisher.queueName");
			// A new MessageSender is built for each message, so no sender state carries over
			// between calls.
			MessageSender sender = new MessageSender();
			sender.send(jmsConnectionFactoryName, queueName, auditMessage);
		} catch (ConfigException e) {
			logger.error( "Não foi possível publicar a mensagem devido a um problema de configuração da auditoria.", e );
		} catch (MessageSenderException e) {
			logger.error( "Não foi possível publicar a mensagem devido a um problema de condiguração/infraestrutura de JMS.", e );
		}
	}
}
