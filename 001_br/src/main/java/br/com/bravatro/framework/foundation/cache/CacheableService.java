package br.com.bravatro.framework.foundation.cache;

/**
 * Uma classe configurada para cache, com a duracao do seu cache.
 */
class CacheableService {

    private CacheDuration duracao;
    private String className;

    public CacheableService(CacheDuration duracao, String className) {
        this.duracao = duracao;
        this.className = className;
    }

    public CacheDuration getDuracao() {
        return duracao;
    }

    public String getClassName() {
        return className;
    }
}
