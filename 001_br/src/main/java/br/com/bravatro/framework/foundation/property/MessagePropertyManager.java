package br.com.bravatro.framework.foundation.property;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta classe disponibiliza o acesso a recursos do tipo ResourceBundle a
 * partir de um bundle no classpath. Os bundles carregados são guardados por
 * locale para evitar a leitura constante no sistema de arquivos.
 * 
 */
public class MessagePropertyManager {
	/** Logger. */
	private static final Log logger = LogFactory
			.getLog(MessagePropertyManager.class);

	/**
	 * Caches bundles by Locale.toString(), for example "pt_BR". It is filled lazily and this class
	 * never clears it. Synchronized, since request threads share this singleton.
	 */
	private Map map = Collections.synchronizedMap(new HashMap());

	private static class MessagePropertyManagerHolder {
		/**
		 * The holder class is initialized on the first call to getInstance, and only then is the
		 * instance created.
		 */
		private static MessagePropertyManager instance = new MessagePropertyManager();
	}

	/**
	 * Construtor padrão de MessagePropertyManager.
	 */
	public MessagePropertyManager() {
		logger.info("MessagePropertyManager criado!!!");
	}

	/**
	 * Método factory de <code>MessagePropertyManager</code>.
	 * 
	 * @return uma instância de <code>MessagePropertyManager</code>.
	 */
	public static synchronized MessagePropertyManager getInstance() {
		// After release() the next call builds a new instance.
		if (MessagePropertyManagerHolder.instance == null) {
			MessagePropertyManagerHolder.instance = new MessagePropertyManager();
		}
		return MessagePropertyManagerHolder.instance;
	}

	/**
	 * Zera referência estática para a classe <code>MessagePropertyManager</code>
	 * . Deve ser utilizado somente para efeito de testes.
	 */
	public static synchronized void release() {
		logger.info("release instance.");
		// The next getInstance builds a new instance with an empty bundle cache.
		MessagePropertyManagerHolder.instance = null;
	}

	/**
	 * Método para recuperar um valor do recurso de properties.
	 * 
	 * @param key
	 *            chave da propriedade desejada.
	 * @param locale
	 *            locale do bundle a ser usado.
	 * @return Valor correspondente a chave pedida.
	 * @throws MessagePropertyException
	 *             a qualquer momento em que ocorrer alguma exceção interna ou se
	 *             a chave nao existir.
	 */
	public String getProperty(String key, Locale locale)
			throws MessagePropertyException {
		ResourceBundle resourceBundle = null;
		String value = null;

		try {
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("Getting key ").append(key)
						.append(" using locale ").append(locale).append("..."));
			}

			// A null locale throws NullPointerException here, and the catch below reports it as a
			// key that was not found.
			if (map.containsKey(locale.toString())) {
				resourceBundle = (ResourceBundle) map.get(locale.toString());
			} else {
				ConfigManager configManager = ConfigManager.getInstance();

				try {
					// The base name comes from message.resources. ResourceBundle falls back to
					// parent and default locales, so the cached bundle may belong to a more
					// general locale than the one requested.
					resourceBundle = ResourceBundle
							.getBundle(configManager
									.getProperty("message.resources"), locale);

					// Only successful lookups are cached. A missing configuration property is
					// retried on every call.
					map.put(locale.toString(), resourceBundle);

				} catch (ConfigException e) {
					logger
							.error("key 'message.resources' not found in file 'web_app.xml'", e);
				}
			}

			// Reached only when the message.resources property was missing, because getBundle
			// either returns a bundle or throws.
			if (resourceBundle == null) {
				String msg = "Cannot get value, ResourceBundle not working.";
				logger.error(msg);
				throw new MessagePropertyException(msg);
			}
			// An absent key throws MissingResourceException and a null key throws
			// NullPointerException. Both are handled by the catch below.
			value = resourceBundle.getString(key);
		} catch (RuntimeException e) {
			// Every runtime failure, including a missing bundle file, is reported as this key not
			// being found, with the original exception as the cause.
			StringBuffer msg = new StringBuffer("Key: ");
			msg.append(key).append(", não encontrada");
			logger.warn(msg.toString());

			throw new MessagePropertyException(msg.toString(), e);
		}

		return value;
	}
}
