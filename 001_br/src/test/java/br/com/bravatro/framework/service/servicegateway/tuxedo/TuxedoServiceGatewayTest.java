package br.com.bravatro.framework.service.servicegateway.tuxedo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.bravatro.framework.TestHost;
import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.servicegateway.tuxedo.delegate.TuxedoServiceCallerDelegate;
import br.com.bravatro.framework.foundation.servicelocator.ServiceLocator;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;
import br.com.bravatro.framework.service.servicegateway.tuxedo.TestTuxedoGateway.ContaTO;
import br.com.bravatro.framework.service.servicegateway.tuxedo.exception.TuxedoBusinessException;
import br.com.bravatro.framework.service.servicegateway.tuxedo.exception.TuxedoException;
import br.com.bravatro.framework.service.to.RequestInfoTO;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.tuxedo.TuxedoConnector;

/**
 * Tuxedo calls through the TuxedoServiceCaller facade, answered by the Tuxedo stand-in.
 */
public class TuxedoServiceGatewayTest {

	/**
	 * The fifth argument, 42, is what arrives as <user> at Tuxedo, not the login "ana".
	 */
	private static final RequestInfoTO ANA = new RequestInfoTO("10.0.0.1", "ana", "saldo", "1", Integer.valueOf(42));

	private static String lastUser;

	@BeforeClass
	public static void host() throws Exception {
		TestHost.start();
		// The handler assumes every request contains a conta element, because group is read
		// without checking find.
		TuxedoConnector.register("SALDO", new TuxedoConnector.Service() {
			public String call(String request) {
				Matcher conta = Pattern.compile("<conta>(.*?)</conta>").matcher(request);
				conta.find();
				Matcher user = Pattern.compile("<user>(.*?)</user>").matcher(request);
				lastUser = user.find() ? user.group(1) : null;
				// "aviso" gives 00W01, "erro" 00E01, "curto" the one-character code "0", and any
				// other value 00I00.
				String status = conta.group(1).equals("aviso") ? "00W01" : conta.group(1).equals("erro") ? "00E01"
						: conta.group(1).equals("curto") ? "0" : "00I00";
				// "sem" leaves out statusCode entirely.
				String statusCode = conta.group(1).equals("sem") ? "" : "<statusCode>" + status + "</statusCode>";
				// The balance is 100 per character of conta, so "12345" gives 500.
				return "<Msg>" + statusCode + "<statusText>texto " + status + "</statusText><msgBody><conta>"
						+ conta.group(1) + "</conta><saldo>" + conta.group(1).length() * 100 + "</saldo></msgBody></Msg>";
			}
		});
	}

	@Test
	public void callReturnsTheTransferObjectOfTheReply() throws Exception {
		ContaTO conta = (ContaTO) new TestTuxedoGateway().call(ANA, new ContaTO("12345", 0));
		assertEquals("12345", conta.conta);
		assertEquals(500, conta.saldo);
		assertEquals("42", lastUser);
	}

	@Test
	public void theConfiguredTransactionModePicksTheCall() throws Exception {
		new TestTuxedoGateway().call(ANA, new ContaTO("1", 0));
		// Each gateway class's configured mode picks one of the three connector methods.
		assertEquals("callServiceWithTransaction", TuxedoConnector.lastCall());
		new TestNewTransactionTuxedoGateway().call(ANA, new ContaTO("1", 0));
		assertEquals("callServiceWithNewTransaction", TuxedoConnector.lastCall());
		new TestNoTransactionTuxedoGateway().call(ANA, new ContaTO("1", 0));
		assertEquals("callServiceWithoutTransaction", TuxedoConnector.lastCall());
	}

	@Test
	public void statusCodesBecomeTuxedoExceptions() throws Exception {
		try {
			new TestTuxedoGateway().call(ANA, new ContaTO("aviso", 0));
			fail();
		} catch (TuxedoBusinessException e) {
			assertEquals("00W01", e.getStatusCode());
			assertEquals("texto 00W01", e.getMessage());
			assertEquals("texto 00W01", e.getErrorDescription());
		}
		// These three must raise TuxedoException but not its business subclass. Only "erro"
		// carries a description.
		for (String conta : new String[] { "erro", "curto", "sem" }) {
			try {
				new TestTuxedoGateway().call(ANA, new ContaTO(conta, 0));
				fail(conta);
			} catch (TuxedoBusinessException e) {
				fail(conta);
			} catch (TuxedoException expected) {
				assertEquals(conta.equals("erro") ? "texto 00E01" : null, expected.getErrorDescription());
			}
		}
	}

	@Test(expected = ServiceGatewayException.class)
	public void unconfiguredGatewayFails() throws Exception {
		// The anonymous subclass has no configuration entry under its class name.
		new TestTuxedoGateway() {
		}.call(ANA, new ContaTO("1", 0));
	}

	/** A delegate of the tests' own, listed in business_delegate.xml under usesRemoteFacade. */
	public static class RemoteTuxedoServiceCallerDelegate extends TuxedoServiceCallerDelegate {
	}

	@Test
	public void remoteFacadeWhenTheDelegateIsListed() throws Exception {
		// The cache is cleared first, so the keys found afterwards come from this call alone.
		Map lookups = (Map) TestSupport.getField(ServiceLocator.getInstance(), "cache");
		lookups.clear();
		String reply = new RemoteTuxedoServiceCallerDelegate().callServiceWithTransaction("TUXCONNECTOR",
				"<Msg><header><service>SALDO</service></header><msgBody><conta>1</conta></msgBody></Msg>");
		assertTrue(reply, reply.contains("<saldo>100</saldo>"));
		// The listed delegate must have looked up the remote facade name and not the local one.
		assertTrue(lookups.containsKey("ejb/TuxedoServiceCaller"));
		assertFalse(lookups.containsKey("TuxedoServiceCallerLocal"));
	}
}
