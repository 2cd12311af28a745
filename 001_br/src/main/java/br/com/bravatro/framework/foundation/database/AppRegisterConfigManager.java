/*
 * Reads whether database registration of the application is switched on and which class performs
 * it, and keeps the result in a lazily built singleton. The constructor never throws. A missing
 * config manager, an unreadable key, an unknown class or a class that cannot be instantiated as an
 * AppRegister is logged and leaves the feature disabled. release() lets the next getInstance()
 * read the configuration again.
 */
package br.com.bravatro.framework.foundation.database;

import br.com.bravatro.framework.foundation.config.ConfigManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ConfigManager para o registro de aplicacoes.
 * Esta classe encapsula o acesso as configuracoes do ConfigManager.
 * Nao lanca excecoes, imprime logs de warn e error quando necessario.
 * 
 */
public class AppRegisterConfigManager {
	private static final Log logger = LogFactory.getLog (AppRegisterConfigManager.class);
	
	private static final String enabled_key = "app.database_register.enabled";
	private static final String class_key = "app.database_register.registerClass";
	
	/**
	 * Starts false, so every early return or failed read leaves registration off.
	 */
	private boolean enabled = false;
	
	/**
	 * Set once the class name resolves, and stays set even if the instantiation check below turns
	 * the feature off.
	 */
	private Class registerClass = null;
		
	private AppRegisterConfigManager () {
		ConfigManager cfgManager = ConfigManager.getInstance();
		if (cfgManager == null) {
			logger.error ("Não foi possível obter o gerenciador de configuração, cfgManager == null!!!" +
					"A configuração de AppRegister não será realizada e o registro da" +
					" aplicação na base de dados não será habilitada.");
			return;
		}
		
		try {
			String value = cfgManager.getProperty(enabled_key);
			if (value != null) {
				// Boolean.valueOf yields true only for "true" in any letter case, so a value such
				// as "yes" or "1" disables the feature.
				enabled = Boolean.valueOf(value).booleanValue();
			}
		} catch (Exception ex) {
			logger.warn("Erro ao ler configuração relacionada ao AppRegister. " +
					"A funcionalidade de registro da aplicação na base de dados não" +
					" será habilitada.");
		}
		
		// The class key is read only when the feature is on.
		if (enabled) {
			String registerClassName = null;
			try {				
				registerClassName = cfgManager.getProperty(class_key);
				registerClass = Class.forName(registerClassName);		
			} catch (ClassNotFoundException ex) {
				logger.warn(new StringBuffer("Erro ao obter classe configurada").append(" para AppRegister: ").append(registerClassName).append(". ").
						append("A classe configurada existe?").append(" ").
						append("A funcionalidade de registro da aplicação na base de dados não" +
								" será habilitada.").toString(), ex);
				enabled = false;
			} catch (Exception ex) {
				logger.warn("Erro ao ler configuração relacionada ao AppRegister. " +
						"A funcionalidade de registro da aplicação na base de dados não" +
						" será habilitada.", ex);
				enabled = false;
			}
		}
		
		//valida a instanciacao da classe configurada.
		if (enabled) {
			try {
				// The instance is only a probe. Creating and casting it checks that the class has
				// a usable no-argument constructor and implements AppRegister, and a failed cast
				// also lands in the catch below.
				AppRegister o = (AppRegister)registerClass.newInstance();
			} catch (Exception ex) {
				logger.warn(new StringBuffer("Erro ao obter instância da classe configurada para AppRegister: ").append(registerClass.getName()).append(". ").
					append("A classe configurada implementa a interface br.com.bravatro.framework.foundation.database.AppRegister e possui" +
							" um construtor default?").append(" ").
					append("A funcionalidade de registro da aplicação na base de dados não" +
							" será habilitada.").toString(), ex);
				enabled = false;
			}
		}
	}

	/**
	 * The holder's initializer builds the first instance on first access, and synchronization
	 * keeps concurrent callers from building two after a release.
	 */
	public static synchronized AppRegisterConfigManager getInstance() {
		// After release() the next call builds a new instance.
		if (AppRegisterConfigManagerHolder.instance == null) {
			AppRegisterConfigManagerHolder.instance = new AppRegisterConfigManager();
		}
		return AppRegisterConfigManagerHolder.instance;
	}

	/**
	 * Drops the instance; the next getInstance builds a new one.
	 */
	public static synchronized void release() {
		 logger.info("release instance.");
		 AppRegisterConfigManagerHolder.instance = null;
	}
		
	private static class AppRegisterConfigManagerHolder {
		private static AppRegisterConfigManager instance = new AppRegisterConfigManager();
	}

	public Class getRegisterClass() {
		return registerClass;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
