/*
 * Looks up a localized message text by key and locale.
 */
package br.com.bravatro.framework.foundation.message;

import java.util.Locale;

public interface Message {

	public String getMessage(String key, Locale locale);
}
