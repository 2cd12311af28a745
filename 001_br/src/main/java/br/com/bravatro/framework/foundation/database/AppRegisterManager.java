/*
 * Registers the current module and action with the database when the configured AppRegister is
 * enabled, creating a fresh register object on each call.
 */
package br.com.bravatro.framework.foundation.database;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppRegisterManager {
	private static final Log logger = LogFactory.getLog (AppRegisterManager.class);
	
	public void register(String moduleName, String actionName) {
		AppRegisterConfigManager appRegCfgManager = AppRegisterConfigManager.getInstance();
		if (appRegCfgManager.isEnabled()) {
			try {
				AppRegister register = 
					(AppRegister) appRegCfgManager.getRegisterClass().newInstance();
				register.register(moduleName, actionName);
			} catch (Exception ex) {
				logger.error("Erro ao registrar aplicação na base de dados", ex);
			}
		}
	}
}
