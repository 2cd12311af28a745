/*
 * Tests the EAI request/reply and one-way gateways against an EAIBusReplier on queue.eai.sync. The
 * handler records each request in lastRequest, and @Before clears it so every test sees only its
 * own traffic. The bus answers from the request's nome and quantidade: names starting with "erro"
 * give that error code, "invalido" gives a body without quantidade, and any other name gives the
 * name upper-cased and the quantity doubled. Other tests reflectively swap configuration fields,
 * ServiceLocator's cache and a JNDI binding, and restore each of them in finally.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.bravatro.framework.TestHost;
import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorLocalHome;
import br.com.bravatro.framework.foundation.servicelocator.ServiceLocator;
import br.com.bravatro.framework.foundation.servicegateway.eai.RequestorBean;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.DataBaseException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceTimeoutException;
import br.com.bravatro.framework.service.to.RequestInfoTO;

import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.TextMessage;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.eai.EAIBusReplier;
import stubs.ejb.SessionBeanHome;

/**
 * EAI request/reply and one-way gateways, answered by the EAI bus stand-in.
 */
public class EAIServiceGatewayTest {

	/**
	 * Replier started in host and closed in stop, shared by all tests.
	 */
	private static EAIBusReplier bus;
	/**
	 * Written by the replier's handler on each request it answers. It stays null when nothing
	 * reached the bus.
	 */
	private static String lastRequest;

	private static final RequestInfoTO ANA = new RequestInfoTO("10.0.0.1", "ana", "consultaItem", "1", null);

