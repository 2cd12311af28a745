/*
 * Checks the service locator against the test host's naming context. It looks up a data source,
 * the user transaction, JMS factories, a queue, a topic and the local and remote Requestor
 * facades, and expects unknown names to fail. Facade calls are confirmed by reading the sent text
 * back from the queue with TestHost.receive. The locator's lookup cache, read by reflection from
 * its "cache" field, shows which facade a delegate went through. Releasing the singletons shows
 * that they are built again on next use. Each test reads back every message it sends, so later
 * tests on the same queue do not see stale messages.
 */
package br.com.bravatro.framework.foundation.servicelocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.bravatro.framework.TestHost;
import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.servicegateway.eai.delegate.RequestorDelegate;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.Requestor;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorHome;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorLocal;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorUtil;
import br.com.bravatro.framework.service.delegate.DelegateConfigManager;
import br.com.bravatro.framework.service.servicegateway.eai.exception.DataBaseException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceExceptionManager;

import java.sql.Connection;
import java.util.Map;

import javax.jms.TextMessage;
import javax.transaction.UserTransaction;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Lookups, the Requestor facades and the delegate's choice between them.
 */
public class ServiceLocatorTest {

	@BeforeClass
	public static void host() throws Exception {
		// Starts the in-process host whose naming context every lookup below resolves against.
		TestHost.start();
	}

	private static String received(String queue) throws Exception {
		// Waits up to five seconds for the next message; if none arrives, calling getText on the
		// null result fails the test.
		return ((TextMessage) TestHost.receive(queue, 5000)).getText();
	}

	@Test
	public void findsWhatTheHostBound() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		// Opening and closing a connection shows that the data source really connects, not only
		// that its name resolves.
		Connection connection = locator.getDataSource("jdbc/FrameworkDS").getConnection();
		connection.close();
		assertTrue(locator.getUserTransaction() instanceof UserTransaction);
		assertNotNull(locator.getConnectionFactory("jms/ESGConnFactory"));
		assertNotNull(locator.getQueueConnectionFactory("jms/ESGConnFactory"));
		assertEquals("queue.test", locator.getQueue("jms/TestQueue").getQueueName());
		assertEquals("topic.test", locator.getTopic("jms/TestTopic").getTopicName());
	}

	@Test
	public void localAndRemoteFacadesWork() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		// A local facade is looked up by a bare name; the remote one takes a naming path plus its
		// home interface class.
		RequestorLocal local = (RequestorLocal) locator.getLocalFacade("RequestorLocal");
		local.requestASync("jms/ESGConnFactory", "queue.facade", "local");
		assertEquals("local", received("queue.facade"));

		Requestor remote = (Requestor) locator.getRemoteFacade("ejb/Requestor", RequestorHome.class);
		remote.requestASync("jms/ESGConnFactory", "queue.facade", "remoto");
		assertEquals("remoto", received("queue.facade"));
	}

	@Test
	public void aMissingNameFails() throws Exception {
		try {
			// Unknown names must surface as ServiceLocatorException for plain lookups and for
			// facades alike.
			ServiceLocator.getInstance().getDataSource("jdbc/Inexistente");
			fail();
		} catch (ServiceLocatorException expected) {
		}
		try {
			ServiceLocator.getInstance().getLocalFacade("Inexistente");
			fail();
		} catch (ServiceLocatorException expected) {
		}
	}

	@Test
	public void requestorUtilFindsTheHomesAndMakesGuids() throws Exception {
		RequestorUtil.getHome().create().requestASync("jms/ESGConnFactory", "queue.util", "home");
		assertEquals("home", received("queue.util"));
		RequestorUtil.getLocalHome().create().requestASync("jms/ESGConnFactory", "queue.util", "localHome");
		assertEquals("localHome", received("queue.util"));
		// A generated GUID is expected to be 32 lowercase hexadecimal digits.
		assertTrue(RequestorUtil.generateGUID(this).matches("[0-9a-f]{32}"));
	}

	@Test
	public void delegateUsesTheRemoteFacadeOnlyWhenListed() throws Exception {
		// The cache is keyed by lookup name; clearing it before each call leaves only the names
		// that call looked up.
		Map lookups = (Map) TestSupport.getField(ServiceLocator.getInstance(), "cache");
		lookups.clear();
		// RequestorDelegate is not listed for the remote facade, so it goes through the local one.
		new RequestorDelegate().requestASync("jms/ESGConnFactory", "queue.delegate", "a");
		assertEquals("a", received("queue.delegate"));
		assertTrue(lookups.containsKey("RequestorLocal"));
		assertFalse(lookups.containsKey("ejb/Requestor"));

		lookups.clear();
		// The subclass differs from its parent only in its class name, so the delegate
		// configuration is expected to choose the facade by the delegate's class.
		new RemoteRequestorDelegate().requestASync("jms/ESGConnFactory", "queue.delegate", "b");
		assertEquals("b", received("queue.delegate"));
		assertTrue(lookups.containsKey("ejb/Requestor"));
		assertFalse(lookups.containsKey("RequestorLocal"));
	}

	@Test
	public void releasedSingletonsAreBuiltAgainOnTheNextCall() throws Exception {
		// After these releases, the remote delegate call and the exception lookup below run on
		// freshly built instances. The last assertion checks that the rebuilt exception table
		// still maps code "10" to DataBaseException.
		ServiceLocator.release();
		DelegateConfigManager.release();
		RemoteServiceExceptionManager.release();
		new RemoteRequestorDelegate().requestASync("jms/ESGConnFactory", "queue.delegate", "c");
		assertEquals("c", received("queue.delegate"));
		assertEquals(DataBaseException.class, RemoteServiceExceptionManager.getInstance().get("10", "falhou").getClass());
	}

	/** A delegate of the tests' own, listed in business_delegate.xml under usesRemoteFacade. */
	public static class RemoteRequestorDelegate extends RequestorDelegate {
	}
}
