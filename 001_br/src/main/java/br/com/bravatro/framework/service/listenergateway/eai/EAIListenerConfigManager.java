package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.config.xml.AttributeSet;
import br.com.bravatro.framework.foundation.config.xml.ConfigHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta classe é responsável por conferir se as classes responsáveis por executar Listener's
 * de gateways estão corretamente configuradas em arquivos de configuração
 * de propriedades compatíveis com o <code>ConfigManager</code> do framework.
 *
 * Regras: o ponto de partida de validação é o subset 'eai.listenergateway.gateways',
 * em que cada chave representa a classe de um listener gateway.
 * 
 */
public class EAIListenerConfigManager 
{
	private static final Log logger = LogFactory.getLog(EAIListenerConfigManager.class);
	
	/**
	 * O timeout DEFAULT para execucao de um metodo 
	 * eai de tipo 'service' sera setado como 1 minuto.
	 */
	private static final Long DEFAULT_SERVICE_TIMEOUT = new Long(1000 * 60);
	
	/**
	 * O ponto de partida para a validacao dos listener_gateways de eai
	 */
	private static final String PREFIX_KEY = "eai.listenergateway.gateways";
	
	/**
	 * Chave para as excecoes de servico eai, de onde serao obtidas as 
	 * configuracoes relativas a cada exception para retornar uma mensagem de erro EAI.
	 */
	private static final String EXCEPTIONS_PREFIX_KEY = "eai.listenergateway.exceptions";
	
	/**
	 * Definindo que existe uma maneira global de se configurar a
	 * connection factory que este servico usara.
	 */
	private static final String DEFAULT_CONNECTION_FACTORY = "eai.listenergateway.connection_factory";

	/**
	 * Keyed by listener gateway class name. It is filled only while the constructor runs and is
	 * only read afterwards.
	 */
	private Map classes = new HashMap();
	/**
	 * Keyed by trimmed exception class name. Each value holds that exception's configured error
	 * code.
	 */
	private Map exceptions = new HashMap();

	/**
	 * Instancia a classe, e valida todas as configuracoes de 
	 * gateways eai existentes.
	 */
	private EAIListenerConfigManager()
	{
		/*
		 * Caso nao exista implementação para o ConfigManager default,
		 * então não devem ser ativados estes gateways/adapters porque 
		 * eles não terão as configurações disponíveis. Abortar
		 * a execução deste invoker :-(
		 */
		ConfigManager cfgManager = ConfigManager.getInstance();     
		// Without a ConfigManager both maps stay empty, so getConfiguredListener returns null and
		// every listener drops its messages.
		if(cfgManager == null)
		{
			logger.error("Não foi possível obter o gerenciador de configuração, " +
					"cfgManager == null!!! A configuração de Listener Gateways não será" +
					" realizada e os componentes relacionados não funcionarão.");    	    	
		}
		else
		{
			try
			{
				// Gateways load before exceptions. If addClasses throws, addExceptions never runs
				// and the exception map stays empty. Both catches below log instead of rethrowing,
				// leaving the manager usable but partly or fully empty.
				addClasses(cfgManager.getSubset(PREFIX_KEY).getKeys(""));				
				
	        	addExceptions(cfgManager.getSubset(EXCEPTIONS_PREFIX_KEY).getKeys(""));
				logger.info("Configuracao do EAIListenerGateway ok !!!");	
			}
			// nao abortar a execucao do framework por causa deste erro: colocar em modo de log !
			catch(ConfigException ex)
			{
				logger.error("Erro ao obter configurações de EAIListenerGateway. O " +
						"arquivo listener_gateway.xml existe? Foi incluído no config.xml? " +
						"A configuração de Listener Gateways não será realizada e os componentes" +
						" relacionados não funcionarão.", ex.getCause());
	    	}
			// nao abortar a execucao do framework por causa deste erro: colocar em modo de log !
	    	catch(RuntimeException e)
			{
	    		String errMessage = "Erro ao ler configuração EAIListenerGateway pelo EAIListenerConfigManager. O arquivo listener_gateway.xml existe, mas parece que existe um problema com os valores inseridos lá!";				
				logger.error(errMessage, e);
			}
		}
	}

	/**
	 * Lazy singleton through the holder class. The instance is built on the first call, and again
	 * on the first call after release.
	 */
	public static synchronized EAIListenerConfigManager getInstance()
	{    	
		// After release() the next call builds a new instance.
		if (EAIListenerConfigManagerHolder.instance == null) {
			EAIListenerConfigManagerHolder.instance = new EAIListenerConfigManager();
		}
		return EAIListenerConfigManagerHolder.instance;
	}
	
	
	private static class EAIListenerConfigManagerHolder{
		private static EAIListenerConfigManager instance = new EAIListenerConfigManager();
	}

