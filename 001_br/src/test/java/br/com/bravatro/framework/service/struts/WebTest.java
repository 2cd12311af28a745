/*
 * Drives the Struts actions through real HTTP requests to a host that is started once for the
 * class, with a new session before each test. Each test reads the tail of the response text, which
 * reports the page reached, the stored output (saida), the client (cliente) and any modal message.
 * Most tests call main() first because the first test shows that actions answer with
 * page=/mainAction until /main.do has run in the session.
 */
package br.com.bravatro.framework.service.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.TestSupport.LogRecorder;


import org.apache.commons.configuration.Configuration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Struts base actions, the session state and the session log, answering real HTTP requests.
 */
public class WebTest {

	/**
	 * Runs once for the whole class, so every test shares the same host and only the session
	 * changes between tests.
	 */
	@BeforeClass
	public static void host() throws Exception {
		WebHost.start();
	}

	/**
	 * A new session per test keeps state stored by one test, such as saida=abc, from showing up in
	 * the next.
	 */
	@Before
	public void session() {
		WebHost.newSession();
	}

	/**
	 * On a new session this answers page=/begin, and after it the other actions run instead of
	 * redirecting to /mainAction.
	 */
	private static String main() throws Exception {
		return WebHost.get("/main.do");
	}

	@Test
	public void actionsRunOnlyAfterMainAction() throws Exception {
		// Before /main.do, both estado.do and the dispatch action are sent to /mainAction; after
		// it, estado.do reaches /ok and saida becomes null,false.
		assertTrue(WebHost.get("/estado.do").endsWith("page=/mainAction;saida=null;cliente=null"));
		assertTrue(WebHost.get("/despacho.do?method=lista").contains("page=/mainAction"));
		assertTrue(main().endsWith("page=/begin;saida=null;cliente=null"));
		assertTrue(WebHost.get("/estado.do").endsWith("page=/ok;saida=null,false;cliente=null"));
	}

	@Test
	public void stateSetInOneRequestIsThereInTheNext() throws Exception {
		main();
		// op=guardar stores v=abc in the session, and a later request reads it back as
		// saida=abc,false.
		WebHost.get("/estado.do?op=guardar&v=abc");
		assertTrue(WebHost.get("/estado.do").contains("saida=abc,false"));
	}

	@Test
	public void inspectorWarnsOnOrRefusesListedClasses() throws Exception {
		main();
		// The recorder captures the inspector's log and is closed in finally so it does not keep
		// capturing after the test.
		LogRecorder warnings = new LogRecorder("br.com.bravatro.framework.foundation.state.StateObjectInspector");
		try {
			// op=cesta stores a java.util.Date, which is accepted with a warning (flag true),
			// while op=tarefa stores a java.lang.Thread, which is refused with a modal message.
			assertTrue(WebHost.get("/estado.do?op=cesta").contains("saida=null,true"));
			assertTrue(warnings.messages.toString(), warnings.messages.toString().contains("java.util.Date"));
		} finally {
			warnings.close();
		}
		String refused = WebHost.get("/estado.do?op=tarefa");
		assertTrue(refused, refused.endsWith("page=/ok;saida=null;cliente=null;msg=!!!The class java.lang.Thread is forbidden.!!!"));
	}

	@Test
	public void anExceptionBecomesAModalErrorAndTheFirstForward() throws Exception {
		main();
		// falha.do throws and goes to its /erro forward; semforward.do has no forward, so it falls
		// back to /begin with the same message.
		assertTrue(WebHost.get("/falha.do").endsWith("page=/erro;saida=null;cliente=null;msg=!!!deu errado!!!"));
		assertTrue(WebHost.get("/semforward.do").endsWith("page=/begin;saida=null;cliente=null;msg=!!!deu errado!!!"));
	}

	@Test
	public void dispatchActionRunsForwardAndAjaxMethods() throws Exception {
		main();
		// The method parameter picks the method: lista forwards, dados writes XML that echoes id
		// 9, quebra reports its exception as an XML item, and nada ends in a 500.
		assertTrue(WebHost.get("/despacho.do?method=lista").endsWith("page=/lista;saida=lista;cliente=null"));
		assertEquals("200 text/xml;charset=utf-8 <dados>9</dados>", WebHost.get("/despacho.do?method=dados&id=9"));
		String error = WebHost.get("/despacho.do?method=quebra");
		assertTrue(error, error.startsWith("200 text/xml") && error.contains("<item><name><![CDATA[java.lang.Exception]]></name><value><![CDATA[!!!quebrou!!!]]></value></item>"));
		assertTrue(WebHost.get("/despacho.do?method=nada").startsWith("500 "));
	}

