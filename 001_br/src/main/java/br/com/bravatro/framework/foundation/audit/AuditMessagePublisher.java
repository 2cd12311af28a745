/*
 * Contract for sinks that receive one finished audit message as text.
 */
package br.com.bravatro.framework.foundation.audit;

public interface AuditMessagePublisher {

	void publish(String auditMessage);
}
