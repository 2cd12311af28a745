package br.com.bravatro.framework.foundation.listener;

/**
 * Object managed by factory.
 * 
 */
public class ListenerLogManager {
	/** Implementation of ListenerLog. */
	private ListenerLog listenerLog;

	/**
	 * Construtor padrão que inicializa a instance da Interface ListenerLog
	 * 
	 * @param listenerLog
	 *            A implementação referente
	 */
	protected ListenerLogManager(ListenerLog listenerLog) {
		// The protected constructor means instances come from ListenerLogFactory, which shares
		// this package, or from subclasses.
		this.listenerLog = listenerLog;
	}

	/**
	 * Faz o método log da implementação correspondente
	 * 
	 * @param  message - A mensagem a ser logada
	 */
	public void log(String message) {
		// Any exception from the implementation reaches the caller unchanged.
		listenerLog.log(message);
	}
}
