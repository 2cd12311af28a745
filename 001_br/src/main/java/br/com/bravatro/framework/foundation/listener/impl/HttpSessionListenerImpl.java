/*
 * Logs servlet session lifecycle events, building a new ListenerLogManager through
 * ListenerLogFactory on each callback, so the logging class is chosen by configuration.
 */
package br.com.bravatro.framework.foundation.listener.impl;

import br.com.bravatro.framework.foundation.listener.ListenerLogFactory;
import br.com.bravatro.framework.foundation.listener.ListenerLogManager;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Listener das sessions do WebServer.
 * 
 */
public class HttpSessionListenerImpl implements HttpSessionListener {
	/**
	 * Loga a criação da session
	 */
	public void sessionCreated(HttpSessionEvent event) {
		ListenerLogManager listenerLogManager = ListenerLogFactory
				.createListenerLogManager();
		listenerLogManager.log("Session created");
	}

	/**
	 * Loga a destruição da session
	 */
	public void sessionDestroyed(HttpSessionEvent event) {
		ListenerLogManager listenerLogManager = ListenerLogFactory
				.createListenerLogManager();

		// A session whose "_sessioninvalidatekey" attribute equals the string "true" is logged as
		// an invalidation; an absent attribute or any other value, including Boolean.TRUE, logs a
		// plain destruction.
		if ("true"
				.equals(event.getSession().getAttribute("_sessioninvalidatekey"))) {
			listenerLogManager.log("Session invalidate");
		} else {
			listenerLogManager.log("Session destroyed");
		}
	}
}
