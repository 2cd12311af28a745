package br.com.bravatro.framework.foundation.jaxb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Gerencia os contextos JAXB.
 */
public class JAXBContextManager {

	/**
	 * Maps each context path to its JAXBContext and holds it for the life of the singleton.
	 */
	private Map contexts;

	private JAXBContextManager() {
		// Synchronized, so reads outside the lock below see a consistent map.
		this.contexts = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Retorna a instância deste singleton.
	 * 
	 * @return instância única da classe.
	 */
	public static synchronized JAXBContextManager getInstance(){
		// After release() the next call builds a new instance.
		if (JAXBContextManagerHolder.instance == null) {
			JAXBContextManagerHolder.instance = new JAXBContextManager();
		}
		return JAXBContextManagerHolder.instance;
	}

	public static synchronized void release() {
		// Drops the holder's reference; the next getInstance() builds a new instance.
		JAXBContextManagerHolder.instance = null;
	}

	private static class JAXBContextManagerHolder {
		private static JAXBContextManager instance = new JAXBContextManager();
	}

	/**
	 * Retorna um <code>JAXBContext</code> cacheado pelo pacote onde 
	 * estão localizadas as classes do <code>JAXBContext</code>. Se o contexto
	 * ainda não tiver sido criado, ele será criado no momento em que o mesmo
	 * for requisitado.
	 * 
	 * @param contextPath pacote onde estão as classes do contexto JAXB, separadas por ponto.
	 * @return <code>JAXBContext</code>
	 * @throws JAXBException caso a criação do contexto não seja possível.
	 */
	public JAXBContext getJAXBContext(String contextPath) throws JAXBException {
		// The check is repeated inside the lock so that two callers missing the same path create
		// only one context.
		if (!contexts.containsKey(contextPath)) {
			synchronized (this.contexts) {
				if (!contexts.containsKey(contextPath)){
					// If newInstance throws, nothing is stored, and the next call tries again.
					contexts.put(contextPath, createJAXBContext(contextPath));
				}
			}
		}

		return (JAXBContext) contexts.get(contextPath);
	}

	/* Chama JAXBContext.newInstance(java.lang.String) */
	private Object createJAXBContext(String contextPath) throws JAXBException {
		return JAXBContext.newInstance(contextPath);
	}
}
