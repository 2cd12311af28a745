package br.com.bravatro.framework.foundation.listener.impl;

import br.com.bravatro.framework.foundation.listener.ListenerLog;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementação do ListenerLog
 * 
 */
public class HttpSessionListenerLogImpl implements ListenerLog {
	/** logger. */
	private static final Log logger = LogFactory
			.getLog(HttpSessionListenerLogImpl.class);

	/**
	 * Faz o log utilizando a implementação do Commons-logging
	 * 
	 * @param message
	 *            - A mensagem a ser logada
	 */
	public void log(String message) {
		// Messages are written only at debug level. With debug disabled, session events leave no
		// log output.
		if (logger.isDebugEnabled()) {
			logger.debug(message);
		}
	}
}
