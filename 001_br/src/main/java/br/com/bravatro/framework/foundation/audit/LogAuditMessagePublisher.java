/*
 * Writes audit messages to this class's logger at debug level, so they appear only when debug
 * logging is enabled for it.
 */
package br.com.bravatro.framework.foundation.audit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final class LogAuditMessagePublisher implements AuditMessagePublisher {

	private static final Log logger = LogFactory.getLog( LogAuditMessagePublisher.class );

	public LogAuditMessagePublisher() {
	}
	
	
	public void publish(String auditMessage) {
		logger.debug(auditMessage);
	}
}
