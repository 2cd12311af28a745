package br.com.bravatro.framework.foundation.security.ldap;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory para a classe LDAPUserManager.
 */
public class LDAPUserManagerFactory {

    /* 
     * Constante que contem o nome do Log.
     */
    private static final Log logger = LogFactory.getLog(LDAPUserManagerFactory.class);

    /**
     * Retorna uma instancia válida do Gerenciador de Usuário LDAP ou lança uma
     * exceção do tipo ConfigException ao ser encontrado algum erro durante a
     * obtenção de dados de configuração para o LDAP.
     * 
     * 
     * @return LDAPUserManager
     * @throws ConfigException
     *             A exceção lançada caso haja falha ao instanciar objeto com
     *             todos dados de configuração para se comunicar com o LDAP.
     */
    public static LDAPUserManager getInstance() throws ConfigException {

        String server = null;
        String organization = null;
        String orgUnit = null;
        String dnManager = null;
        String dnManagerPassword = null;
        String dnGroup = null;
        String ouGroup = null;
        String defaultPassword = null;

        String[] objectClass = null;
        int serverPort = 0;

        ConfigManager cfgManager = ConfigManager.getInstance();

        // Checked explicitly so that a missing configuration manager surfaces as ConfigException
        // rather than as a NullPointerException below.
        if (cfgManager == null) {
            String errMsg = "Não foi possível obter o gerenciador de configuração, " 
                + "cfgManager == null!!!A configuração de ldap não pode ser encontrada.";
            logger.error(errMsg);
            throw new ConfigException(errMsg);
        }

        try {

            server = cfgManager.getProperty("ldap.server");

            // A missing or non-numeric port makes Integer.valueOf throw NumberFormatException. The
            // RuntimeException branch turns that into ConfigException.
            serverPort = Integer.valueOf(cfgManager.getProperty("ldap.serverPort")).intValue();

            organization = cfgManager.getProperty("ldap.organization");

            orgUnit = cfgManager.getProperty("ldap.orgUnit");

            dnManager = cfgManager.getProperty("ldap.dnManager");

            dnManagerPassword = cfgManager.getProperty("ldap.dnManagerPassword");

            dnGroup = cfgManager.getProperty("ldap.dnGroup");

            ouGroup = cfgManager.getProperty("ldap.ouGroup");
            defaultPassword = cfgManager.getProperty("ldap.defaultPassword");

            // The configured order of the values is kept, and an empty list yields an empty array.
            objectClass = getStringArray(cfgManager.getProperties("ldap.objectClass"));

        } catch (ConfigException e) {
            String errMessage = "Erro ao obter configuração LDAP do config manager. " +
                    "O arquivo ldap.xml existe? Ele é referenciado no arquivo config.xml?";
            logger.error(errMessage, e);
            throw new ConfigException(errMessage, e);
        } catch (RuntimeException e) {
            String errMessage = "Erro ao ler configuração LDAP pelo config manager. " +
            		"O arquivo ldap.xml existe, mas parece que existe um problema com os valores inseridos lá!";
            logger.error(errMessage, e);
            throw new ConfigException(errMessage, e);
        }

        // Arguments follow the constructor's order, which is not the order the values are read:
        // the password comes fourth and dnManager seventh.
        return new LDAPUserManager(server, organization, orgUnit, dnManagerPassword, dnGroup, ouGroup, 
                dnManager, serverPort, objectClass, defaultPassword);
    }

    /**
     * Converte uma Lista de objetos do tipo String para uma array de strings.
     * 
     * @param objects
     * @return String[]
     */
    private static String[] getStringArray(final List objects) {

        String[] objectClass = new String[objects.size()];
        for (int i = 0; i < objects.size(); i++) 
        {
            // A non-String element raises ClassCastException, which the caller reports as a
            // configuration error.
            objectClass[i] = (String) objects.get(i);
        }
        return objectClass;
    }
}