	public ConfiguredEAIListenerGateway getConfiguredListener(String listenerGatewayClassName){
		// An unknown class name yields null, and callers must handle it.
		Object found = this.classes.get(listenerGatewayClassName);
		if (found == null){
			return null;
		}
		return (ConfiguredEAIListenerGateway)found;
	}

	public ConfiguredEAIListenerException getConfiguredException(String exceptionClassName){
		// An exception with no configured error code is never stored, so it also yields null here.
		Object found = this.exceptions.get(exceptionClassName);
		if (found == null){
			return null;
		}
		return (ConfiguredEAIListenerException)found;
	}

	public String getConfiguredConnectionFactory(){
		String result = null;
		try{
			// Returns null when the property is missing. A ConfigException is swallowed and also
			// gives null.
			result = ConfigManager.getInstance().getProperty(DEFAULT_CONNECTION_FACTORY);
		}catch(ConfigException e){}

		return result;
	}

	/**
	 * Método static para permitir o reset da instance
	 * dos Config Manager's. Útil em testes.
	 */
	public static synchronized void release(){
		logger.info("release instance.");
		EAIListenerConfigManagerHolder.instance = null;
	}

	private void addClasses(Iterator itKeys) throws ConfigException{
		// These are the only attributes read for each gateway entry under PREFIX_KEY.
		String[] keys = {"timeout", 
				"connectionFactory", 
				"pkg_xmlbinding_in", 
				"pkg_xmlbinding_out",
				"analyzerClass",
		"builderClass"};
		AttributeSet keySet = new AttributeSet(keys);

		//Obtendo a configuração de todos os listener gateways EAI partindo de PREFIX_KEY
		Map attributeValueMaps = ConfigHelper.getValues(itKeys, keySet, PREFIX_KEY);

		/*
		 * Verificando se existem serviços mal-configurados, nao
		 * satisfazendo os requisitos minimos para evitar 
		 * erros futuros.
		 */
		for (Iterator itAttributeValueMaps = attributeValueMaps.keySet().iterator(); itAttributeValueMaps.hasNext();){

			/*
			 *   Obtendo as informações armazenadas para esse serviço e 
			 *   validando-as : 
			 *        name : nome do service
			 *        timeout : opcional
			 *        connectionFactory: opcional
			 *        
			 *        pkg_xmlbinding_in : OBRIGATORIO !!!
			 *        pkg_xmlbinding_out: OBRIGATORIO !!!
			 *        
			 *        analyzerClassName: opcional
			 *        builderClassName: opcional
			 *        
			 *   Caso um dos campos obrigatórios não esteja correto, o serviço será ignorado.
			 */
			String className = (String) itAttributeValueMaps.next();

			// Each value is that gateway's attribute map. The entry under AttributeSet.XML_ELEMENT
			// is taken as the service name.
			Map attributeValueMap = (Map)attributeValueMaps.get(className);

			String serviceName               = (String) attributeValueMap.get(AttributeSet.XML_ELEMENT);

			Long   timeout                   = null;
			try{
				// A missing or non-numeric timeout leaves null here. Null, 0 and negative values
				// are replaced below by the default of 1000 * 60 = 60000 ms.
				timeout  = new Long((String) attributeValueMap.get("timeout"));
			}catch(Exception e){
				// nao necessariamente precisa existir uma configuracao de timeout, caso nao exista sera
				// atualizado mais abaixo com o valor de DEFAULT_SERVICE_TIMEOUT
			}

			String connectionFactory         = (String) attributeValueMap.get("connectionFactory");

			String pkg_xmlbinding_in         = (String) attributeValueMap.get("pkg_xmlbinding_in");
			String pkg_xmlbinding_out        = (String) attributeValueMap.get("pkg_xmlbinding_out");

			String analyzerClass             = (String) attributeValueMap.get("analyzerClass");
			String builderClass              = (String) attributeValueMap.get("builderClass");

			/*
			 * Verificações críticas de ocorrência que 
			 * podem ou não impedir a execução do serviço.
			 */
			if ((serviceName == null) || (serviceName.length() == 0)){
				// An empty service name only produces a warning. The gateway is still registered
				// with that name.
				logger.warn(new StringBuffer("A chave representada pelo elemento de configuração do ")
				.append("Service Gateway não contém um valor para o nome ")
				.append(className));
			}

			if((connectionFactory == null) || (connectionFactory.length() == 0)){
				logger.warn(new StringBuffer("A propriedade 'connectionFactory' não foi encontrada ")
				.append("para o Service Gateway de nome ")
				.append(className)
				.append(". O valor default será utilizado: ")   		    	
				.append(DEFAULT_CONNECTION_FACTORY));
				connectionFactory = DEFAULT_CONNECTION_FACTORY; 
			}

			if((timeout == null) || (timeout.longValue() <= 0)){
				logger.warn(new StringBuffer("A propriedade 'timeout' não foi encontrada ")
				.append("para o serviço eai de nome ")
				.append(className)
				.append(". Este Service Gateway será configurado com o timeout default de :")
				.append(DEFAULT_SERVICE_TIMEOUT));
				timeout =  DEFAULT_SERVICE_TIMEOUT;
			}

			/*
			 * Variáveis de configuração impreteríveis ao funcionamento
			 * ideal do serviço.
			 */
			if((pkg_xmlbinding_in == null) || (pkg_xmlbinding_in.length() == 0)){
				logger.error(new StringBuffer("A propriedade 'pkg_xmlbinding_in' não foi encontrada ")
				.append("para o Service Gateway de nome ")
				.append(className)
				.append(". Este Service Gateway não será executado."));
				// Only the two xmlbinding package checks drop an entry. A dropped class is absent
				// from the map, so its listener ignores every message.
				continue;
			}

			if((pkg_xmlbinding_out == null) || (pkg_xmlbinding_out.length() == 0)){
				logger.error(new StringBuffer("A propriedade 'pkg_xmlbinding_out' não foi encontrada ")
				.append("para o Service Gateway de nome ")
				.append(className)
				.append(". Este Service Gateway não será executado."));
				continue;
			}

			/*
			 * Variáveis de configuração padrões, mas que podem ser substituídas 
			 * em caso de necessidade de modificação do funcionamento.
			 */
			if((analyzerClass == null) || (analyzerClass.length() == 0)){
				// An empty analyzerClass or builderClass only logs at info. The value is passed to
				// the gateway as it is.
				logger.info(new StringBuffer("A propriedade 'analyzerClass' não foi encontrada ")
				.append("para o Service Gateway de nome ")
				.append(className)
				.append(". O valor default será utilizado."));
			}

			if((builderClass == null) || (builderClass.length() == 0)){         
				logger.info(new StringBuffer("A propriedade 'builderClass' não foi encontrada ")
				.append("para o Service Gateway de nome ")
				.append(className)
				.append(". O valor default será utilizado."));
			}  

			// Agora sim ! Inserindo um gateway possivelmente bem configurado !
			if (!classes.containsKey(className)){
				// An entry already present for the class name is kept and never overwritten.
				classes.put(className, 
						new ConfiguredEAIListenerGateway(className, 
								serviceName, 
								pkg_xmlbinding_in, 
								pkg_xmlbinding_out, 
								analyzerClass, 
								builderClass));				
			}

			logger.info(new StringBuffer("Classe ")
			.append(className)
			.append(" configurada para EAIListenerGateway"));
		}


	}

