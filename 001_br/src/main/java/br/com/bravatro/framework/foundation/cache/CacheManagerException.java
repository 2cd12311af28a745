/*
 * Signals cache failures from CacheManager: clearCache throws it when ehcache did not start or no
 * cache exists for the given duration's name.
 */
package br.com.bravatro.framework.foundation.cache;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Exception que representa erros relativos aos caches.
 */
public class CacheManagerException extends BaseException {

    private static final long serialVersionUID = 1211934406522090638L;

	public CacheManagerException() {
        super();
    }

    /**
     * Keeps the underlying ehcache failure as root cause.
     */
    public CacheManagerException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public CacheManagerException(String msg) {
        super(msg);
    }

    public CacheManagerException(Throwable rootCause) {
        super(rootCause);
    }

}
