package br.com.bravatro.framework.foundation.config;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gerencia a configuracao do sistema a partir do arquivo config.xml
 * Implementado como Singleton.
 */
public class ConfigManager {

	private Configuration config;
	
    private static final Log logger = LogFactory.getLog(ConfigManager.class);

    /**
     * Holder to get the singleton instance.
     *
     */
    private static class ConfigManagerHolder {
        /**
         * Built on first call to getInstance, through the holder-class idiom.
         */
        private static ConfigManager instance = new ConfigManager();
	}

    /**
     * Factory method.
     * @return instance Instancia do objeto
     */
    public static synchronized ConfigManager getInstance() {
        // After release() the next call builds a new instance.
        if (ConfigManagerHolder.instance == null) {
            ConfigManagerHolder.instance = new ConfigManager();
        }
        return ConfigManagerHolder.instance;
    }

    /**
     * Libera os recursos.
     */
	public static synchronized void release() {
	    logger.info("release instance.");
		// The next getInstance builds a new instance and reads config.xml again.
		ConfigManagerHolder.instance = null;
	}

	/**
	 * Construtor do objeto. Le o arquivo config.xml
	 */
	private ConfigManager() {
	    
	    try {
			ConfigurationFactory factory = new ConfigurationFactory();
			// This path has no leading slash, so config.xml is looked up in this class's own
			// package directory.
			URL configURL = getClass().getResource("config.xml");
			factory.setConfigurationURL(configURL);
			config = factory.getConfiguration();
			logger.info("ConfigManager criado!!!");
		} catch (ConfigurationException ex) {
			// Both failures only log and leave config null. Every accessor except getSubset then
			// throws ConfigException.
			logger.fatal("Cannot properly initializate ConfigManager. config.xml file exists and is well formed?", ex);
		} catch (RuntimeException ex) {
			logger.fatal("Cannot properly initializate ConfigManager. config.xml file exists and is well formed?", ex);
		}
	}

    /**
     * Construtor que recebe um objeto contendo a configuração a ser usada.
     * 
     * @param config Um objeto contendo a configuração.
     */
	private ConfigManager(Configuration config) {
	    // Used only by getSubset. It skips loading config.xml, and the result is not the
	    // singleton.
	    this.config = config;
	}

	/**
	 * Obtem o valor de uma propriedade contida no config.xml
	 * @param key Chave da propriedade (node/sub-node)
	 * @return Valor da propriedade
	 * @throws ConfigException Quando a chave nao eh encontrada
	 */
	public String getProperty(String key) throws ConfigException {
		
	    String value = null;
	    if (config == null) {
	        logger.error("Cannot get value, ConfigManager not working.");
	        throw new ConfigException("Cannot get value, ConfigManager not working.");

	    } else {
		    try {
			    // A missing key comes back as null from Commons Configuration rather than
			    // throwing. Only runtime errors are wrapped.
			    value = config.getString(key);
			} catch (RuntimeException e) {
				logger.warn("Key: " + key + ", não encontrada");
			    throw new ConfigException("Cannot get value. Key não encontrada.", e);
			}
	    }

		return value;
	}
	
	public boolean contains(String key) throws ConfigException {
	    
	    // Reports whether the exact key exists. Runtime errors are wrapped in ConfigException.
	    if (config == null) {
	        logger.error("Cannot get value, ConfigManager not working.");
	        throw new ConfigException("Cannot get value, ConfigManager not working.");

	    } else {
	        
		    try {
			    return config.containsKey(key);
			} catch (RuntimeException e) {
				logger.warn("Erro: " + key);
			    throw new ConfigException("Erro ao obter propriedade.", e);
			}
	    }
	}
	
	public Iterator getKeys(String key) throws ConfigException {
        
        Iterator value = null;
        if (config == null) {
            logger.error("Cannot get value, ConfigManager not working.");
            throw new ConfigException("Cannot get value, ConfigManager not working.");

        } else {
            try {
                // Iterates the keys that start with the given prefix.
                value = config.getKeys(key);
            } catch (RuntimeException e) {
                logger.warn("Key: " + key + ", não encontrada");
                throw new ConfigException("Cannot get value. Key não encontrada.", e);
            }
        }

        return value;
    }

	/**
	 * Obtem um objeto contendo as propriedades da configuração a partir de uma chave.
	 * Como um "recorte" de propriedades. 
	 * @param key Prefixo das propriedades.
	 * @throws ConfigException Em caso de erro.
	 * @return Lista de string onde cada string representa uma propriedade.
	 */
	public List getProperties(String key) throws ConfigException {
		
	    if (config == null) {
	        throw new ConfigException("Cannot get value, ConfigManager not working.");

	    } 
	    // Runtime errors here are not wrapped, so callers see them as RuntimeException.
	    return config.getList(key);
	}

    /**
     * Obtem um objeto contendo as propriedades da configuração a partir de uma chave.
     * Como um "recorte" de propriedades. 
     * @param key Prefixo das propriedades.
     * @return Um objeto contendo o subset de propriedades (a sub-configuração).
     */
    public ConfigManager getSubset(String key) {
        // If config.xml failed to load, config is null and this throws NullPointerException
        // instead of ConfigException.
        return new ConfigManager(config.subset(key));
    }
    
}