	/**
	 * Adiciona todas as exceções dentro de EAI para serem passíveis de captura do middleware,
	 * associando cada exceção configurada ao seu código de erro.
	 */
	private void addExceptions(Iterator itKeys){

		// Keys under EXCEPTIONS_PREFIX_KEY are exception class names. Null and blank keys are
		// skipped, and the rest are trimmed so surrounding spaces affect neither the property key
		// nor the map key.
		while(itKeys.hasNext()){
			String className = (String)itKeys.next();
			if (className == null){
				continue;
			}
			ConfigManager cfgManager = ConfigManager.getInstance();

			className = className.trim();

			if (className.length() > 0){
				String errorCode = null;
				try{
					// The property key is the prefix plus "." plus the class name, e.g.
					// "eai.listenergateway.exceptions.java.io.IOException".
					errorCode = cfgManager.getProperty(new StringBuffer(EXCEPTIONS_PREFIX_KEY).append(".").append(className).toString());
				}catch(Exception e){
					// A excecao pode nao ter um error-code definido; tratado logo abaixo
				}
				// Any lookup failure counts as missing: the exception gets a warning and is not
				// registered.
				if (errorCode == null){
					logger.warn(new StringBuffer("Não foi encontrada valor para o código de erro ")
					.append("para a exceção de serviço local de nome ")
					.append(className));
				}

				if (errorCode != null){
					// Agora sim ! Inserindo uma excecao possivelmente bem configurada !
					if (!exceptions.containsKey(className)){
						exceptions.put(className, 
								new ConfiguredEAIListenerException(className, 
										errorCode));				
					}

					logger.info(new StringBuffer("Exceção ")
					.append(className)
					.append(" configurada para exceção de serviço local."));
				}
			}
		}    
	}
}