	@Test
	public void ajaxActionWritesXmlOr500() throws Exception {
		main();
		String tree = WebHost.get("/xml.do");
		assertTrue(tree, tree.startsWith("200 text/xml"));
		// The label is escaped, the icon gets the /img/ prefix and the url gets /app in front and
		// .do after, so /arvore?n=1 becomes /app/arvore?n=1.do.
		assertTrue(tree, tree.contains("<item><label>Pasta &lt;1&gt;</label><icon>/img/pasta.gif</icon><ajaxUrl>/app/arvore?n=1.do</ajaxUrl><onclick>abrir();</onclick><reload>true</reload></item>"));
		assertTrue(tree, tree.contains("<onclick><![CDATA[setOnClickId(\"codigo\", \"7\");ver();]]></onclick>"));
		// /folha.do already ends in .do, so only /app is added; an empty icon and url stay empty.
		assertTrue(tree, tree.contains("<ajaxUrl><![CDATA[/app/folha.do]]></ajaxUrl>"));
		assertTrue(tree, tree.contains("<label>Sem url</label><icon></icon><ajaxUrl></ajaxUrl>"));
		assertTrue(WebHost.get("/xml.do?falha=1").startsWith("500 "));
	}

	@Test
	public void treeUrlsUseTheSwitchContextWhenItIsOn() throws Exception {
		main();
		Configuration config = TestSupport.settings();
		// With this setting true the same node url becomes /portal/acao//arvore?n=1.do; it is set
		// back to false in finally so later tests see the plain /app form.
		String key = "webapp.settings.switchContext.url.useSwitchContext";
		config.setProperty(key, "true");
		try {
			assertTrue(WebHost.get("/xml.do").contains("<ajaxUrl>/portal/acao//arvore?n=1.do</ajaxUrl>"));
		} finally {
			config.setProperty(key, "false");
		}
	}

	@Test
	public void forwardActionGoesToItsParameter() throws Exception {
		main();
		// adiante.do forwards to its parameter /adiante; semdestino.do has none and ends on /erro.
		assertTrue(WebHost.get("/adiante.do").endsWith("page=/adiante;saida=null;cliente=null"));
		assertTrue(WebHost.get("/semdestino.do").contains("page=/erro"));
	}

	@Test
	public void contextBridgeReceivesBeforeMainActionAndCallsTheOtherContext() throws Exception {
		// No main() here: recebe.do works before the main action, goes to the goto page and stores
		// cliente=7, which chama.do then passes to the other context.
		assertTrue(WebHost.get("/recebe.do?goto=/page/recebido&cliente=7").endsWith("page=/recebido;saida=null;cliente=null"));
		assertTrue(WebHost.get("/estado.do").contains("saida=7,false"));
		assertTrue(WebHost.get("/chama.do").endsWith("page=/chamado;saida=null;cliente=7"));

		// Without goto it lands on /begin, and the message names the missing goto.
		String semDestino = WebHost.get("/recebe.do?cliente=8");
		assertTrue(semDestino, semDestino.contains("page=/begin;") && semDestino.contains("goto: null"));
	}

	@Test
	public void sessionLifeReachesTheConfiguredLog() throws Exception {
		// Access to the shared list is synchronized, and it is cleared so entries from sessions of
		// earlier tests do not reach the assertion.
		synchronized (RecordingListenerLog.messages) {
			RecordingListenerLog.messages.clear();
		}
		main();
		WebHost.get("/estado.do?op=invalidar");
		WebHost.newSession();
		main();
		WebHost.get("/estado.do?op=expirar");
		// Expiry is reported later, so this polls up to 50 times 100 ms, five seconds, for Session
		// destroyed before checking the order.
		for (int i = 0; i < 50 && !RecordingListenerLog.messages.contains("Session destroyed"); i++) {
			Thread.sleep(100);
		}
		synchronized (RecordingListenerLog.messages) {
			assertEquals("[Session created, Session invalidate, Session created, Session destroyed]",
					RecordingListenerLog.messages.toString());
		}
	}
}
