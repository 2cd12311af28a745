/*
 * Sets up, once per JVM, what the framework looks up at run time: a non-persistent in-memory
 * ActiveMQ broker, one connection factory bound under four names, a queue and a topic, an H2
 * in-memory data source, a UserTransaction proxy, and local and remote homes for RequestorBean and
 * the Tuxedo stub. start must run before anything looks these names up, and receive then reads
 * what the code under test sent.
 */
package br.com.bravatro.framework;

import br.com.bravatro.framework.foundation.servicegateway.eai.RequestorBean;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorHome;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorLocalHome;
import br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces.TuxedoServiceCallerHome;
import br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces.TuxedoServiceCallerLocalHome;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.eclipse.jetty.jndi.NamingUtil;
import org.h2.jdbcx.JdbcDataSource;

import stubs.ejb.SessionBeanHome;
import stubs.tuxedo.TuxedoConnector;

/**
 * The host's part in the tests, as WebLogic holds it: an embedded broker (kept up for the whole
 * run) and the JNDI tree with the connection factories, queue, topic, data source, user
 * transaction and the Requestor and TuxedoServiceCaller homes.
 */
public final class TestHost {

	/**
	 * create=false makes the vm transport join the broker that start launches instead of creating
	 * its own, so the factory only works after broker.start().
	 */
	public static final String BROKER_URL = "vm://framework?create=false";

	/**
	 * Set by start and null until then, so receive needs start to have run first.
	 */
	public static ActiveMQConnectionFactory factory;

	private static BrokerService broker;

	private TestHost() {
	}

	public static synchronized void start() throws Exception {
		// The synchronized method and this null check turn repeated calls from several test
		// classes into no-ops. The broker is never stopped here, so it lives as long as the JVM.
		if (broker != null) {
			return;
		}
		broker = new BrokerService();
		broker.setBrokerName("framework");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		factory = new ActiveMQConnectionFactory(BROKER_URL);
		// Lets ObjectMessage bodies of any class be deserialized, as the Object variants of
		// requestASync need.
		factory.setTrustAllPackages(true);

		InitialContext ctx = new InitialContext();
		// One factory stands behind every factory name, so all gateways share the same broker.
		NamingUtil.bind(ctx, "jms/ESGConnFactory", factory);
		NamingUtil.bind(ctx, "jms/AuditConnFactory", factory);
		NamingUtil.bind(ctx, "jms/LocalConnFactory", factory);
		NamingUtil.bind(ctx, "jms/ListenerConnFactory", factory);
		NamingUtil.bind(ctx, "jms/TestQueue", new ActiveMQQueue("queue.test"));
		NamingUtil.bind(ctx, "jms/TestTopic", new ActiveMQTopic("topic.test"));
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after its last connection
		// closes, so its data lasts for the whole run.
		dataSource.setURL("jdbc:h2:mem:datasource;DB_CLOSE_DELAY=-1");
		NamingUtil.bind(ctx, "jdbc/FrameworkDS", dataSource);
		// The proxy lets the name resolve but throws on every method, begin and commit included.
		NamingUtil.bind(ctx, "javax.transaction.UserTransaction", Proxy.newProxyInstance(
				TestHost.class.getClassLoader(), new Class[] { UserTransaction.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						throw new UnsupportedOperationException("no transaction manager in the tests");
					}
				}));

		Object localHome = SessionBeanHome.create(RequestorLocalHome.class, RequestorBean.class);
		Object remoteHome = SessionBeanHome.create(RequestorHome.class, RequestorBean.class);
		// Each home is bound under both its JNDI_NAME and its COMP_NAME, so a lookup by either
		// name finds the same object.
		NamingUtil.bind(ctx, RequestorLocalHome.JNDI_NAME, localHome);
		NamingUtil.bind(ctx, RequestorHome.JNDI_NAME, remoteHome);
		NamingUtil.bind(ctx, RequestorLocalHome.COMP_NAME, localHome);
		NamingUtil.bind(ctx, RequestorHome.COMP_NAME, remoteHome);

		Object tuxedoLocalHome = SessionBeanHome.create(TuxedoServiceCallerLocalHome.class, TuxedoConnector.class);
		Object tuxedoRemoteHome = SessionBeanHome.create(TuxedoServiceCallerHome.class, TuxedoConnector.class);
		NamingUtil.bind(ctx, TuxedoServiceCallerLocalHome.JNDI_NAME, tuxedoLocalHome);
		NamingUtil.bind(ctx, TuxedoServiceCallerHome.JNDI_NAME, tuxedoRemoteHome);
		NamingUtil.bind(ctx, TuxedoServiceCallerLocalHome.COMP_NAME, tuxedoLocalHome);
		NamingUtil.bind(ctx, TuxedoServiceCallerHome.COMP_NAME, tuxedoRemoteHome);
	}

	/** Takes the next message from a queue, or null after the timeout. */
	public static Message receive(String queueName, long timeout) throws Exception {
		// A fresh connection per call, which finally closes even when receive times out.
		Connection connection = factory.createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(session.createQueue(queueName));
			// start is needed before the consumer gets any message. receive returns null once
			// timeout milliseconds pass with nothing on the queue.
			connection.start();
			return consumer.receive(timeout);
		} finally {
			connection.close();
		}
	}
}
