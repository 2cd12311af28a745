package br.com.bravatro.framework.foundation.cache;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gerencia configuracao do Cache.
 * Acessa o arquivo cache.xml para obter a configuracao.
 */
public class CacheConfigManager {
    
    /**
     * Keys are class names trimmed on load; lookups use the name exactly as given, so the match is
     * case- and whitespace-sensitive.
     */
    private Map classes = new HashMap();
    private boolean enabled = false;

    private static final Log logger = LogFactory.getLog(CacheConfigManager.class);

	// Singleton
    private static class CacheConfigManagerHolder {
		private static CacheConfigManager instance = new CacheConfigManager();
	}
	/**
	 * Factory Method
	 * 
	 * @return Instacia deste objeto.
     *
	 */
    public static synchronized CacheConfigManager getInstance() {
    	// After release() the next call builds a new instance.
    	if (CacheConfigManagerHolder.instance == null) {
    	    CacheConfigManagerHolder.instance = new CacheConfigManager();
    	}
    	return CacheConfigManagerHolder.instance;
    }
	/**
     * Libera os recursos.
     */
	public static synchronized void release() {
	    logger.info("release instance.");
		// The next getInstance builds a new instance and reads cache.xml again.
		CacheConfigManagerHolder.instance = null;
	}


	/**
	 * Construtor.
	 * Le o arquivo cache.xml
	 */
	private CacheConfigManager() {

		// Without a ConfigManager the cache stays disabled.
		ConfigManager cfgManager = ConfigManager.getInstance();
		if (null == cfgManager) {
			logger.error("Não foi possível obter o gerenciador de "+
                            "configuração, cfgManager == null!!!"+
                            "A configuração de cache não será realizada e o cache não será habilitado.");
			return;
		}
			
		try {
			// Obtem a configuracao
			String strIsEnabled = cfgManager.getProperty("cache.isEnabled");
		    // A missing or null value, or anything other than "true" in any case, gives false.
		    enabled = Boolean.valueOf(strIsEnabled).booleanValue();
			
		    // Processa
			if (enabled) {
				// Later calls overwrite earlier ones for the same class name. A class listed under
				// both ETERNA and CURTISSIMA ends up CURTISSIMA.
				addClasses(CacheDuration.ETERNA, cfgManager.getProperties(CacheDuration.ETERNA.toString()));  
				addClasses(CacheDuration.LONGA, cfgManager.getProperties(CacheDuration.LONGA.toString()));
				addClasses(CacheDuration.CURTA, cfgManager.getProperties(CacheDuration.CURTA.toString()));
				addClasses(CacheDuration.MUITOCURTA, cfgManager.getProperties(CacheDuration.MUITOCURTA.toString()));
				addClasses(CacheDuration.CURTISSIMA, cfgManager.getProperties(CacheDuration.CURTISSIMA.toString()));
			}
			logger.info("Configuracao do cache ok !!!");
		}
		catch (ConfigException ex) {
			logger.error("Erro ao obter configurações de cache. O arquivo cache.xml existe? Foi incluído no arquivo config.xml?", 
                            ex.getCause());
		}
		catch (RuntimeException ex) {
			// The enabled flag is already set by now. A failure part way leaves the cache enabled
			// with only the durations read so far. This catch also covers a non-String list entry.
			logger.error("Erro ao obter configurações de cache. O arquivo cache.xml existe mas os valores devem estar incorretos.", ex);
		}

	}
	/**
	 * Obtem a duracao do cache para dado serviço.
     *  
	 * @param serviceName Nome da classe do servico 
	 * @return Duracao do cache configurada
	 */
    public CacheDuration getDuracao(String serviceName) {
        
    	// Null means either caching is off or the service is not configured. Callers cannot tell
    	// which.
    	if (!enabled) return null;
    	
        Object obj = classes.get(serviceName);
        
        if (null == obj) return null;
        
        CacheableService cacheableService = (CacheableService) obj;
        return cacheableService.getDuracao();
    }
    /**
     * Indica se uma classe eh "cacheable".
     * 
     * @param serviceName Nome da classe.
     * @return Se o servico eh cacheable ou nao. true: eh. false: nao eh.
     * @see CacheDuration
     */
    public boolean isClassCacheable(String serviceName) {
        
    	return (getDuracao(serviceName) != null); 
    }
    /**
     * Indica se o cache eh habilitadoou nao.
     * @return true: eh. false: nao eh.
     */
    public boolean isEnabled() {
        return enabled;
    }
    /**
	 * Recebe uma lista de Strings representando nomes de classes. 
	 * Armazena um objeto CacheableService para  cada classe.
     * @param duracao Valor de Cache.
     * @param listClasses Lista de Classes. 
     * @see CacheableService
     */
    private void addClasses(CacheDuration duracao, List listClasses) {
        
        Iterator it = listClasses.iterator();
        
        while (it.hasNext()) {
            // Null and blank entries are skipped. Any other element type throws
            // ClassCastException.
            String key = (String) it.next();
            if (null != key) {
            	key = key.trim();
            	if (key.length() > 0) {
		        	logger.info("Classe " + key + " configurada " +
		        			"para cache de duração " + duracao.toString());
		            classes.put(key, new CacheableService(duracao, key));
            	}
            }
        }
    }
}
