package br.com.bravatro.framework.service.servicegateway.eai.exception;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton that maps error codes to exception class names, read once from configuration.
 */
public class RemoteServiceExceptionManager {

	private static final String prefix = "br.com.bravatro.framework.service.servicegateway.eai.exception";

	private static final Log logger = LogFactory.getLog(RemoteServiceExceptionManager.class);

	/** mapa de Exceptions (código de erro -> nome da classe) */
	private HashMap mapExceptions = new HashMap();

	/** 
	 * instancia. 
	 * É proibido fazer novas instancias manualmente. 
	 * Solicite ao <code>getInstance()</code>
	 */
	private RemoteServiceExceptionManager() {
		
		ConfigManager manager = ConfigManager.getInstance();
		
		try {

			Iterator it = null;			
			it = manager.getKeys(prefix);			
			
			String key = null;
			String value = null;
			Iterator itValues = null;
			while (it.hasNext()) {
				key = (String)it.next();
				// Each key under the prefix names an exception class and its values are the codes
				// it handles, so the map is inverted to code -> class name. A code listed under
				// two keys keeps whichever key is read last.
				itValues = manager.getProperties(key).iterator();
				while (itValues.hasNext()) {
					value = (String)itValues.next();
					this.mapExceptions.put(value, key);
				}
			}

		} catch (ConfigException e) {
			// The map keeps whatever was filled before the failure; any code not in it falls back
			// to RemoteServiceException in get.
			logger
					.error(new StringBuffer("Prefix: ").append(prefix).append(", não encontrado!").toString());
		}
	}

	/**
	 * Cria a exception configurada para o código informado; se o código não
	 * for conhecido ou a criação falhar, retorna uma RemoteServiceException.
	 * 
	 * @param code Código do erro
	 * @param description Descrição do erro
	 * @return exception correspondente ao código
	 */
	public RemoteServiceException get(String code, String description) {
		
		RemoteServiceException returnException = null;
		if (this.mapExceptions.containsKey(code)) {
			
			try {				
				Class c = Class.forName((String)this.mapExceptions.get(code));

				Constructor constructor = c.getConstructor(new Class[]{String.class, String.class});
				
				// The argument order matches the (message, errorCode) constructors of the
				// subclasses.
				returnException = (RemoteServiceException)constructor.newInstance(new Object[] {description, code});
				
			} catch (Exception e) {
				// This covers a class that cannot be found, one with no (String, String)
				// constructor, one that is not a RemoteServiceException, and a constructor that
				// throws; each yields the base type.
				logger.warn(e.getMessage());
				returnException = new RemoteServiceException(description, code);
			}
			
		} else {
			returnException = new RemoteServiceException(description, code);
			logger.warn(new StringBuffer("Código: ").append(code).append(", não encontrado na lista de Exceptions conhecidas!").toString());
		}
		
		return returnException;
	}
	
	private static class RemoteServiceExceptionManagerHolder {
		/**
		 * This is built on the first getInstance call; class initialization runs it only once,
		 * even across threads.
		 */
		private static RemoteServiceExceptionManager instance = new RemoteServiceExceptionManager();
	}
	
	
	/**
	 * Método de recuperação de instancia sob singleton.
	 * 
	 * @return objeto
	 */
	public static synchronized RemoteServiceExceptionManager getInstance() {
		// After release() the next call builds a new instance.
		if (RemoteServiceExceptionManagerHolder.instance == null) {
			RemoteServiceExceptionManagerHolder.instance = new RemoteServiceExceptionManager();
		}
		return RemoteServiceExceptionManagerHolder.instance;
	}

	/** Realiza o descarte da instancia. */
	public static synchronized void release() {
		logger.info("release instance.");
		
		// The next getInstance builds a new instance.
		RemoteServiceExceptionManagerHolder.instance = null;
	}

}
