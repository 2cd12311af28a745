package br.com.bravatro.framework.foundation.security.ldap;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.security.ldap.exceptions.LDAPException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Construtor das exceções reais do LDAP. A partir da exceção lançada, informada
 * como parâmetro, é que será relacionada a exceção correta, com sua mensagem
 * correspondente.
 */
public class LDAPExceptionBuilder {

    /* 
     * Constante que contem o nome do Log.
     */
    private static final Log logger = LogFactory.getLog(LDAPExceptionBuilder.class);

    /**
     * Obtenção do objeto a ser criado para a exception da Classe
     * * 
     * @param e
     *            Exceção
     * @return LDAP Object Object encontrado,do tipo LDAPException
     */
    static LDAPException build(final Exception e) {

        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer().append("Class ").append(e.getClass().getName()).toString());
        }

        ConfigManager manager = ConfigManager.getInstance();
        try {
            // The configuration key is the thrown exception's fully qualified class name, and its
            // value names the LDAPException subclass to build.
            String className = manager.getProperty(e.getClass().getName());
            // A missing or blank mapping yields a generic LDAPException wrapping the original.
            if (className == null || className.trim().equals("")) {
                logger.error(new StringBuffer("Classe ").append(e.getClass().getName()).append(
                        " não configurada no arquivo ldap.xml").toString());
                return new LDAPException(e);
            }
            Class clazz = Class.forName(className);
            Class[] cs = new Class[1];

            cs[0] = Throwable.class;

            // The configured class needs a public constructor taking a single Throwable, and the
            // original exception is passed as that argument.
            Constructor construtor = clazz.getConstructor(cs);
            return (LDAPException) construtor.newInstance(new Object[] { e });

        } catch (ConfigException cfgex) {
            logger.error("Erro na obtenção das exceptions do LDAP", cfgex);
        } catch (ClassNotFoundException classex) {
            logger.error("Classe não encontrada", classex);
        } catch (InstantiationException iex) {
            logger.error("Erro na instanciação", iex);
        } catch (IllegalAccessException illex) {
            logger.error("Acesso ilegal", illex);
        } catch (SecurityException secex) {
            logger.error("Erro de segurança", secex);
        } catch (NoSuchMethodException nomethex) {
            logger.error("Método não encontrado", nomethex);
        } catch (IllegalArgumentException ilargex) {
            logger.error("Argumento inválido", ilargex);
        } catch (InvocationTargetException invocex) {
            logger.error("Erro na execução", invocex);
        }
        // Reached after any configuration or reflection failure, so build returns a generic
        // LDAPException rather than throwing. A configured class that does not extend
        // LDAPException still escapes as ClassCastException.
        return new LDAPException(e);
    }
}
