/*
 * Gathers the service name, parameters and any exception of one call. When standard auditing is
 * enabled, it turns them into XML with XMLHelper and hands the text to a publisher. The publisher
 * class is named in AuditConfigManager and instantiated reflectively on each send. Callers fill
 * the object through the setters and putParameter, then call sendAuditInformation. Checked and
 * runtime failures along the way are logged and swallowed, so auditing does not break the audited
 * call.
 */
package br.com.bravatro.framework.foundation.audit;

import br.com.bravatro.framework.foundation.xml.XMLHelper;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

public class StandardAudit {
	
    private static final Log logger = LogFactory.getLog( StandardAudit.class );
    
	private String serviceName;
	/**
	 * Raw list kept in call order. putParameter and the pending exception both append to it, and
	 * it is passed whole to XMLHelper with the service name.
	 */
	private List parameters = new ArrayList();
	private Exception exception = null;
	
	
	public boolean isEnabled() {
		return AuditConfigManager.getInstance().isStandardAuditEnabled();
	}

	public void sendAuditInformation(){
		// Read from the shared configuration on every send, so a released and rebuilt
		// AuditConfigManager takes effect on the next call.
		if (!isEnabled())	return;
		try {
			// An unknown name raises ClassNotFoundException, and a null name raises
			// NullPointerException. A class that lacks AuditMessagePublisher fails at the cast
			// with ClassCastException, and newInstance needs an accessible no-argument
			// constructor.
			Class publisherClass = Class.forName(AuditConfigManager.getInstance().getStandardAuditPublisherClassName());
			AuditMessagePublisher publisher = (AuditMessagePublisher)publisherClass.newInstance();
			
			// The exception is appended after the caller's parameters, so it is the last element
			// handed to the serializer.
			if (exception != null) {
				this.parameters.add(exception);
			}
			
			String xml = XMLHelper.objectToXML(this.parameters, this.serviceName);
						
			publisher.publish(xml);
			
			if (logger.isDebugEnabled())
				logger.debug(xml);
			
		} catch (ClassNotFoundException e) {
			logger.error(new StringBuffer("A classe ").append(AuditConfigManager.getInstance().getStandardAuditPublisherClassName())
																.append(" não foi encontrada!!! A publicação das mensagens de auditoria não será realizada.").toString(), e);
		} catch (InstantiationException e) {
			logger.error(new StringBuffer("Não foi possível instanciar um objeto da classe ").append(AuditConfigManager.getInstance().getStandardAuditPublisherClassName())
																.append(" não foi encontrada!!! A publicação das mensagens de auditoria não será realizada.").toString(), e);
		} catch (IllegalAccessException e) {
			logger.error(new StringBuffer("Não foi possível construir um objeto para a classe ").append(AuditConfigManager.getInstance().getStandardAuditPublisherClassName())
																.append(" não foi encontrada!!! A publicação das mensagens de auditoria não será realizada.").toString(), e);
		} catch (IOException e) {
			logger.error("Não foi possível serializar os objetos em um documento XML.", e);
		} catch (IntrospectionException e) {
			logger.error("Não foi possível serializar os objetos em um documento XML.", e);
		} catch (SAXException e) {
			logger.error("Não foi possível serializar os objetos em um documento XML.", e);
		} catch (ClassCastException e) {
			logger.error(new StringBuffer("O objeto da classe ").append(AuditConfigManager.getInstance().getStandardAuditPublisherClassName())
						.append(" não implementa a interface br.com.bravatro.framework.foundation.audit.AuditMessagePublisher!!! ")
						.append("A publicação dos tokens de auditoria não será realizada.").toString(), e);
		} catch (RuntimeException e) {
			logger.error("Não foi possível publicar a mensagem de auditoria.", e);
		}
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * Null and duplicate values are accepted and kept in call order.
	 */
	public void putParameter(Object parameter) {
		this.parameters.add(parameter);
	}
	
	public void setException(Exception e) {
		this.exception = e;
	}
	
	public void setResult(Object result) {
	}
}