	/**
	 * Returns the text of the first matching element, matched non-greedily, or null when the
	 * element is absent. It does not handle nested elements of the same name.
	 */
	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	@BeforeClass
	public static void host() throws Exception {
		TestHost.start();
		bus = new EAIBusReplier(TestHost.factory, "queue.eai.sync", new EAIBusReplier.Handler() {
			public String answer(String request) {
				lastRequest = request;
				String nome = tag(request, "nome");
				// A request without quantidade would make parseInt throw here. The tests assert
				// that such requests are never sent.
				int quantidade = Integer.parseInt(tag(request, "quantidade"));
				// For example "erro11" gives errorCode "11" and Description "falhou erro11".
				if (nome.startsWith("erro")) {
					return "<Msg><errorCode>" + nome.substring(4) + "</errorCode><Description>falhou " + nome
							+ "</Description></Msg>";
				}
				// Replies with a success code but a body that lacks quantidade, so the gateway
				// must reject the reply after sending.
				if (nome.equals("invalido")) {
					return "<Msg><errorCode>0</errorCode><MsgBody><nome>sem quantidade</nome></MsgBody></Msg>";
				}
				// For example "caneta" with 3 gives "CANETA" with 6.
				return "<Msg><errorCode>0</errorCode><Description>ok</Description><MsgBody><nome>" + nome.toUpperCase()
						+ "</nome><quantidade>" + (quantidade * 2) + "</quantidade></MsgBody></Msg>";
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		bus.close();
	}

	@Before
	public void clear() {
		// Without this reset, assertNull(lastRequest) would see a request left by an earlier test.
		lastRequest = null;
	}

	@Test
	public void callSendsTheRequestXmlAndReturnsTheReplyAsTransferObject() throws Exception {
		ItemTO item = (ItemTO) new TestSyncGateway().call(ANA, new ItemTO("caneta", 3));
		assertEquals("CANETA", item.nome);
		assertEquals(6, item.quantidade);

		// legacyDomain, timeOut and trackingId come from the gateway's configuration. legacyName,
		// login and ipOrigem come from ANA.
		assertEquals("testapp", tag(lastRequest, "legacyDomain"));
		assertEquals("consultaItem", tag(lastRequest, "legacyName"));
		assertEquals("ana", tag(lastRequest, "login"));
		assertEquals("10.0.0.1", tag(lastRequest, "ipOrigem"));
		assertEquals("5000", tag(lastRequest, "timeOut"));
		assertTrue(tag(lastRequest, "trackingId").startsWith("testapp.consultaItem."));
	}

	@Test
	public void errorCodesBecomeTheMappedException() throws Exception {
		try {
			new TestSyncGateway().call(ANA, new ItemTO("erro11", 1));
			fail();
		} catch (DataBaseException e) {
			// Code 11 maps to DataBaseException. Its message is the reply's Description.
			assertEquals("11", e.getErrorCode());
			assertEquals("falhou erro11", e.getMessage());
		}
		try {
			new TestSyncGateway().call(ANA, new ItemTO("erro99", 1));
			fail();
		} catch (RemoteServiceException e) {
			// The exact class check shows that code 99 maps to the base RemoteServiceException and
			// not to a subclass.
			assertEquals(RemoteServiceException.class, e.getClass());
			assertEquals("99", e.getErrorCode());
		}
	}

	@Test(expected = RemoteServiceTimeoutException.class)
	public void noAnswerInTime() throws Exception {
		// TestSilentGateway's queue has no replier, so the call must end in a timeout exception.
		new TestSilentGateway().call(ANA, new ItemTO("caneta", 1));
	}

	@Test
	public void invalidMessagesAndMissingDataFailBeforeOrAfterSending() throws Exception {
		try {
			// A null user name must fail before anything is sent.
			new TestSyncGateway().call(new RequestInfoTO("10.0.0.1", null, "consultaItem", "1", null), new ItemTO("caneta", 1));
			fail("sem usuario");
		} catch (ServiceGatewayException expected) {
		}
		try {
			// A quantity of -1 leaves quantidade unset in TestSyncGateway, so the request body
			// fails before sending. The assertNull that follows checks that neither call reached
			// the bus.
			new TestSyncGateway().call(ANA, new ItemTO("sem quantidade", -1));
			fail("corpo invalido");
		} catch (ServiceGatewayException expected) {
		}
		assertNull(lastRequest);
		try {
			// This one is sent, and its reply lacks quantidade, so it fails after sending.
			new TestSyncGateway().call(ANA, new ItemTO("invalido", 1));
			fail("resposta invalida");
		} catch (ServiceGatewayException expected) {
		}
	}

	@Test
	public void configuredAnalyzerIsUsedAndUnknownGatewayFails() throws Exception {
		// The counter is static, so it is reset before being checked.
		TestAnalyzer.replies = 0;
		new TestAnalyzedGateway().call(ANA, new ItemTO("caneta", 1));
		assertEquals(1, TestAnalyzer.replies);
		try {
			// The anonymous subclass has no configuration entry under its own class name.
			new TestSyncGateway() {
			}.call(ANA, new ItemTO("caneta", 1));
			fail();
		} catch (ServiceGatewayException expected) {
		}
	}

	@Test
	public void aConfiguredBuilderOrAnalyzerThatCannotBeLoadedFailsTheCall() throws Exception {
		// This is the configured instance itself, so the bad class names are visible to new
		// gateways. finally puts each old value back so later tests see the real classes.
		ConfiguredEAIServiceGateway configured = EAIServiceConfigManager.getInstance()
				.getConfiguredService(TestSyncGateway.class.getName());
		String[] fields = { "builderClassName", "analyzerClassName" };
		for (int i = 0; i < fields.length; i++) {
			Object old = TestSupport.setField(configured, fields[i], "br.com.bravatro.Inexistente");
			try {
				new TestSyncGateway().call(ANA, new ItemTO("caneta", 1));
				fail(fields[i]);
			} catch (ServiceGatewayException e) {
				// The loading failure must surface as the cause of the ServiceGatewayException.
				assertEquals(ClassNotFoundException.class, e.getCause().getClass());
			} finally {
				TestSupport.setField(configured, fields[i], old);
			}
		}
	}

	@Test
	public void oneWayGatewaysSendTheXmlWithTheConfiguredTransactionMode() throws Exception {
		InitialContext ctx = new InitialContext();
		// ServiceLocator caches lookups, so the cache is cleared after each rebind to force a
		// fresh lookup of the Requestor home.
		Map lookups = (Map) TestSupport.getField(ServiceLocator.getInstance(), "cache");
		ctx.rebind(RequestorLocalHome.JNDI_NAME, SessionBeanHome.create(RequestorLocalHome.class, RecordingRequestorBean.class));
		lookups.clear();
		RecordingRequestorBean.calls.clear();
		try {
			new TestAsyncGateway().call(ANA, new ItemTO("lapis", 2));
			String xml = ((TextMessage) TestHost.receive("queue.eai.async", 5000)).getText();
			assertEquals("lapis", tag(xml, "nome"));
			assertEquals("ana", tag(xml, "login"));

			new TestNoTransactionGateway().call(ANA, new ItemTO("borracha", 2));
			assertEquals("borracha", tag(((TextMessage) TestHost.receive("queue.eai.async", 5000)).getText(), "nome"));
			// The order shows TestAsyncGateway used requestASync, and TestNoTransactionGateway,
			// configured without transaction support, used the NotSupported variant.
			assertEquals(Arrays.asList("requestASync", "requestASyncWithNotSupportedTransaction"), RecordingRequestorBean.calls);
		} finally {
			// Restores the real RequestorBean binding and clears the cache again, so later tests
			// look up the real bean.
			ctx.rebind(RequestorLocalHome.JNDI_NAME, SessionBeanHome.create(RequestorLocalHome.class, RequestorBean.class));
			lookups.clear();
		}
	}
}
