/*
 * Loads the EAI service gateway settings once per instance from the configuration subset under
 * "eai.servicegateway" and holds them by gateway class name. The constructor reads the subset's
 * keys and passes them to addClasses, which checks each entry, fills defaults and registers a
 * ConfiguredEAIServiceGateway. AsyncServiceGateway looks up its settings here with its own class
 * name. Configuration problems are logged rather than thrown, so any gateway left unregistered is
 * found only at lookup time, when getConfiguredService returns null. release drops the instance,
 * and the next getInstance builds a new one that reads the configuration again.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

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
 * Gerencia configuracoes de EAIService.
 *
 */
public class EAIServiceConfigManager {

	/** Timeout para servico EAI. */
	private static final Long DEFAULT_SERVICE_TIMEOUT = new Long(1 * 60 * 1000);

	/** Connection factory para servico EAI. */
	private static final String DEFAULT_CONNECTION_FACTORY = "jms/ESGConnFactory";

	/** Prefixo para as chaves de acesso. */
	private static final String PREFIX_KEY = "eai.servicegateway";

	/** Logger da classe. */
	private static final Log logger = LogFactory.getLog(EAIServiceConfigManager.class);

	/**
	 * Maps a gateway class name to its ConfiguredEAIServiceGateway, and is filled only by
	 * addClasses during construction. The keys must match the fully qualified class names that
	 * callers pass to getConfiguredService.
	 */
	private Map classes = new HashMap();

	/**
	 * <code>EAIServiceConfigManager</code> eh um singleton.
	 */
	private EAIServiceConfigManager() {
		// With no ConfigManager the instance is still created, but the map stays empty, so each
		// lookup returns null and AsyncServiceGateway.call throws ServiceGatewayException.
		ConfigManager cfgManager = ConfigManager.getInstance();
		if (cfgManager == null) {
			logger.error("N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel obter o gerenciador de " + "configura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo, cfgManager == null!!! A " +
					"configura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo de Service Gateways n\u00ef\u00bf\u00bdo ser\u00ef\u00bf\u00bd realizada e " +
					"os componentes relacionados n\u00ef\u00bf\u00bdo funcionar\u00ef\u00bf\u00bdo.");
			return;
		}
		// Both kinds of failure are only logged, and construction still completes. Because
		// addClasses stores entries one at a time, a RuntimeException partway through keeps the
		// gateways registered before it.
		try {
			/* Recupera as chaves do subset de configuracao */
			addClasses(cfgManager.getSubset(PREFIX_KEY).getKeys(""));
			logger.info("Configuracao do EAIServiceGateway ok !!!");
		} catch (ConfigException ex) {
			logger.error("Erro ao obter configura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdes de EAIServiceGateway." +
					" O arquivo service_gateway.xml existe? Foi inclu\u00ef\u00bf\u00bddo no " +
					"config.xml? A configura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo de Service Gateways " +
					"n\u00ef\u00bf\u00bdo ser\u00ef\u00bf\u00bd realizada e os componentes relacionados n\u00ef\u00bf\u00bdo " +
					"funcionar\u00ef\u00bf\u00bdo.", ex.getCause());
		} catch (RuntimeException e) {
			String errMessage = "Erro ao ler configura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo EAIServiceGateway pelo " +
					"EAIServiceConfigManager. O arquivo service_gateway.xml existe, " + "mas parece que existe um problema com " +
					"os valores inseridos l\u00ef\u00bf\u00bd!";
			logger.error(errMessage, e);
		}

	}

	/**
	 * In the holder idiom the instance is created on the first call, and again after release.
	 * The method is synchronized, so concurrent callers get the same instance.
	 */
	public static synchronized EAIServiceConfigManager getInstance() {
		// After release() the next call builds a new instance.
		if (EAIServiceConfigManagerHolder.instance == null) {
			EAIServiceConfigManagerHolder.instance = new EAIServiceConfigManager();
		}
		return EAIServiceConfigManagerHolder.instance;
	}

	/**
	 * Singleton.
	 */
	private static class EAIServiceConfigManagerHolder {
		/**
		 * This runs when the holder class is first used, by getInstance or by release. A release
		 * before any getInstance therefore still runs the constructor once and then clears the
		 * result.
		 */
		private static EAIServiceConfigManager instance = new EAIServiceConfigManager();
	}

