/*
 * Keeps, per gateway class name, the queue name and connection factory that
 * LocalASyncServiceGateway.call uses. A single lazily built instance reads the entries under the
 * local.servicegateway prefix from ConfigManager once, in its constructor, and stores one
 * ConfiguredLocalServiceGateway per accepted entry. After that, getConfiguredService only reads
 * the map. release drops the instance so the next getInstance rereads the configuration, and load
 * errors are logged rather than thrown, so callers see them only as null lookups.
 */
package br.com.bravatro.framework.service.servicegateway.local;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.config.xml.AttributeSet;
import br.com.bravatro.framework.foundation.config.xml.ConfigHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalServiceGatewayConfigManager {

    private static final Log logger = LogFactory.getLog(LocalServiceGatewayConfigManager.class);

    private static final String PREFIX_KEY = "local.servicegateway";
    private static final String DEFAULT_LOCAL_CONNECTION_FACTORY = "jms/LocalConnFactory";

    /**
     * Maps each fully qualified gateway class name to a ConfiguredLocalServiceGateway. Only
     * addClasses writes it, during construction.
     */
    private Map classes;

    /**
     * The holder is initialised when getInstance first touches it, and that builds the first
     * instance once, under the JVM's class initialisation.
     */
    private static class LocalServiceGatewayConfigManagerHolder {

        private static LocalServiceGatewayConfigManager instance = new LocalServiceGatewayConfigManager();
    }

    private LocalServiceGatewayConfigManager() {
        classes = new HashMap();
        ConfigManager cfgManager = ConfigManager.getInstance();

        // Returning here leaves classes empty, so every lookup answers null and
        // LocalASyncServiceGateway.call throws ServiceGatewayException.
        if (cfgManager == null) {
            logger.error("Não foi possível obter o gerenciador de configuração, cfgManager == null!!! A configuração de Service Gateways não será realizada e os componentes relacionados não funcionarão.");
            return;
        }

        try {
            addClasses(cfgManager.getSubset(PREFIX_KEY).getKeys(""));
            logger.info("Configuracao do EAIServiceGateway ok !!!");
        } catch (ConfigException ex) {
            logger.error("Erro ao obter configurações de EAIServiceGateway. O arquivo service_gateway.xml existe? Foi incluído no config.xml? A configuração de Service Gateways não será realizada e os componentes relacionados não funcionarão.", ex.getCause());
        } catch (RuntimeException e) {
            String errMessage = "Erro ao ler configuração EAIServiceGateway pelo EAIServiceConfigManager. O arquivo service_gateway.xml existe, mas parece que existe um problema com os valores inseridos lá!";
            logger.error(errMessage, e);
        }
    }

    /**
     * Retorna a instância do LocalServiceGatewayConfigManager
     *
     * @return LocalServiceGatewayConfigManager
     */
    public static synchronized LocalServiceGatewayConfigManager getInstance() {
        // After release() the next call builds a new instance.
        if (LocalServiceGatewayConfigManagerHolder.instance == null) {
            LocalServiceGatewayConfigManagerHolder.instance = new LocalServiceGatewayConfigManager();
        }
        return LocalServiceGatewayConfigManagerHolder.instance;
    }

    /**
     * Returns null for an unknown name. The cast relies on addClasses storing only
     * ConfiguredLocalServiceGateway values.
     */
    public ConfiguredLocalServiceGateway getConfiguredService(String serviceGatewayClassName) {
        Object obj = classes.get(serviceGatewayClassName);
        if (obj == null) {
            return null;
        } else {
            return (ConfiguredLocalServiceGateway) obj;
        }
    }

    /**
     * Drops the instance; the next getInstance builds a new one.
     */
    public static synchronized void release() {
        logger.info("release instance.");
        LocalServiceGatewayConfigManagerHolder.instance = null;
    }

    private void addClasses(Iterator itKeys) throws ConfigException {
        String[] keys = {"queueName", "connectionFactory"};
        AttributeSet keySet = new AttributeSet(keys);
        Map attributeValueMaps = ConfigHelper.getValues(itKeys, keySet, PREFIX_KEY);
        String className;
        Map attributeValueMap;
        String serviceName;
        String queueName;
        String connectionFactory;
        Iterator itAttributeValueMaps = attributeValueMaps.keySet().iterator();
        while (itAttributeValueMaps.hasNext()) {
            className = (String) itAttributeValueMaps.next();
            attributeValueMap = (Map) attributeValueMaps.get(className);
            serviceName = (String) attributeValueMap.get(AttributeSet.XML_ELEMENT);
            queueName = (String) attributeValueMap.get("queueName");
            connectionFactory = (String) attributeValueMap.get("connectionFactory");
            // A missing or empty service name only logs a warning, and the entry is still stored
            // with that null or empty name.
            if (serviceName == null || serviceName.length() == 0) {
                logger.warn(new StringBuffer("A chave representada pelo elemento de configuração do Simple EAI Service Gateway não contém um valor para o nome ").append(className).toString());
            }

            // queueName is required. An entry with none, or with an empty string, is skipped and
            // never reaches classes.
            if (queueName == null || queueName.length() == 0) {
                logger.error(new StringBuffer("A propriedade 'queueName' não foi encontrada para o Simple EAI Service Gateway de nome ").append(className).append(". Este Simple EAI Service Gateway não será executado.").toString());
                continue;
            }

            // For example, connectionFactory="" counts as missing and is replaced by
            // jms/LocalConnFactory, while the queue name is kept.
            if (connectionFactory == null || connectionFactory.length() == 0) {
                logger.warn(new StringBuffer("A propriedade 'connectionFactory' não foi encontrada para o Simple EAI Service Gateway de nome ").append(className).append(". O valor default será utilizado: ").append(DEFAULT_LOCAL_CONNECTION_FACTORY).toString());
                connectionFactory = DEFAULT_LOCAL_CONNECTION_FACTORY;
            }

            // An entry already stored under the same name is not replaced, and the info line below
            // is logged either way.
            if (!classes.containsKey(className)) {
                classes.put(className, new ConfiguredLocalServiceGateway(serviceName, connectionFactory, queueName));
            }
            logger.info(new StringBuffer("Classe ").append(className).append(" configurada para Service Gateway Local").toString());
        }
    }
}
