package br.com.bravatro.framework.foundation.cache;

import java.io.Serializable;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gerencia o cache.
 * Eh implementado como um singleton. Usa ehcache como framework de cache.
 * Le o arquivo ehcache.xml para configurar o cache.
 */
public class CacheManager {

	private net.sf.ehcache.CacheManager manager;
	
    private static final Log logger = LogFactory.getLog(CacheManager.class);

    // Singleton
    private static class CacheManagerHolder {
        private static CacheManager instance = new CacheManager();
	}
	/**
     * Factory Method.
     * @return Instancia deste objeto (Singleton)
	 */
    public static synchronized CacheManager getInstance() {
        // After release() the next call builds a new instance.
        if (CacheManagerHolder.instance == null) {
            CacheManagerHolder.instance = new CacheManager();
        }
        return CacheManagerHolder.instance;
    }
    /**
     * Libera os recursos.
     */
	public static synchronized void release() {
	    logger.info("release instance.");
		try {
		    // If ehcache never started, manager is null. The resulting exception is swallowed here
		    // as well.
		    CacheManagerHolder.instance.manager.shutdown();
		} catch (Exception e) {
		    // erros no shutdown sao ignorados
		}
		CacheManagerHolder.instance = null;
	}

	/**
	 * Construtor.
	 * Le o arquivo ehcache.xml
	 */
	private CacheManager() {
		try {
			// The leading slash resolves the file from the classpath root. ConfigManager resolves
			// config.xml relative to its own package instead.
			URL url = getClass().getResource("/ehcache.xml");
			manager = net.sf.ehcache.CacheManager.create(url);
			logger.info("Configuração ehCache ok!!!");
		}
		catch (CacheException ex) {
			// On failure manager stays null. Get and put then only log and return nothing.
			logger.error("Erro na criacao do ehCache", ex.getCause());
		}
	}
	/**
	 * Obtem o valor armazenado no cache.
	 * @param duracao tipo de cache
	 * @param key Chave de objeto no cache
	 * @return Objeto associado com a chave
     * @throws CacheManagerException Cache nao configurado.
	 */
	public Serializable getValueFromCache(CacheDuration duracao, String key) throws CacheManagerException {
		
	    Serializable obj = null;

		if (null == manager) {
			logger.error("Tentativa de usar Cache não inicializado !!!");
			// Null is returned for three cases: no manager, no cache of this name, or a missing
			// key.
			return null;
		}

		Cache cache = manager.getCache(duracao.toString());
		if (null == cache) {
			logger.error("Tentativa de obter cache não configurado !!! " +
                            "Verificar configuração do framework de cache.");
			return null;
		}

		try {
			net.sf.ehcache.Element element = cache.get(key);
			if (null == element) return null;
			
			obj = element.getValue();
		}
		catch (net.sf.ehcache.CacheException ex) {
			logger.error("Erro ao obter elemento do cache. Verificar configuração do ehcache.", ex);
		}

		// This also runs after a caught CacheException, with obj still null.
		if (logger.isDebugEnabled()) {
			logger.debug("getValue() ok, key igual a: " + key);
		}

		return obj;
	}
	/**
	 * Armazena o valor no cache, para a duracao e chave passada.
     * @param duracao Tipo de Cache, bem como configurado no arquivo ehcache.xml
	 * @param key Chave do valor no cache
     * @param value Valor a ser armazenado
     * @throws CacheManagerException Cache nao configurado
	 */
	public void putValueInCache(CacheDuration duracao, String key, Serializable value) throws CacheManagerException {

		if (null == manager) {
			logger.error("Tentativa de usar Cache não inicializado !!!");
			return;
		}

		Cache cache = manager.getCache(duracao.toString());
		if (null == cache) {
			logger.error("Tentativa de obter cache não configurado !!! " +
                            "Verificar configuração do framework de cache.");
			return;
		}

		// An existing element under the same key is replaced.
		net.sf.ehcache.Element element = new net.sf.ehcache.Element(key, value);
		cache.put(element);

		if (logger.isDebugEnabled()) {
		    logger.debug("putValue() ok, key igual a: " + key);
		}
	}
	/**
	 * Limpa todos os caches.
	 */
	public void clearAllCaches() {
	    // Expects ehcache to have started. Here manager is used without a null check.
	    manager.clearAll();
	}
	/**
	 * Limpa o cache.
     * @param duracao Cache que sera limpo
	 * @throws CacheManagerException em caso de cache nao configurado
	 */
	public void clearCache(CacheDuration duracao) throws CacheManagerException {

		if (null == manager) {
			throw new CacheManagerException("Cache não inicializado");
		}
		Cache cache = manager.getCache(duracao.toString());
		if (null == cache) {
			throw new CacheManagerException("Cache de nome "+ duracao.toString() + " não encontrado");
		}

		cache.removeAll();
	}
	/**
	 * Remove todos os elementos cujo o nome da chave inicie com a string prefix.
     * @param duracao Cache onde serao removidos os valores a partir dos prefixos.
	 * @param prefix Prefixo
	 */
	public void clearValues(CacheDuration duracao, String prefix) {

		// An unknown duration gives a null cache, and the next line then fails. Every key must be
		// a String.
		Cache cache = manager.getCache(duracao.toString());
		List keys = cache.getKeys();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			// With prefix "svc.", "svc.a" is removed but "x.svc.a" is kept. A null prefix throws.
			if (key.startsWith(prefix))
				cache.remove(key);
		}
	}
}
