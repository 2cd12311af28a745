/*
 * Sends start and release tokens for one service call through a TokenPublisher whose class name
 * comes from AuditConfigManager. It does nothing while token auditing is disabled. Call
 * setServiceName and setRequestInfo first, since both send methods pass these fields unchanged to
 * the publisher. Each send loads the class and creates a new publisher, so the start and release
 * calls share only those two fields. Reflection, cast and runtime failures are logged and not
 * rethrown.
 */
package br.com.bravatro.framework.foundation.audit;

import br.com.bravatro.framework.service.to.RequestInfoTO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TokenAudit {
	
	
    private static final Log logger = LogFactory.getLog( TokenAudit.class );
    

	/**
	 * Both stay null until set. With TokenPublisherDAO, a null service name makes the publisher
	 * log an error and skip the query.
	 */
	private String serviceName;
	private RequestInfoTO requestInfo;
	

	public void setRequestInfo(RequestInfoTO requestInfo){
		this.requestInfo = requestInfo;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Asks the shared AuditConfigManager on every call instead of caching the flag, so it follows
	 * the current instance.
	 */
	public boolean isEnabled() {
		return AuditConfigManager.getInstance().isTokenAuditEnabled();
	}

	
	public void sendStartToken(){
		if (!isEnabled())	return;
		try {
			// A null class name makes Class.forName throw NullPointerException. That lands in the
			// RuntimeException catch, along with runtime failures raised inside the publisher.
			Class publisherClass = Class.forName(AuditConfigManager.getInstance().getTokenAuditPublisherClassName());
			// Class.newInstance needs an accessible no-argument constructor, which
			// TokenPublisherDAO declares.
			TokenPublisher publisher = (TokenPublisher)publisherClass.newInstance();
			publisher.publishStart(this.serviceName, this.requestInfo);
		} catch (ClassNotFoundException e) {
			logger.error(new StringBuffer("A classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
						.append(" não foi encontrada!!! A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (InstantiationException e) {
			logger.error(new StringBuffer("Não foi possível instanciar um objeto da classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
						.append(" não foi encontrada!!! A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (IllegalAccessException e) {
			logger.error(new StringBuffer("Não foi possível construir um objeto para a classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
						.append(" não foi encontrada!!! A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (ClassCastException e) {
			logger.error(new StringBuffer("O objeto da classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
						.append(" não implementa a interface br.com.bravatro.framework.foundation.audit.TokenPublisher!!! ")
						.append("A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (RuntimeException e) {
			logger.error("Não foi possível publicar o token de auditoria.", e);
		}
	}

	/**
	 * Same steps and error handling as sendStartToken, ending in publishRelease instead of
	 * publishStart.
	 */
	public void sendReleaseToken(){
		if (!isEnabled())	return;
		try {
			Class publisherClass = Class.forName(AuditConfigManager.getInstance().getTokenAuditPublisherClassName());
			TokenPublisher publisher = (TokenPublisher)publisherClass.newInstance();
			// A null requestInfo makes TokenPublisherDAO throw NullPointerException at getCallId,
			// which the RuntimeException catch below logs.
			publisher.publishRelease(this.serviceName, this.requestInfo);
		} catch (ClassNotFoundException e) {
			logger.error(new StringBuffer("A classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
						.append(" não foi encontrada!!! A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (InstantiationException e) {
			logger.error(new StringBuffer("Não foi possível instanciar um objeto da classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
						.append(" não foi encontrada!!! A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (IllegalAccessException e) {
			logger.error(new StringBuffer("Não foi possível construir um objeto para a classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
						.append(" não foi encontrada!!! A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (ClassCastException e) {
			logger.error(new StringBuffer("O objeto da classe ").append(AuditConfigManager.getInstance().getTokenAuditPublisherClassName())
					.append(" não implementa a interface br.com.bravatro.framework.foundation.audit.TokenPublisher!!! ")
					.append("A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (RuntimeException e) {
			logger.error("Não foi possível publicar o token de auditoria.", e);
		}
	}
	
}
