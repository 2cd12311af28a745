package br.com.bravatro.framework.foundation.security.ldap;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton que contém as exceptions do LDAP
 */
public class LDAPErrorCodes {

    /* 
     * Constante que contem o nome do Log.
     */
    private static final Log logger = LogFactory.getLog(LDAPErrorCodes.class);

    /**
     * Prefixo da chave na base de configuração.
     */
    private static final String LDAP_EXCEPTIONS_PREFIX = "activeDirectory.exceptions";

    private Map mapExceptions = new HashMap();

    /**
     * Carrega os códigos de erro do LDAP a partir da configuração.
     */
    private LDAPErrorCodes() {

        ConfigManager manager = ConfigManager.getInstance();

        try {
            ConfigManager managerSubSet = manager.getSubset(LDAP_EXCEPTIONS_PREFIX);

            Iterator it = managerSubSet.getKeys("");

            while (it.hasNext()) {
                String key = (String) it.next();

                if (logger.isDebugEnabled()) {
                    logger.debug(new StringBuffer("XML Key: ").append(key));
                }
                
                String value = manager.getProperty(LDAP_EXCEPTIONS_PREFIX + "." + key);
                
                
                if (logger.isDebugEnabled()) {
                    logger.debug(new StringBuffer("XML Value: ").append(value));
                }

                // The map is inverted relative to the configuration. The configured value (the
                // error code) becomes the key, and the key under the prefix (the exception class
                // name) becomes the value. Two entries with the same code keep only the last one
                // read.
                mapExceptions.put(value, key);
            }

        } catch (ConfigException e) {
            // When the prefix is missing the map stays empty, so LDAPCodeTranslator never matches
            // a code.
            logger.error(new StringBuffer().append("Prefix: '").append(LDAP_EXCEPTIONS_PREFIX)
                    .append("', não encontrado!").toString());
        }
    }
    
    /**
     * Implementação de Singleton
     */
    private static class LDAPErrorCodesHolder {
        /**
         * The instance, and with it the configuration read, is built on the first call to
         * getInstance, and again by getInstance after release.
         */
        private static LDAPErrorCodes instance = new LDAPErrorCodes();
    }

    public static synchronized LDAPErrorCodes getInstance() {
        // After release() the next call builds a new instance.
        if (LDAPErrorCodesHolder.instance == null) {
            LDAPErrorCodesHolder.instance = new LDAPErrorCodes();
        }
        return LDAPErrorCodesHolder.instance;
    }
    
    
    /**
     * Libera recursos internos da instância atual para garbage collection.
     */
    public static synchronized void release()
    {
        logger.info("release instance.");
        LDAPErrorCodesHolder.instance = null;
    }

    /**
     * @return Map Obtenção do Map do LDAP
     */
    public Map getMapExceptions() {
        return mapExceptions;
    }
}
