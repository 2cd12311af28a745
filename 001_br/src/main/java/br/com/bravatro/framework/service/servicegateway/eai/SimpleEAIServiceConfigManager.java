/*
 * Reads the eai.simpleservicegateway configuration subset once per instance and keeps one
 * ConfiguredEAIServiceGateway per gateway class name, holding its queue name and connection
 * factory. SimpleAsyncServiceGateway fetches these entries by its class name. The constructor does
 * the read through addClasses; configuration or runtime errors there are logged and swallowed,
 * leaving an instance whose lookups may return null. Access goes through the synchronized
 * getInstance, and release discards the instance so that the next getInstance reads the
 * configuration again.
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

public class SimpleEAIServiceConfigManager
{
    private static final Log logger = LogFactory.getLog(SimpleEAIServiceConfigManager.class);
    private static final String PREFIX_KEY = "eai.simpleservicegateway";
    /**
     * Used for any entry whose connectionFactory attribute is missing or empty.
     */
    private static final String DEFAULT_CONNECTION_FACTORY = "jms/ESGConnFactory";

    /**
     * Maps gateway class name to ConfiguredEAIServiceGateway; it is filled only during
     * construction and read by getConfiguredService.
     */
    private Map classes = new HashMap();

    private SimpleEAIServiceConfigManager()
    {
        final ConfigManager cfgManager = ConfigManager.getInstance();

        // Returning here leaves the map empty, so every getConfiguredService call answers null.
        if (cfgManager == null)
        {
            logger
                    .error("Não foi possível obter o gerenciador de configuração, cfgManager == null!!! A configuração de Service Gateways não será realizada e os componentes relacionados não funcionarão.");
            return;
        }

        try
        {
            // Every key under the prefix is passed on; addClasses groups the values by class name
            // and reads the two attributes it knows.
            addClasses(cfgManager.getSubset(PREFIX_KEY).getKeys(""));

            logger.info("Configuracao do EAIServiceGateway ok !!!");
        }
        catch (final ConfigException ex)
        {
            // Only the cause is logged. The instance is still created and holds whatever entries
            // addClasses stored before the failure, possibly none.
            logger
                    .error(
                            "Erro ao obter configurações de EAIServiceGateway. O arquivo service_gateway.xml existe? Foi incluído no config.xml? A configuração de Service Gateways não será realizada e os componentes relacionados não funcionarão.",
                            ex.getCause());
        }
        catch (final RuntimeException e)
        {
            final String errMessage = "Erro ao ler configuração EAIServiceGateway pelo EAIServiceConfigManager. O arquivo service_gateway.xml existe, mas parece que existe um problema com os valores inseridos lá!";
            logger.error(errMessage, e);
        }
    }

    public static synchronized SimpleEAIServiceConfigManager getInstance()
    {
        // After release() the next call builds a new instance.
        if (SimpleEAIServiceConfigManagerHolder.instance == null) {
            SimpleEAIServiceConfigManagerHolder.instance = new SimpleEAIServiceConfigManager();
        }
        return SimpleEAIServiceConfigManagerHolder.instance;
    }

    /**
     * Holder idiom: the instance, and with it the configuration read, is created on the first
     * getInstance call, and again by getInstance after release.
     */
    private static class SimpleEAIServiceConfigManagerHolder
    {
        /**
         * Initialising the holder class runs the constructor, so the first getInstance already
         * finds an instance and skips its null branch.
         */
        private static SimpleEAIServiceConfigManager instance = new SimpleEAIServiceConfigManager();
    }

    /**
     * Plain map lookup that returns null for any class name that was not configured or was skipped
     * in addClasses.
     */
    public ConfiguredEAIServiceGateway getConfiguredService(final String serviceGatewayClassName)
    {
        Object obj = null;

        obj = classes.get(serviceGatewayClassName);
        if (obj == null)
        {
            return null;
        }

        return (ConfiguredEAIServiceGateway) obj;
    }

    /**
     * Drops the instance; the next getInstance builds a new one.
     */
    public static synchronized void release()
    {
        logger.info("release instance.");
        SimpleEAIServiceConfigManagerHolder.instance = null;
    }

    private void addClasses(final Iterator itKeys) throws ConfigException
    {
        // Only these two attributes are requested; the service name is read from the entry under
        // AttributeSet.XML_ELEMENT in each result map.
        final String[] keys = { "queueName", "connectionFactory" };
        final AttributeSet keySet = new AttributeSet(keys);
        // The result maps each class name to its attribute map, and that class name becomes the
        // lookup key in classes.
        final Map attributeValueMaps = ConfigHelper.getValues(itKeys, keySet, PREFIX_KEY);
        final Iterator itAttributeValueMaps = attributeValueMaps.keySet().iterator();
        while (itAttributeValueMaps.hasNext())
        {
            final String className = (String) itAttributeValueMaps.next();
            final Map attributeValueMap = (Map) attributeValueMaps.get(className);

            final String serviceName = (String) attributeValueMap
                    .get(AttributeSet.XML_ELEMENT);
            final String queueName = (String) attributeValueMap.get("queueName");
            String connectionFactory = (String) attributeValueMap.get("connectionFactory");

            // A missing service name only causes a warning; the entry is still registered, with a
            // null or empty name.
            if (serviceName == null || serviceName.length() == 0)
            {
                logger
                        .warn(new StringBuffer(
                                "A chave representada pelo elemento de configuração do Simple EAI Service Gateway não contém um valor para o nome ")
                                .append(className).toString());
            }

            // queueName is mandatory: without it the entry is skipped, and lookups for that
            // gateway class return null.
            if (queueName == null || queueName.length() == 0)
            {
                logger
                        .error(new StringBuffer(
                                "A propriedade 'queueName' não foi encontrada para o Simple EAI Service Gateway de nome ")
                                .append(className).append(
                                        ". Este Simple EAI Service Gateway não será executado.")
                                .toString());
                continue;
            }
            else
            {
                if (connectionFactory == null || connectionFactory.length() == 0)
                {
                    logger
                            .warn(new StringBuffer(
                                    "A propriedade 'connectionFactory' não foi encontrada para o Simple EAI Service Gateway de nome ")
                                    .append(className)
                                    .append(
                                            ". O valor default será utilizado: ")
                                    .append(DEFAULT_CONNECTION_FACTORY).toString());
                    connectionFactory = DEFAULT_CONNECTION_FACTORY;
                }
            }

            // An entry already in the map is kept; the info line below is logged either way.
            if (!classes.containsKey(className))
            {
                // Passes the class name, service name, connection factory and queue name, with
                // null for the other five arguments.
                classes.put(className, new ConfiguredEAIServiceGateway(
                        className, serviceName, null, null, null, null,
                        connectionFactory, queueName, null));
            }
            logger.info(new StringBuffer("Classe ").append(className).append(
                    " configurada para SimpleEAIServiceGateway").toString());
        }
    }
}
