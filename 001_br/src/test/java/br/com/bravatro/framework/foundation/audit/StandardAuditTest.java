/*
 * Checks that StandardAudit publishes through LogAuditMessagePublisher. It expects one logged XML
 * message holding the service name, the parameter and the exception text, and nothing at all when
 * standard audit is switched off.
 */
package br.com.bravatro.framework.foundation.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.TestSupport.LogRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StandardAuditTest {

	private LogRecorder published;

	@Before
	public void record() {
		// A fresh recorder per test, closed in stop, so one test's messages never count in the
		// next.
		published = new LogRecorder(LogAuditMessagePublisher.class);
	}

	@After
	public void stop() {
		published.close();
	}

	@Test
	public void parametersAndExceptionArePublishedAsXml() {
		StandardAudit audit = new StandardAudit();
		audit.setServiceName("consultaCliente");
		audit.putParameter("cliente-42");
		audit.setException(new IllegalStateException("falhou"));
		audit.sendAuditInformation();

		assertEquals(1, published.messages.size());
		String xml = published.messages.get(0);
		assertTrue(xml, xml.contains("<consultaCliente"));
		assertTrue(xml, xml.contains("cliente-42"));
		assertTrue(xml, xml.contains("falhou"));
	}

	@Test
	public void nothingIsPublishedWithAuditOff() throws Exception {
		// Flips the flag held by the AuditConfigManager singleton. finally restores it so later
		// tests still audit.
		Object old = TestSupport.setField(AuditConfigManager.getInstance(), "standardAuditEnabled", Boolean.FALSE);
		try {
			StandardAudit audit = new StandardAudit();
			audit.setServiceName("consultaCliente");
			audit.putParameter("cliente-42");
			audit.sendAuditInformation();
			assertEquals(0, published.messages.size());
		} finally {
			TestSupport.setField(AuditConfigManager.getInstance(), "standardAuditEnabled", old);
		}
	}
}