	/*
	 * Recupera o EAIServiceGateway configurado para uma classe.
	 *
	 * Caso esta classe não seja um EAIServiceGateway configurado, o método
	 * retorna nulo.
	 */
	public ConfiguredEAIServiceGateway getConfiguredService(String serviceGatewayClassName) {
		// An unknown class name gives null, and so does an entry that addClasses skipped.
		Object obj = classes.get(serviceGatewayClassName);
		if (obj == null) return null;
		return (ConfiguredEAIServiceGateway) obj;
	}

	/* Libera a instancia do singleton. */
	public static synchronized void release() {
		logger.info("release instance.");
		// The next getInstance builds a new instance.
		EAIServiceConfigManagerHolder.instance = null;
	}

	/**
	 * Turns the configuration keys into one attribute map per gateway class, checks each map and
	 * stores a new ConfiguredEAIServiceGateway for each entry that has both queueName and
	 * pkg_xmlbinding_in.
	 */
	private void addClasses(Iterator itKeys) throws ConfigException {
		// pega informacoes do xml
		String[] keys = new String[] { "queueName", "timeout", "pkg_xmlbinding_in", "pkg_xmlbinding_out",
			"analyzerClass", "connectionFactory", "builderClass", "supportsTransaction", "schemaLocation" };
		AttributeSet keySet = new AttributeSet(keys);
		// The loop reads the result as a map from class name to an attribute map. Its
		// AttributeSet.XML_ELEMENT entry holds the service name.
		Map attributeValueMaps = ConfigHelper.getValues(itKeys, keySet, PREFIX_KEY);
		Iterator itAttributeValueMaps = attributeValueMaps.keySet().iterator();
		String className;
		Map attributeValueMap;
		String serviceName;
		String queueName;
		// These first values are overwritten in each iteration, and timeout and
		// supportsTransaction are set again on every pass. No value carries over from one gateway
		// to the next.
		String connectionFactory = DEFAULT_CONNECTION_FACTORY;
		Long timeout = null;
		String pkg_xmlbinding_in;
		String pkg_xmlbinding_out;
		String analyzerClass;
		String builderClass;
		String schemaLocation;

		boolean supportsTransaction = true;
		String supportsTransactionString;

		while (itAttributeValueMaps.hasNext()) {
			className = (String) itAttributeValueMaps.next();
			attributeValueMap = (Map) attributeValueMaps.get(className);
			serviceName = (String) attributeValueMap.get(AttributeSet.XML_ELEMENT);
			queueName = (String) attributeValueMap.get("queueName");
			try {
				// A missing value (new Long(null)) or a non-numeric one makes the constructor
				// throw, and timeout becomes null. The check at 379 then replaces it with the
				// default.
				timeout = new Long((String) attributeValueMap.get("timeout"));
			} catch (Exception e) {
				timeout = null;
			}
			pkg_xmlbinding_in = (String) attributeValueMap.get("pkg_xmlbinding_in");
			pkg_xmlbinding_out = (String) attributeValueMap.get("pkg_xmlbinding_out");
			analyzerClass = (String) attributeValueMap.get("analyzerClass");
			connectionFactory = (String) attributeValueMap.get("connectionFactory");
			builderClass = (String) attributeValueMap.get("builderClass");
			supportsTransactionString = (String) attributeValueMap.get("supportsTransaction");
			schemaLocation = (String) attributeValueMap.get("schemaLocation");
			// A missing name is only a warning, and the gateway is still registered with that null
			// or empty name.
			if (serviceName == null || serviceName.length() == 0) {
				logger.warn("A chave representada pelo elemento de configura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo " +
						"do Service Gateway n\u00ef\u00bf\u00bdo cont\u00ef\u00bf\u00bdm um valor para o nome " + className);
			}
			// Skipping here keeps the class out of the map, so AsyncServiceGateway.call fails for
			// it with a ServiceGatewayException.
			if (queueName == null || queueName.length() == 0) {
				logger.error("A propriedade 'queueName' n\u00ef\u00bf\u00bdo foi encontrada para o " +
						"Service Gateway de nome " + className + ". Este Service Gateway " +
						"n\u00ef\u00bf\u00bdo ser\u00ef\u00bf\u00bd executado.");
				continue;
			}
			if (connectionFactory == null || connectionFactory.length() == 0) {
				logger.warn("A propriedade 'connectionFactory' n\u00ef\u00bf\u00bdo foi encontrada para" +
						" o Service Gateway de nome " + className + ". O valor " +
						"default ser\u00ef\u00bf\u00bd utilizado: " + DEFAULT_CONNECTION_FACTORY);
				connectionFactory = DEFAULT_CONNECTION_FACTORY;
			}
			// Null, zero and negative values all fall back to 60000 ms (1 * 60 * 1000). For
			// example, "0" gives 60000, while "30000" is kept.
			if (timeout == null || (timeout.longValue() <= 0)) {
				logger.warn("A propriedade 'timeout' n\u00ef\u00bf\u00bdo foi encontrada para o " +
						"servi\u00ef\u00bf\u00bdo eai de nome " + className +
						". Este Service Gateway ser\u00ef\u00bf\u00bd configurado com o timeout "
						+ "default de :" + DEFAULT_SERVICE_TIMEOUT);
				timeout = DEFAULT_SERVICE_TIMEOUT;
			}
			if (pkg_xmlbinding_in == null || pkg_xmlbinding_in.length() == 0) {
				logger.error("A propriedade 'pkg_xmlbinding_in' n\u00ef\u00bf\u00bdo foi " +
						"encontrada para o Service Gateway de nome " + className +
						". Este Service Gateway n\u00ef\u00bf\u00bdo ser\u00ef\u00bf\u00bd executado.");
				continue;
			}
			// A missing output binding package is only logged, and the entry is still stored with
			// that value.
			if (pkg_xmlbinding_out == null || pkg_xmlbinding_out.length() == 0) {
				logger.warn("A propriedade 'pkg_xmlbinding_out' n\u00ef\u00bf\u00bdo foi encontrada " +
						"para o Service Gateway de nome " + className +
						". Se este Service Gateway n\u00ef\u00bf\u00bdo for ass\u00ef\u00bf\u00bdncrono ele n\u00ef\u00bf\u00bdo ir\u00ef\u00bf\u00bd funcionar.");
			}
			if (analyzerClass == null || analyzerClass.length() == 0) {
				logger.info("A propriedade 'analyzerClass' n\u00ef\u00bf\u00bdo foi encontrada " +
						"para o Service Gateway de nome " + className +
						". O valor default ser\u00ef\u00bf\u00bd utilizado.");
			}
			// A missing builder class is stored as is. AsyncServiceGateway.call uses
			// EAIServiceMessageBuilder when getBuilderClassName returns null.
			if (builderClass == null || builderClass.length() == 0) {
				logger.info("A propriedade 'builderClass' n\u00ef\u00bf\u00bdo foi encontrada " +
						"para o Service Gateway de nome " + className +
						". O valor default ser\u00ef\u00bf\u00bd utilizado.");
			}
			if (supportsTransactionString == null || supportsTransactionString.length() == 0) {
				logger.info("A propriedade 'supportsTransaction' n\u00ef\u00bf\u00bdo foi encontrada " +
						"para o Service Gateway de nome " + className + ". O valor default ser\u00ef\u00bf\u00bd utilizado.");
				supportsTransaction = true;
			} else {
				// Boolean.valueOf gives true only for "true" in any letter case. Values such as
				// "yes" or "1" turn transactions off, so the asynchronous send takes the
				// requestASyncWithNotSupportedTransaction path.
				supportsTransaction = Boolean.valueOf(supportsTransactionString).booleanValue();
			}
			// An existing entry for a class name is kept and not replaced.
			if (!classes.containsKey(className)) {
				ConfiguredEAIServiceGateway configuredEAI = new ConfiguredEAIServiceGateway(className,
						serviceName, pkg_xmlbinding_in, pkg_xmlbinding_out, analyzerClass, builderClass, connectionFactory,
						queueName, timeout, supportsTransaction);

				// A value made only of blanks counts as absent, and setSchemaLocation is not
				// called.
				if(schemaLocation != null && !schemaLocation.trim().equals(""))
					configuredEAI.setSchemaLocation(schemaLocation);

				classes.put(className, configuredEAI);
			}
			// This line is reached only by entries that passed both skip checks.
			logger.info("Classe " + className + " configurada como EAIServiceGateway!!!");
		}
	}
}
