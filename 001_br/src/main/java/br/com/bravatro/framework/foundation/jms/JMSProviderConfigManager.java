/*
 * Reads each JMS provider entry under "jms.providers" once, when the singleton is built, and keeps
 * its principal, credentials, URL and initial context values. addConfiguration normalizes each
 * entry's attribute map and stores it under "jms.providers.<id>". The four public getters all go
 * through getProperty, using an index into ATTRIBUTE_KEYS. If reading the configuration fails, the
 * map stays empty, and every lookup logs a warning and returns null. release() drops the instance,
 * so the next getInstance() reads the configuration again.
 */
package br.com.bravatro.framework.foundation.jms;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.config.xml.AttributeSet;
import br.com.bravatro.framework.foundation.config.xml.ConfigHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gerencia as configurações relacionadas aos JMS Providers.
 */
public class JMSProviderConfigManager {
	
	private static final Log logger = LogFactory.getLog(JMSProviderConfigManager.class);
	private static final String JMS_PROVIDERS_PREFIX = "jms.providers";
	private Map jmsProvidersConfig = new HashMap();
	
	/**
	 * The getters depend on this order: 0 principal, 1 credentials, 2 url, 3 initialContext.
	 */
	private static final String ATTRIBUTE_KEYS[] = {"principal", "credentials", "url", "initialContext"};

	private JMSProviderConfigManager() {
		ConfigManager configMgr = ConfigManager.getInstance();
		try {
			addConfiguration(configMgr.getSubset(JMS_PROVIDERS_PREFIX).getKeys(""));
		} catch (ConfigException e) {
			logger.error("Erro ao obter configurações de JMS Providers. O arquivo jms.xml existe? Foi incluído no config.xml? Os componentes relacionados não funcionarão.", e.getCause());
		}
	}
	
	/**
	 * Recupera todos os JMS Providers configurados.
	 * 
	 * @param itKeys IT das keys dos JMS Providers
	 * @throws ConfigException
	 */
	private void addConfiguration(Iterator itKeys) throws ConfigException{
		AttributeSet keySet = new AttributeSet(ATTRIBUTE_KEYS);
		Map attributeValueMaps = ConfigHelper.getValues(itKeys, keySet, JMS_PROVIDERS_PREFIX);
		
		Iterator iter = attributeValueMaps.keySet().iterator();
		while(iter.hasNext()) {
			
			String providerId = (String) iter.next();
			Map attributesTag = (Map) attributeValueMaps.get(providerId);
			
			// A tag principal deve conter " " caso não contenha o valor
			String principal = (String) attributesTag.get(ATTRIBUTE_KEYS[0]);
			// An absent principal is stored as a single space, so getPrincipal returns " " rather
			// than null for a configured provider.
			attributesTag.put(ATTRIBUTE_KEYS[0], (principal != null) ? principal : " ");
			
			// A tag credentials deve conter " " caso não contenha o valor
			String credentials = (String) attributesTag.get(ATTRIBUTE_KEYS[1]);
			// The same single-space fallback applies, so getCredencials returns " " when no
			// credentials are configured.
			attributesTag.put(ATTRIBUTE_KEYS[1], (credentials != null) ? credentials : " ");
			
			// A tag url deve ter se certificar que a sintaxe esteja correta
			String url = (String) attributesTag.get(ATTRIBUTE_KEYS[2]);
			url = url.replaceAll(";", ",");
			attributesTag.put(ATTRIBUTE_KEYS[2], url);
			
			String initialContext = (String) attributesTag.get(ATTRIBUTE_KEYS[3]);
			attributesTag.put(ATTRIBUTE_KEYS[3], initialContext);
			
			// Credentials are kept out of this log line; the principal is logged as read from
			// configuration, before the space fallback.
			logger.info(new StringBuffer("[").append(providerId).append("] Os seguintes valores estão configurados para: ") 
					.append(JMS_PROVIDERS_PREFIX).append(".").append(providerId)
					.append("\n Principal : ")
					.append(principal)
					.append("\n URL: ")
					.append(url)
					.append("\n InitialContext: ")
					.append(initialContext)
			.toString());			
			
			// Because of this prefixed key, getters need "jms.providers.main" rather than "main".
			jmsProvidersConfig.put(new StringBuffer(JMS_PROVIDERS_PREFIX).append(".").append(providerId).toString(), attributesTag);
		}
	}

	private static class JMSProviderConfigManagerHolder {
		private static JMSProviderConfigManager instance = new JMSProviderConfigManager();
	}

	/**
	 * After release() the next call builds a new instance, which reads the configuration again.
	 */
	public static synchronized JMSProviderConfigManager getInstance() {
		// After release() the next call builds a new instance.
		if (JMSProviderConfigManagerHolder.instance == null) {
			JMSProviderConfigManagerHolder.instance = new JMSProviderConfigManager();
		}
		return JMSProviderConfigManagerHolder.instance;
	}
	
	public static synchronized void release() {
		logger.info("release instance.");
		JMSProviderConfigManagerHolder.instance = null;
	}
	
	/**
	 * An unknown id logs a warning and returns null; a known id returns whatever string is stored
	 * at ATTRIBUTE_KEYS[property].
	 */
	private String getProperty(String id, int property) {
		Map attributes = (Map) jmsProvidersConfig.get(id);
		if (attributes != null) {
			return (String)attributes.get(ATTRIBUTE_KEYS[property]);
		} else {
			logger.warn(new StringBuffer("O id ").append(id).append(" não está configurado"));
			return null;
		}
	}
	
	/**
	 * @return Returns the principal.
	 */
	public String getPrincipal(String id) {
		return getProperty(id, 0);
	}
	
	/**
	 * @return Returns the credentials.
	 */
	public String getCredencials(String id) {
		return getProperty(id, 1);
	}
	
	/**
	 * @return Returns the url.
	 */
	public String getURL(String id) {
		return getProperty(id, 2);
	}
	
	/**
	 * @return Returns the initialContextFactory.
	 */
	public String getInitialContextFactory(String id) {
		return getProperty(id, 3);
	}
	
}
