package br.com.bravatro.framework.foundation.cache;

/**
 * Constraint para valores de cache.
 * 
 * Valores possiveis:
 *<ul>
 *<li>ETERNA,</li>
 *<li>CURTISSIMA,</li>
 *<li>MUITOCURTA,</li>
 *<li>CURTA,</li>
 *<li>LONGA</li>
 *</ul>
 */
public class CacheDuration {

    private String id;
    
    /**
     * The private constructor limits the values to the five constants below, so they can be
     * compared with ==.
     */
    private CacheDuration(String id) {
        this.id = id;
    }

    /**
     * The id is both the config.xml key listing the classes and the ehcache cache name looked up
     * by CacheManager.
     */
    public String toString() {
        return id;
    }

    /** Valores aceitos para tipos de Cache. */
    public static final CacheDuration ETERNA = new CacheDuration("cache.valueHandler.duracao.eterna");
    public static final CacheDuration LONGA = new CacheDuration("cache.valueHandler.duracao.longa");
    public static final CacheDuration CURTA = new CacheDuration("cache.valueHandler.duracao.curta");
    public static final CacheDuration MUITOCURTA = new CacheDuration("cache.valueHandler.duracao.muitoCurta");
    public static final CacheDuration CURTISSIMA = new CacheDuration("cache.valueHandler.duracao.curtissima");
}
