/*
 * Wraps a Message implementation in MessageManager objects. The implementation's class name is
 * read once, when this class initializes, from the configuration key
 * "message.messageFactory.classname". Each createMessageManager call builds a new instance of that
 * class. Configuration and reflection failures surface as the unchecked MessageFactoryException.
 */
package br.com.bravatro.framework.foundation.message;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageFactory {
	// Logger
	private static final Log logger = LogFactory.getLog(MessageFactory.class);

	// A implementação
	private static Class messageClass;

	// Lê da configuração a classe que implementa Message
	static {
		// An exception thrown here aborts class initialization, so later uses of MessageFactory
		// fail with NoClassDefFoundError instead.
		try {
			logger.debug("Finding class for Message");
			messageClass = Class
					.forName(ConfigManager.getInstance().getProperty(
							"message.messageFactory.classname"));
		} catch (ClassNotFoundException e) {
			throw new MessageFactoryException(e);
		} catch (ConfigException e) {
			throw new MessageFactoryException(e);
		}
	}

	private MessageFactory() {
	}

	public static MessageManager createMessageManager() {
		try {
			if (logger.isDebugEnabled()) {
				logger
						.debug("createMessageManager() - Creating Message Implementation");
			}

			Message message;

			// getConstructor finds only a public no-argument constructor; a class that does not
			// implement Message fails the cast with an unwrapped ClassCastException.
			Constructor constructor = messageClass.getConstructor();
			message = (Message) constructor.newInstance();

			return new MessageManager(message);
		} catch (SecurityException e) {
			throw new MessageFactoryException(e);
		} catch (NoSuchMethodException e) {
			throw new MessageFactoryException(e);
		} catch (IllegalArgumentException e) {
			throw new MessageFactoryException(e);
		} catch (InstantiationException e) {
			throw new MessageFactoryException(e);
		} catch (IllegalAccessException e) {
			throw new MessageFactoryException(e);
		} catch (InvocationTargetException e) {
			throw new MessageFactoryException(e);
		}
	}
}
