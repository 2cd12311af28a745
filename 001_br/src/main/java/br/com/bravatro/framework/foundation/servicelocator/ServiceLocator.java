package br.com.bravatro.framework.foundation.servicelocator;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ServiceLocator singleton.
 *
 * <p>Fonte permite localizar recursos remotos.<br/>
 *
 * <p>
 * <b>Exemplos:</b>
 * <blockquote><pre>
 *  ServiceLocator.getInstance().getLocalFacade(&quot;/Facade&quot;);
 *  ServiceLocator.getInstance().getRemoteFacade(&quot;com.foundation.Facade&quot;,FacadeHome.class);
 * </pre></blockquote>
 * </p>
 *
 * <p>
 * <b>Arquivo de configuração:</b><br/>
 * <blockquote>
 * <br/>java.naming.security.principal - PRINCIPAL - Namespace ou classname do principal usado no acesso da
 * api de JNDI.
 * <br/>java.naming.security.credentials - CREDENCIAL - Namespace ou classname da credencial utilizada pelo
 * principal para acesso da api JNDI.
 * <br/>java.naming.provider.url - PROVIDER_URL - Namespace ou classname da URL provider utilizada para
 * acesso hoom na api JNDI.
 * <br/>java.naming.provider.name - PROVIDER_NAME - Namespace ou classname do nome do provider utilizada
 * para acesso hoom na api JNDI.
 * <br/>java.naming.factory.initial - INITIAL_CONTEXT_FACTORY - Namespace ou classname do contexto inicial
 * utilizada para acesso hoom na api JNDI.
 * </blockquote>
 * </p>
 *
 * <p>
 * <b>Generate Documentation:</b><br/>
 * <blockquote><pre>
 * javadoc -d javadoc -use -splitIndex -windowTitle "Javadoc - ServiceLocator" -author -version classpath -classpath .
 * br.com.bravatro.framework.foundation.servicelocator.ServiceLocator
 * </pre></blockquote>
 * </p>
 */
public final class ServiceLocator extends AbstractServiceLocator {

    private static final Log logger = LogFactory.getLog(ServiceLocator.class);

    /**
     * ServiceLocator holder.
     */
    private static class ServiceLocatorHolder {
        /**
         * Created when getInstance first touches the holder, which the class loader makes
         * thread-safe without locking.
         */
        private static ServiceLocator instance = new ServiceLocator();
    }

    /**
     *
     * Construtor.
     *
     * <p>
     * Criar nova instância de ServiceLocator.
     * </p>
     */
    private ServiceLocator() {
    }

    /**
     * Geter do singleton.
     *
     * @return instância única de ServiceLocator.
     */
    public static synchronized ServiceLocator getInstance () {
        // After release() the next call builds a new instance.
        if (ServiceLocatorHolder.instance == null) {
            ServiceLocatorHolder.instance = new ServiceLocator();
        }
        return ServiceLocatorHolder.instance;
    }

    /**
     * Libera o singleton.
     */
    public static synchronized void release() {
    	logger.info("release instance.");
        // The next getInstance builds a new instance with an empty lookup cache.
        ServiceLocatorHolder.instance = null;
    }

