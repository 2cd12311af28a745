package br.com.bravatro.framework.foundation.cache;

/**
 * Uma classe configurada para cache, com a duracao do seu cache.
 */
class CacheableService {

    private CacheDuration duracao;

    public CacheableService(CacheDuration duracao, String className) {
        this.duracao = duracao;
    }

    public CacheDuration getDuracao() {
        return duracao;
    }
}
