package br.com.bravatro.framework.foundation.listener;

/**
 * A ação do listener
 * 
 */
public interface ListenerLog {
	/**
	 * Faz o log
	 * @param message  - A mensagem a ser logada
	 */
	public void log(String message);
}
