package br.com.bravatro.framework.foundation.listener;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Uma fábrica de acesso implementação do Listener
 * 
 */
public class ListenerLogFactory {

	private static final Log logger = LogFactory
			.getLog(ListenerLogFactory.class);

	// A classe que implementa ListenerLog, lida da configuração
	private static Class listenerLogClass;

	/**
	 * Bloco estático que lê a configuração para obter a classe real
	 * que implementa a interface ListenerLog.
	 */
	static {
		// Any exception thrown here aborts class initialization, so every later use of
		// ListenerLogFactory fails with NoClassDefFoundError.
		try {
			logger.debug("Finding class for ListenerLog");

			// The implementation class name comes from httpsessionlistener.listenerimpl.classname
			// and is resolved once, when the class loads.
			listenerLogClass = Class
					.forName(ConfigManager.getInstance().getProperty(
							"httpsessionlistener.listenerimpl.classname"));
		} catch (ClassNotFoundException e) {
			throw new ListenerLogFactoryException(e);
		} catch (ConfigException e) {
			throw new ListenerLogFactoryException(e);
		}
	}

	/**
	 * Construtor: Evitar que a classe seja instanciada.
	 * 
	 */
	private ListenerLogFactory() {
	}

	/**
	 * Cria um objeto ListenerLogManager baseado na implementação de
	 * ListenerLog definda através da configuração.
	 * 
	 * @return a implementação de ListenerLogManager
	 * @throws ListenerLogFactoryException
	 *             Se ocorrerem erros na criação da implementação
	 */
	public static ListenerLogManager createListenerLogManager() {
		try {
			if (logger.isDebugEnabled()) {
				logger
						.debug("createListenerLogManager() - Creating ListenerLog Implementation");
			}
			Constructor constructor;
			// The configured class must have a public no-argument constructor. Otherwise
			// NoSuchMethodException is wrapped below.
			constructor = listenerLogClass.getConstructor();
			// A new instance is built on every call. A class that does not implement ListenerLog
			// fails this cast with ClassCastException, which is not caught here.
			ListenerLog listenerLog = (ListenerLog) constructor.newInstance();

			return new ListenerLogManager(listenerLog);
		} catch (SecurityException e) {
			// Every reflection failure is wrapped in the same unchecked exception, so callers need
			// no throws clause.
			throw new ListenerLogFactoryException(e);
		} catch (NoSuchMethodException e) {
			throw new ListenerLogFactoryException(e);
		} catch (IllegalArgumentException e) {
			throw new ListenerLogFactoryException(e);
		} catch (InstantiationException e) {
			throw new ListenerLogFactoryException(e);
		} catch (IllegalAccessException e) {
			throw new ListenerLogFactoryException(e);
		} catch (InvocationTargetException e) {
			throw new ListenerLogFactoryException(e);
		}
	}
}
