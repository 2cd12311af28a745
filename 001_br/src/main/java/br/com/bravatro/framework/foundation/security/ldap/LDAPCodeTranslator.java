package br.com.bravatro.framework.foundation.security.ldap;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Funciona verificando a exception disparada ao interagir com um Servidor LDAP.
 * 
 */
public class LDAPCodeTranslator {

    /* 
     * Constante que contem o nome do Log.
     */
    private static final Log logger = LogFactory.getLog(LDAPCodeTranslator.class);

    /**
     * Chave na base de configuração que contem classname da exceção padrão
     */
    private static final String DEFAULT_EXCEPTION_NAME = "activeDirectory.default-exception";

    /**
     * Obtenção do objeto a ser criado para a exception da Classe
     * * 
     * @param e
     *            Exceção
     * @return Object Object encontrado,do tipo RuntimeException
     */
    public static RuntimeException build(final RuntimeException e) {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer().append("Class ").append(e.getClass().getName()).toString());
        }
        
        // quale é a exceção padrão
        String defaultExceptionClassName = null;
        // A failed config read leaves the default class name null. build then returns the original
        // exception whenever no code matches.
        try {
            ConfigManager manager = ConfigManager.getInstance();
            defaultExceptionClassName = manager.getProperty(DEFAULT_EXCEPTION_NAME);
        } catch (ConfigException ce) {
            // se não estiver configurado, ao invés de usar a exception padrão
            // será relançada a primeira exception
            logger.warn("A default exception não está configurada, caso ocorra um erro que não possa ser "
                    + "obtido o code, a exception principal será relançada", ce);
        }
        
        // Only the cause's message is searched. An exception without a cause goes straight to the
        // default.
        Throwable throwable = e.getCause();

        if (throwable != null) {
            String msg = throwable.getLocalizedMessage();

            Map exceptions = LDAPErrorCodes.getInstance().getMapExceptions();

            // Each map key is an error code searched as a substring of the message, and the first
            // hit wins. HashMap order is unspecified, so a message holding several codes may map
            // to any of them.
            Iterator iter = exceptions.keySet().iterator();

            while (iter.hasNext()) {
                String code = (String) iter.next();
                if (msg != null && msg.indexOf(code) != -1) {
                    return LDAPCodeTranslator.createException((String) exceptions.get(code), e);
                }
            }
        }
        
        if (defaultExceptionClassName != null) {
            return LDAPCodeTranslator.createException(defaultExceptionClassName, e);
        }
        
        return e;
    }

    /**
     * The named class needs a public (String, Throwable) constructor. The message is always
     * "Error", and the original exception becomes the cause. Every reflective failure is logged,
     * and the original exception is returned instead.
     */
    private static RuntimeException createException(final String className, final RuntimeException runEx) {

        try {

            Class clazz = Class.forName(className);
            Class[] cs = new Class[2];

            cs[0] = String.class;
            cs[1] = Throwable.class;

            Constructor construtor = clazz.getConstructor(cs);
            // A class that does not extend RuntimeException fails this cast with a
            // ClassCastException, which is not caught here.
            return (RuntimeException) construtor.newInstance(new Object[] { "Error", runEx });

        } catch (ClassNotFoundException e) {
            logger.error("Classe não encontrada", e);
        } catch (SecurityException e) {
            logger.error("Erro de segurança", e);
        } catch (NoSuchMethodException e) {
            logger.error("Método não encontrado", e);
        } catch (IllegalArgumentException e) {
            logger.error("Argumento inválido", e);
        } catch (InstantiationException e) {
            logger.error("Erro na instanciação", e);
        } catch (IllegalAccessException e) {
            logger.error("Acesso ilegal", e);
        } catch (InvocationTargetException e) {
            logger.error("Erro na execução", e);
        }

        return runEx;
    }
}