    /**
     * Obter o recurso remoto fazendo lookup na JNDI.
     *
     * @param facadeId identificador do recurso.
     * @param homeClassName interface da classe responsavel pela criação de instâncias de referencia remotas.
     * @return instância de um Facade
     * @throws ServiceLocatorException
     */
    public Object getRemoteFacade(String facadeId, Class homeClassName) throws ServiceLocatorException {

        EJBHome home = null;
        Object ejb = null;

        // A null or empty id yields null instead of an exception, and no lookup is done.
        if ((facadeId == null) || (facadeId.equals(""))) {
            return ejb;
        }

        try {

            // Rebuilt from ConfigManager on every call. A missing key gives a null value, which
            // Properties.put rejects with NullPointerException.
            Properties prop = getRemoteServerProperties();

            // A ServiceLocatorException from the lookup or narrow propagates as is. Only the
            // reflection and configuration failures below are logged before wrapping.
            home = (EJBHome) getRemoteHome(facadeId, homeClassName, prop);
            // create is found by reflection because the home type is known only at runtime. It
            // must be a public no-argument method, and exceptions thrown inside it arrive as
            // InvocationTargetException.
            ejb = home.getClass().getMethod("create").invoke(home);

            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("Returning remote facade: ").append(facadeId));
            }

        } catch (NoSuchMethodException e) {
        	logger.error(e);
            throw new ServiceLocatorException(e);
        } catch (InvocationTargetException e) {
        	logger.error(e);
        	throw new ServiceLocatorException(e);
		} catch (IllegalAccessException e) {
			logger.error(e);
			throw new ServiceLocatorException(e);
        } catch (ConfigException e) {
        	logger.error(e);
        	throw new ServiceLocatorException(e);
		}

        return ejb;
    }

    /**
     * Obter instância local dados JNDI identifier.
     *
     * @param facadeId identificador JNDI remoto.
     * @return instância EJB local.
     * @throws ServiceLocatorException
     */
    public Object getLocalFacade(String facadeId) throws ServiceLocatorException {

        EJBLocalHome localHome = null;
        Object ejb = null;

        // Same guard as getRemoteFacade: null or empty id gives null.
        if ((facadeId == null) || (facadeId.equals(""))) {
            return ejb;
        }

        // Lookup failures come back already wrapped and are not logged here.
        localHome = getLocalHome(facadeId);

        try {
            // The home comes from the shared cache after the first call, but each call creates a
            // new bean object.
            ejb = localHome.getClass().getMethod("create").invoke(localHome);
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("Returning local facade: ").append(facadeId));
            }
        } catch (NoSuchMethodException e) {
        	logger.error(e);
        	throw new ServiceLocatorException(e);
        } catch (InvocationTargetException e) {
        	logger.error(e);
        	throw new ServiceLocatorException(e);
		} catch (IllegalAccessException e) {
			logger.error(e);
			throw new ServiceLocatorException(e);
		}

        return ejb;
    }

    /**
     * Obter local home associada com o dado JNDI identifier.
     *
     * @param jndiHomeName identificador JNDI.
     * @return interface local home objecto do context local.
     * @throws ServiceLocatorException
     */
    private EJBLocalHome getLocalHome(String jndiHomeName) throws ServiceLocatorException {

        EJBLocalHome localHome = null;
        try {
            // A ClassCastException results if the name is bound to something that is not an
            // EJBLocalHome.
            localHome = (EJBLocalHome) lookup(jndiHomeName, getLocalContext());
        } catch (NamingException ex) {
        	throw new ServiceLocatorException(ex);
		}
        return localHome;
    }

    /**
     * Obter database source associado ao dado JNDI identifier.
     *
     * @param dataSourceName JNDI identificador para {@link DataSource datasource}.
     * @return datasource associada ao JNDI identifier.
     * @throws ServiceLocatorException
     */
    public DataSource getDataSource(String dataSourceName) throws ServiceLocatorException {

        DataSource dataSource = null;

        try {
            // Resolved in the container's default context and cached, so later calls reuse the
            // same DataSource object.
            dataSource = (DataSource) lookup(dataSourceName, getLocalContext());
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("Returning dataSource: ").append(dataSourceName));
            }
        } catch (NamingException ex) {
        	throw new ServiceLocatorException(ex);
        }

        return dataSource;
    }

    /**
     * Obter servidor de propriedades.
     *
     * @return servidor remoto.
     */
    private Properties getRemoteServerProperties() throws ConfigException {

        Properties prop = new Properties();

        //setando propriedades do servidor
        ConfigManager cfgManager = ConfigManager.getInstance();

        // The remote.* keys feed the standard JNDI environment keys one to one. Every key must be
        // present.
        prop.put("java.naming.security.principal", cfgManager.getProperty("remote.java.naming.security.principal"));
        prop.put("java.naming.security.credentials", cfgManager.getProperty("remote.java.naming.security.credentials"));
        prop.put("java.naming.provider.url", cfgManager.getProperty("remote.java.naming.provider.url"));
        prop.put("java.naming.provider.name", cfgManager.getProperty("remote.java.naming.provider.name"));
        prop.put("java.naming.factory.initial", cfgManager.getProperty("remote.java.naming.factory.initial"));

        return prop;
    }

    /**
     * Obter UserTransaction.
     *
     * @return UserTransaction para ser usado na transação.
     * @throws ServiceLocatorException
     */
    public UserTransaction getUserTransaction() throws ServiceLocatorException {

        UserTransaction ut = null;
        try {
            // Fixed name in the local context, cached after the first successful lookup.
            ut = (UserTransaction) lookup("javax.transaction.UserTransaction", getLocalContext());

            if (logger.isDebugEnabled()) {
                logger.debug("Returning UserTransaction.");
            }

        } catch (NamingException ex) {
        	throw new ServiceLocatorException(ex);
		}

        return ut;
    }

    /**
     * Obter (@link ConnectionFactory conection factory associada ao nome JNDI no contexto local.
     *
     * @param connectionFactoryName JNDI identificador da conexão.
     * @return connection factory associada com o dado JNDI identifier.
     * @throws ServiceLocatorException
     */
    public ConnectionFactory getConnectionFactory(String connectionFactoryName) throws ServiceLocatorException {

        ConnectionFactory connectionFactory = null;

        try {
            connectionFactory = (ConnectionFactory) lookup(connectionFactoryName, getLocalContext());

            if (logger.isDebugEnabled()) {
                logger.debug("Returning ConnectionFactory.");
            }

        } catch (NamingException ex) {
        	throw new ServiceLocatorException(ex);
		}

        return connectionFactory;
    }

    /**
     * Obter (@link QueueConnectionFactory queue conection factory associada com o JMS server.
     *
     * @param jndiName JNDI identificador da conexão.
     * @return connection factory associada com o dado JNDI identifier.
     * @throws ServiceLocatorException
     */
    public QueueConnectionFactory getQueueConnectionFactory(String jndiName)
    throws ServiceLocatorException {

        QueueConnectionFactory factory = null;

        try {

            // Uses the context built from the jms.* settings, unlike getConnectionFactory, which
            // uses the local context.
            factory = (QueueConnectionFactory) lookup(jndiName, getJMSContext());

            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("Returning QueueConnectionFactory: ").append(jndiName));
            }

        } catch (NamingException ex) {
        	throw new ServiceLocatorException(ex);
		}

        return factory;
    }

    /**
     * Obter propriedades do servidor JMS.
     *
     * @return propriedades do servidor JMS
     */
    private Properties getRemoteServerPropertiesJMS () throws ConfigException {

        Properties prop = new Properties();
        ConfigManager cfgManager = ConfigManager.getInstance();

        String principal    = cfgManager.getProperty("jms.java.naming.security.principal");
        String credencial   = cfgManager.getProperty("jms.java.naming.security.credentials");
        String initialFactory = cfgManager.getProperty("jms.java.naming.factory.initial");
        // Several provider URLs may be configured; they are joined into the single comma-separated
        // value JNDI expects.
        List providersUrl = cfgManager.getProperties("jms.java.naming.provider.url");
        String providerUrl = "";

        if (providersUrl != null) {
            Iterator iterator = providersUrl.iterator();
            while(iterator.hasNext()) {
                // Each entry gets a trailing comma, e.g. ["a","b"] becomes "a,b,".
                providerUrl += ((String) iterator.next())+",";
            }
            // Drops the last comma: "a,b," becomes "a,b". With a null list the value stays "".
            providerUrl = providerUrl.substring(0,providerUrl.length()-1);
        }

        prop.put(javax.naming.Context.SECURITY_PRINCIPAL, principal);
        prop.put(javax.naming.Context.SECURITY_CREDENTIALS, credencial);
        prop.put(javax.naming.Context.PROVIDER_URL, providerUrl);
        prop.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, initialFactory);

        return prop;
    }

    /**
     * Obter JMS context.
     *
     * @return jms context.
     * @throws NamingException
     * @throws ServiceLocatorException
     */
    private Context getJMSContext() throws NamingException, ServiceLocatorException {
    	try {
			// ConfigException is logged and wrapped here, so callers see only NamingException or
			// ServiceLocatorException.
			return getRemoteContext(getRemoteServerPropertiesJMS());
		} catch (ConfigException e) {
			logger.error(e);
			throw new ServiceLocatorException(e);
		}
    }

    /**
     * Obter contexto JNDI local.
     *
     * @return contexto JNDI
     * @throws NamingException
     */
    protected Context getLocalContext() throws NamingException {
        // A new default context on each call. Lookups already in the cache do not use it.
        return new InitialContext();
    }

    /**
     * Obter (@link Topic topic objeto associado ao nome JNDI.
     *
     * @param topicName nome do topico JNDI
     * @return topico associado com o dado identficador.
     * @throws ServiceLocatorException
     */
    public Topic getTopic(String topicName) throws ServiceLocatorException {

        Topic topic = null;

        try {
            // Topics are looked up locally while queues use the JMS context, even though both come
            // from the same cache.
            topic = (Topic) lookup(topicName, getLocalContext());
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("Returning Topic: ").append(topicName));
            }
        } catch (NamingException ex) {
        	throw new ServiceLocatorException(ex);
        }

        return topic;
    }

    /**
     * Obter (@link Queue queue objeto associado ao nome JNDI.
     *
     * @param queueName nome da fila JNDI
     * @return fila associada com o dado identficador.
     * @throws ServiceLocatorException
     */
    public Queue getQueue(String queueName) throws ServiceLocatorException {

        Queue queue = null;

        try {
            // Looked up through the JMS context, so the jms.* configuration must be complete even
            // for queues that are already cached.
            queue = (Queue) lookup(queueName, getJMSContext());
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("Returning Queue: ").append(queueName));
            }
        } catch (NamingException ex) {
        	throw new ServiceLocatorException(ex);
        }

        return queue;
    }
}
