/*
 * Reads the audit switches and publisher class names from ConfigManager into one shared instance.
 * StandardAudit and TokenAudit query that instance on every send. release() drops the instance, so
 * the next getInstance builds a new one and reads the configuration again. A failure while reading
 * leaves both flags false, so auditing stays off and the constructor does not throw.
 */
package br.com.bravatro.framework.foundation.audit;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AuditConfigManager {
	
	private static final Log logger = LogFactory.getLog(AuditConfigManager.class);
	
	/**
	 * Defaults hold when reading fails: flags false, class names null. The flags are assigned only
	 * after every property has been read.
	 */
	private boolean tokenAuditEnabled = false;
	private boolean standardAuditEnabled = false;
	private boolean sendStandardAuditToQueue = false;
	private String standardAuditPublisherClassName = null;
	private String tokenAuditPublisherClassName = null;
	
	/**
	 * Private, so instances come only from getInstance. Returns early with the defaults when no
	 * ConfigManager is available.
	 */
	private AuditConfigManager(){
		ConfigManager cfgManager = ConfigManager.getInstance();
		if (cfgManager == null) {
			logger.error("Não foi possível obter o gerenciador de configuração, cfgManager == null!!!" +
					"A configuração de auditoria não será realizada e auditoria não será habilitada.");
			return;
		}
		try {
			String strIsTokenAuditEnabled = cfgManager.getProperty("audit.tokenAudit.enabled");
			String strIsStandardAuditEnabled = cfgManager.getProperty("audit.standardAudit.enabled");
			String strSendStandardAuditToQueue = cfgManager.getProperty("audit.standardAudit.sendAuditToQueue");
			
			this.standardAuditPublisherClassName = cfgManager.getProperty("audit.standardAudit.publisherClassName");
			this.tokenAuditPublisherClassName = cfgManager.getProperty("audit.tokenAudit.publisherClassName");
			
			
			// Boolean.valueOf gives true only for "true" in any letter case. A null property or a
			// value such as "yes" turns the flag off.
			this.tokenAuditEnabled = Boolean.valueOf(strIsTokenAuditEnabled);
			this.standardAuditEnabled = Boolean.valueOf(strIsStandardAuditEnabled);
			this.sendStandardAuditToQueue = Boolean.valueOf(strSendStandardAuditToQueue);
			logger.info("AuditConfigManager criado!!!");
		} catch (ConfigException ex) {
			// Logs ex.getCause() rather than ex itself, so the entry shows the underlying
			// configuration failure.
			logger.error("Erro ao obter configurações de auditoria. O arquivo audit.xml existe?" +
					" Foi incluído no arquivo config.xml?", ex.getCause());
		} catch (RuntimeException ex) {
			logger.error("Erro ao ler configurações de auditoria. O arquivo audit.xml existe mas os valores estão incorretos.", ex);
		}
	}
	
	/**
	 * Holder idiom: the JVM builds the instance on the first getInstance call, when this class is
	 * initialised, and again by getInstance after release.
	 */
	private static class AuditConfigManagerHolder {
		private static AuditConfigManager instance = new AuditConfigManager();
	}
	
	/**
	 * Synchronized with release, so a caller cannot see the instance cleared between the null
	 * check and the return.
	 */
	public static synchronized AuditConfigManager getInstance() {
		// After release() the next call builds a new instance.
		if (AuditConfigManagerHolder.instance == null) {
			AuditConfigManagerHolder.instance = new AuditConfigManager();
		}
		return AuditConfigManagerHolder.instance;
	}

	/**
	 * Drops the instance; the next getInstance builds a new one.
	 */
	public static synchronized void release(){
		logger.info("release instance.");
		AuditConfigManagerHolder.instance = null;		
	}
	
	
	public boolean isStandardAuditEnabled() {
		return this.standardAuditEnabled;
	}

	public boolean isTokenAuditEnabled() {
		return this.tokenAuditEnabled;
	}
	
	public boolean isSendStandardAuditToQueue() {
		return this.sendStandardAuditToQueue;
	}

	public String getStandardAuditPublisherClassName() {
		return standardAuditPublisherClassName;
	}

	public String getTokenAuditPublisherClassName() {
		return tokenAuditPublisherClassName;
	}

	
	
}
