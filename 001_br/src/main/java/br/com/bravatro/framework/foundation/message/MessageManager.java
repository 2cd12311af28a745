/*
 * Passes each key and locale lookup unchanged to the Message given at construction, normally by
 * MessageFactory.
 */
package br.com.bravatro.framework.foundation.message;

import java.util.Locale;

public class MessageManager {
	/**
	 * Implementação de Message
	 */
	private Message message;

	protected MessageManager(Message message) {
		this.message = message;
	}

	public String getMessage(String key, Locale locale) {
		return this.message.getMessage(key, locale);
	}
}
