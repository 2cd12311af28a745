/*
 * Runs against TestHost's broker, started once per class. MessageSender must put text on a queue
 * unchanged, a non-ASCII character included, and must throw MessageSenderException for a factory
 * name not bound in JNDI. The provider settings are read back, and standard audit, switched to the
 * JMS publisher, must reach queue.audit.
 */
package br.com.bravatro.framework.foundation.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.bravatro.framework.TestHost;
import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.audit.AuditConfigManager;
import br.com.bravatro.framework.foundation.audit.StandardAudit;

import javax.jms.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Queue sender, JMS provider settings and standard audit sent to its queue.
 */
public class JMSTest {

	@BeforeClass
	public static void host() throws Exception {
		// Returns at once if another test class already started the broker.
		TestHost.start();
	}

	@Test
	public void senderPutsTheTextOnTheQueue() throws Exception {
		new MessageSender().send("jms/AuditConnFactory", "queue.sender", "ol\u00e1");
		// On a timeout receive returns null, and calling getText on it fails the test.
		assertEquals("ol\u00e1", ((TextMessage) TestHost.receive("queue.sender", 5000)).getText());
	}

	@Test(expected = MessageSenderException.class)
	public void senderFailsForAnUnknownFactory() throws Exception {
		new MessageSender().send("jms/Inexistente", "queue.sender", "x");
	}

	@Test
	public void providerSettings() {
		JMSProviderConfigManager providers = JMSProviderConfigManager.getInstance();
		assertEquals("esg", providers.getPrincipal("jms.providers.esg"));
		// The credential in the settings is a single space, not an empty value.
		assertEquals(" ", providers.getCredencials("jms.providers.esg"));
		assertEquals("t3://host1:7001,t3://host2:7001", providers.getURL("jms.providers.esg"));
		assertEquals("org.eclipse.jetty.jndi.InitialContextFactory", providers.getInitialContextFactory("jms.providers.esg"));
		// A provider with no entry in the settings gives null.
		assertNull(providers.getURL("jms.providers.outro"));
	}

	@Test
	public void standardAuditGoesToTheAuditQueue() throws Exception {
		// setField returns the previous publisher class name so that finally can restore it for
		// the other tests.
		Object old = TestSupport.setField(AuditConfigManager.getInstance(), "standardAuditPublisherClassName",
				"br.com.bravatro.framework.foundation.audit.JMSAuditMessagePublisher");
		try {
			StandardAudit audit = new StandardAudit();
			audit.setServiceName("consultaCliente");
			audit.putParameter("cliente-42");
			audit.sendAuditInformation();
		} finally {
			TestSupport.setField(AuditConfigManager.getInstance(), "standardAuditPublisherClassName", old);
		}
		// Read after finally has restored the publisher; the message was already sent to the queue
		// inside the try.
		String xml = ((TextMessage) TestHost.receive("queue.audit", 5000)).getText();
		assertTrue(xml, xml.contains("<consultaCliente") && xml.contains("cliente-42"));
	}
}
