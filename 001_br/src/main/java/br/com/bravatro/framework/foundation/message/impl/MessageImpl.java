/*
 * Resolves messages from the resource bundles cached by the shared MessagePropertyManager.
 */
package br.com.bravatro.framework.foundation.message.impl;

import br.com.bravatro.framework.foundation.message.Message;
import br.com.bravatro.framework.foundation.property.MessagePropertyException;
import br.com.bravatro.framework.foundation.property.MessagePropertyManager;

import java.util.Locale;

public class MessageImpl implements Message {

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bravatro.framework.foundation.message.Message#
	 * getMessage(java.lang.String, java.util.Locale)
	 */
	public String getMessage(String key, Locale locale) {
		// Manager de properties.
		MessagePropertyManager messagePropertyManager = MessagePropertyManager.getInstance();
		String msg = null;

		try {
			msg = messagePropertyManager.getProperty(key, locale);
		} catch (MessagePropertyException e) {
			// A missing key, an unavailable bundle or a null argument makes getProperty throw;
			// this becomes a null return, so callers must test for null.
			msg = null;
		}

		return msg;
	}
}
