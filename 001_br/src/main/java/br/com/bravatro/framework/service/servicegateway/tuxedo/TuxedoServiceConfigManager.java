/*
 * Builds, once per instance, a map from Tuxedo gateway class name to
 * ConfiguredTuxedoServiceGateway, read from the tuxedo.tuxgateway configuration subset. The
 * constructor reads the tuxedo.connector property first, because addClasses copies that value into
 * every entry; without it, no entry is loaded. After that, getConfiguredService only reads the
 * map. release drops the lazily built instance so the next getInstance reloads the configuration,
 * and configuration errors are logged rather than thrown.
 */
package br.com.bravatro.framework.service.servicegateway.tuxedo;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.config.xml.AttributeSet;
import br.com.bravatro.framework.foundation.config.xml.ConfigHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TuxedoServiceConfigManager {

    private static final Log logger = LogFactory.getLog(TuxedoServiceConfigManager.class);

    private static final String TUX_CONNECTOR = "tuxedo.connector";
    private static final String PREFIX_KEY = "tuxedo.tuxgateway";

    /**
     * Maps each gateway class name to a ConfiguredTuxedoServiceGateway. Only addClasses writes it,
     * inside the constructor.
     */
    private Map classes;

    /**
     * Stays null when ConfigManager is missing or the property is absent, and in both cases
     * classes stays empty.
     */
    private String strServiceConnectorName = null;

    /**
     * The holder builds the first instance when getInstance first touches it, once, under the
     * JVM's class initialisation.
     */
    private static class TuxedoServiceConfigManagerHolder {

        private static TuxedoServiceConfigManager instance = new TuxedoServiceConfigManager();
    }

    private TuxedoServiceConfigManager() {
        classes = new HashMap();
        ConfigManager cfgManager = ConfigManager.getInstance();

        // With no ConfigManager, both fields keep their initial state: an empty map and a null
        // connector name.
        if (cfgManager == null) {
            logger.error("Não foi possível obter o gerenciador de configuração, cfgManager == null!!! A configuração de Tuxedo Gateways não será realizada e os componentes relacionados não funcionarão.");
            return;
        }

        try {
            strServiceConnectorName = cfgManager.getProperty(TUX_CONNECTOR);

            // This check must come before addClasses, or entries would be stored with a null
            // connector service name.
            if (strServiceConnectorName == null) {
                logger.error("Erro ao obter configurações de TuxedoServiceGateway. Não será possível executar serviços tuxedo.");
                return;
            }

            addClasses(cfgManager.getSubset(PREFIX_KEY).getKeys(""));
            logger.info("Configuracao do TuxedoServiceGateway ok !!!");

        } catch (ConfigException ex) {
            logger.error("Erro ao obter configurações de TuxedoServiceGateway. O arquivo tuxedo_service_gateway.xml existe? Foi incluído no config.xml? A configuração de Tuxedo Gateways não será realizada e os componentes relacionados não funcionarão.", ex.getCause());
        } catch (RuntimeException e) {
            String errMessage = "Erro ao ler configuração TuxedoServiceGateway pelo TuxedoServiceConfigManager. O arquivo tuxedo_service_gateway.xml existe, mas parece que existe um problema com os valores inseridos lá! A configuração de Tuxedo Gateways não será realizada e os componentes relacionados não funcionarão.\"";
            logger.error(errMessage, e);
        }
    }

    /**
     * Retorna a instância do TuxedoServiceConfigManager
     *
     * @return TuxedoServiceConfigManager
     */
    public static synchronized TuxedoServiceConfigManager getInstance() {
        // After release() the next call builds a new instance.
        if (TuxedoServiceConfigManagerHolder.instance == null) {
            TuxedoServiceConfigManagerHolder.instance = new TuxedoServiceConfigManager();
        }
        return TuxedoServiceConfigManagerHolder.instance;
    }

    /**
     * Drops the instance; the next getInstance builds a new one.
     */
    public static synchronized void release() {
        logger.info("release instance.");
        TuxedoServiceConfigManagerHolder.instance = null;
    }

    /**
     * Null means the class name has no entry, whether because it was never configured, was
     * skipped, or the load failed.
     */
    public ConfiguredTuxedoServiceGateway getConfiguredService(String tuxGatewayClassName) {
        Object obj = classes.get(tuxGatewayClassName);
        if (obj == null) {
            return null;
        } else {
            return (ConfiguredTuxedoServiceGateway) obj;
        }
    }

    private void addClasses(Iterator itKeys) throws ConfigException {
        // These are the attribute names requested from ConfigHelper. The service name is not among
        // them; it is taken from the AttributeSet.XML_ELEMENT value instead.
        String[] keys = {"transaction", "pkg_xmlbinding_in", "pkg_xmlbinding_out",
            "analyzerClass", "builderClass"};
        AttributeSet keySet = new AttributeSet(keys);
        Map attributeValueMaps = ConfigHelper.getValues(itKeys, keySet, PREFIX_KEY);
        String className;
        Map attributeValueMap;
        String serviceName;
        String transaction;
        String pkg_xmlbinding_in;
        String pkg_xmlbinding_out;
        String analyzerClass;
        String builderClass;
        Iterator itAttributeValueMaps = attributeValueMaps.keySet().iterator();
        while (itAttributeValueMaps.hasNext()) {
            className = (String) itAttributeValueMaps.next();
            attributeValueMap = (Map) attributeValueMaps.get(className);
            serviceName = (String) attributeValueMap.get(AttributeSet.XML_ELEMENT);
            transaction = (String) attributeValueMap.get("transaction");
            pkg_xmlbinding_in = (String) attributeValueMap.get("pkg_xmlbinding_in");
            pkg_xmlbinding_out = (String) attributeValueMap.get("pkg_xmlbinding_out");
            analyzerClass = (String) attributeValueMap.get("analyzerClass");
            builderClass = (String) attributeValueMap.get("builderClass");

            // The required checks run in the order serviceName, pkg_xmlbinding_in,
            // pkg_xmlbinding_out, and the first null one skips the entry. Only null counts as
            // missing here, so an empty string passes, unlike the length checks in
            // LocalServiceGatewayConfigManager.
            if (serviceName == null) {
                logger.error(new StringBuffer("A propriedade 'serviceName' não foi encontrada para o TuxedoServiceGateway de classe : ").append(className).append(". Este gateway não poderá ser executado.").toString());
                continue;
            }

            // A missing transaction still lets the entry be stored, and getTransaction below turns
            // null into TRANSACTION_NOTSUPPORTED.
            if (transaction == null) {
                logger.warn(new StringBuffer("A propriedade 'transaction' não foi encontrada para o TuxedoServiceGateway de classe : ").append(className).append(". Este gateway não suportará transações.").toString());
            }

            if (pkg_xmlbinding_in == null) {
                logger.error(new StringBuffer("A propriedade 'pkg_xmlbinding_in' não foi encontrada para o TuxedoServiceGateway de nome ").append(className).append(". Este TuxedoServiceGateway não será executado.").toString());
                continue;
            }

            if (pkg_xmlbinding_out == null) {
                logger.error(new StringBuffer("A propriedade 'pkg_xmlbinding_out' não foi encontrada para o TuxedoServiceGateway de nome ").append(className).append(". Este TuxedoServiceGateway não será executado.").toString());
                continue;
            }

            // When absent, analyzerClass and builderClass are passed on as null, and this class
            // applies no default itself.
            if (analyzerClass == null) {
                logger.info(new StringBuffer("A propriedade 'analyzerClass' não foi encontrada para o TuxedoServiceGateway de nome ").append(className).append(". O valor default será utilizado.").toString());
            }

            if (builderClass == null) {
                logger.info(new StringBuffer("A propriedade 'builderClass' não foi encontrada para o TuxedoServiceGateway de nome ").append(className).append(". O valor default será utilizado.").toString());
            }

            // For example, transaction="required" gives TRANSACTION_REQUIRED, while "REQUIRED"
            // gives TRANSACTION_NOTSUPPORTED because the match is case-sensitive.
            TuxGatewayTransaction tuxedoTransaction = TuxGatewayTransaction.getTransaction(transaction);

            // Every stored entry shares the single strServiceConnectorName read in the
            // constructor. An entry already present is not replaced.
            if (!classes.containsKey(className)) {
                classes.put(className, new ConfiguredTuxedoServiceGateway(className, serviceName, pkg_xmlbinding_in,
                        pkg_xmlbinding_out, analyzerClass, builderClass, tuxedoTransaction, strServiceConnectorName));
            }

            logger.info(new StringBuffer("Classe ").append(className).append(" configurada para TuxedoServiceGateway").toString());

        }
    }
}
