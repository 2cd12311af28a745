package br.com.bravatro.framework.service.delegate;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsável pela configuração dos Business Delegates.
 * Esta configuração é realizada pelo arquivo estático
 * business_delegate.xml conforme especificado abaixo:
 * 
 * 		&lt;propertyCollection id="businessdelegate"&gt;
 * 			&lt;property id="usesRemoteFacade"&gt;foo.boo.DelegateName&lt;/property&gt;
 * 		&lt;/propertyCollection&gt;
 * 
 * Todos os delegate listados nesta seção do XML serão instanciados
 * como objetos remotos com JNDI, caso contrário os objetos serão
 * instanciados diretamente como POJOs, desta forma será necessário
 * ter a classe no classpath.
 */
public class DelegateConfigManager {

    /** Conjunto de classes de Delegate que devem ter seus Facades invocados na forma remota */
    private SortedSet remoteSet;


    /** Serviço de logging */
    private static final Log logger = LogFactory.getLog(DelegateConfigManager.class);

    /**
     * Construtor privado que cria/configura o DelegateConfigManager.
     * <p>
     * Se existirem problemas com o acesso do ConfigManager que contém as
     * definições para os Delegates, esta classe será criada porém, não
     * terá a sua configuração presente. Dessa maneira, os Delegates serão
     * invocados na forma local, como POJOs.
     * </p>
     */
    private DelegateConfigManager() {
        // inicializa conjunto de Delegates remotos
        remoteSet = new TreeSet();
        
        // obtem ConfigManager para leitura de propriedades
        ConfigManager cfgManager = ConfigManager.getInstance();
        // remoteSet is created before any configuration is read, so it is never null. If every
        // read below fails, isRemote simply answers false and all delegates run locally.
        if (cfgManager == null) {
            logger.error("N\u00e3o foi poss\u00edvel obter o gerenciador de configura\u00e7\u00e3o, cfgManager == null!!! " +
            		"A configura\u00e7\u00e3o de Delegate n\u00e3o ser\u00e1 realizada e os componentes relacionados funcionar\u00e3o " +
            		"com a configura\u00e7\u00e3o default, somente com interfaces locais.");
        } else {
        	try {
				// obtém as classes (Delegate) que utilizam beans remotos para invocação dos métodos dos Façades
        		List classes = cfgManager.getProperties("businessdelegate.usesRemoteFacade");
        		// A null list, or elements that cannot be compared as the TreeSet orders them,
        		// throws a RuntimeException and is handled below. Duplicate entries collapse into
        		// one.
        		remoteSet.addAll(classes);
        		logger.info("DelegateConfigManager criado!!!");
			} catch (ConfigException ex) {
				// A missing configuration is not fatal. The manager is still built, with an empty
				// remote set.
				logger.error("Erro ao obter configura\u00e7\u00f5es de Delegate. O arquivo business_delegate.xml existe? " +
						"Foi inclu\u00eddo no arquivo config.xml? A configura\u00e7\u00e3o de Delegate n\u00e3o ser\u00e1 realizada " +
						"e os componentes relacionados funcionar\u00e3o com a configura\u00e7\u00e3o default, somente com " +
						"interfaces locais.", ex.getCause());
			} catch (RuntimeException e) {
				String errMessage = "Erro ao ler configura\u00e7\u00e3o de Delegate pelo DelegateConfigManager. O arquivo " +
						"business_delegate.xml existe, mas parece que existe um problema com os valores inseridos l\u00e1! " +
						"A configura\u00e7\u00e3o de Delegate n\u00e3o ser\u00e1 realizada e os componentes relacionados " +
						"funcionar\u00e3o com a configura\u00e7\u00e3o default, somente com interfaces locais.";
				// Runtime errors are absorbed too, so the constructor always completes. If it
				// threw, the holder's class initialization would fail and every later getInstance
				// call would end in an Error instead of returning a manager.
				logger.error(errMessage, e);
			}

        }
    }

    /**
     * Obtém a instância Singleton deste <code>DelegateConfigManager</code>.
     * @return A instância.
     */
    public static synchronized DelegateConfigManager getInstance() {
        // The holder class builds the instance on the first call here; after release() the next
        // call builds a new one. The method is synchronized, so callers share one instance.
        if (DelegateConfigManagerHolder.instance == null) {
            DelegateConfigManagerHolder.instance = new DelegateConfigManager();
        }
        return DelegateConfigManagerHolder.instance;
    }

    /**
     * Libera a instância Singleton, descartando a referência mantida pelo holder.
     */
    public static synchronized void release() {
    	logger.info("release instance.");
    	// The next getInstance builds a new instance.
    	DelegateConfigManagerHolder.instance = null;
    }

    /**
     * Holder que cria a instância Singleton de forma tardia,
     * no primeiro acesso a <code>getInstance()</code>.
     */
    private static class DelegateConfigManagerHolder {
        /**
         * The field is not final so that release can clear it.
         */
        private static DelegateConfigManager instance =  new DelegateConfigManager();
    }

    /**
     * Obtém indicação do tipo de objeto que deve ser utilizado para o Façade
     * correspondente ao Delegate informado.
     * 
     * @param className Nome do Delegate (source) que deve ser consultado.
     * @return Informação acerca do tipo  de instanciação que o Façade
     * 	correspondente deve seguir, quando o retorno for <code>false</code>
     * 	indica que deve ser EJB, caso contrário, deve ser tratado como 
     * 	objeto local (POJO).
     */
    public boolean isLocal(String className) {
        // Any name not listed in the configuration is treated as local.
        return !isRemote(className);
    }

    /**
     * Indica se o Delegate informado está configurado para usar o Façade remoto.
     * 
     * @param className Nome do Delegate que deve ser consultado.
     * @return <code>true</code> se o Delegate consta na configuração de Façades remotos.
     */
    public boolean isRemote(String className) {
        // The match is exact and case-sensitive. A null name throws NullPointerException, because
        // a TreeSet with natural ordering cannot compare null.
        return remoteSet.contains(className);
    }

}
