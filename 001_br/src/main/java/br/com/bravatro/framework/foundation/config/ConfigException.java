/*
 * Reports configuration failures from ConfigManager: thrown when config.xml was not loaded, or
 * wrapping a lookup's RuntimeException.
 */
package br.com.bravatro.framework.foundation.config;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Exception que representa problemas de configuração.
 */
public class ConfigException extends BaseException {

	private static final long serialVersionUID = -2508288813572676623L;

	public ConfigException() {
        super();
    }

    /**
     * CacheConfigManager logs only getCause(), so this root cause is what appears there.
     */
    public ConfigException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public ConfigException(Throwable rootCause) {
        super(rootCause);
    }

    public ConfigException(String msg) {
        super(msg);
    }

}
