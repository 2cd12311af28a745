/*
 * Checks TokenAudit's start and release tokens against H2 through Hibernate. Each token is counted
 * as a statement in H2's query statistics that begins with SELECT 'GuardAppEvent:. Quoting of the
 * request data is checked through a doubled quote. Each test runs in its own transaction, which
 * end rolls back, and TokenPublisherDAO must log no errors.
 */
package br.com.bravatro.framework.foundation.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.TestSupport.LogRecorder;
import br.com.bravatro.framework.foundation.hibernate.SessionUtil;
import br.com.bravatro.framework.service.to.RequestInfoTO;

import java.util.List;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TokenAuditTest {

	private Session session;
	private LogRecorder errors;

	@Before
	public void begin() {
		errors = new LogRecorder(TokenPublisherDAO.class);
		session = SessionUtil.getInstance().getSessionFactory().getCurrentSession();
		session.beginTransaction();
		// Turning the statistics off clears them, so each test sees only its own statements.
		session.createSQLQuery("SET QUERY_STATISTICS FALSE").executeUpdate();
		// Switching statistics off and then on again clears them, so each test counts only its own
		// statements.
		session.createSQLQuery("SET QUERY_STATISTICS TRUE").executeUpdate();
	}

	@After
	public void end() {
		session.getTransaction().rollback();
		errors.close();
	}

	private List tokensRun() {
		// In the LIKE pattern the doubled quote stands for one quote, so it matches statements
		// that start with SELECT 'GuardAppEvent: followed by anything.
		return session.createSQLQuery("SELECT SQL_STATEMENT FROM INFORMATION_SCHEMA.QUERY_STATISTICS"
				+ " WHERE SQL_STATEMENT LIKE 'SELECT ''GuardAppEvent:%'").list();
	}

	private TokenAudit audit() {
		TokenAudit audit = new TokenAudit();
		audit.setServiceName("consultaCliente");
		// The quotes in the user name and the call ID test escaping. For example, chamada'7 must
		// appear as chamada''7 in the statement that runs.
		audit.setRequestInfo(new RequestInfoTO("10.0.0.1", "O'Neil", "consultaCliente", "chamada'7", null));
		return audit;
	}

	@Test
	public void startAndReleaseTokensRunTheirSelect() {
		audit().sendStartToken();
		audit().sendReleaseToken();

		List run = tokensRun();
		assertEquals(run.toString(), 2, run.size());
		assertTrue(run.toString(), run.toString().contains("chamada''7"));
		assertEquals(errors.messages.toString(), 0, errors.messages.size());
	}

	@Test
	public void nothingRunsWithTokenAuditOff() throws Exception {
		Object old = TestSupport.setField(AuditConfigManager.getInstance(), "tokenAuditEnabled", Boolean.FALSE);
		try {
			audit().sendStartToken();
			assertEquals(0, tokensRun().size());
		} finally {
			TestSupport.setField(AuditConfigManager.getInstance(), "tokenAuditEnabled", old);
		}
	}
}
