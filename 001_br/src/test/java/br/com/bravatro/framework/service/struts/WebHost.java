package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.listener.impl.HttpSessionListenerImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.session.DefaultSessionIdManager;
import org.eclipse.jetty.server.session.HouseKeeper;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;

/**
 * The servlet container of the web tests: the application (/app, Struts on *.do, the session
 * listener) and a second context (/outro) for the context bridge, on 127.0.0.1; and an HTTP
 * client that keeps the session cookie.
 */
public final class WebHost {

	/**
	 * Null until the first start, which makes later calls return at once.
	 */
	private static Server server;
	/**
	 * The port actually bound, read after server.start.
	 */
	private static int port;

	private WebHost() {
	}

	/** Writes where the request was forwarded, its attributes and the modal messages. */
	public static class PageServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		/**
		 * Writes, for example, "page=/ok;saida=lista;cliente=null", followed by a ";msg=" entry
		 * for each modal message in the request's locale.
		 */
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			StringBuffer page = new StringBuffer("page=").append(req.getPathInfo());
			page.append(";saida=").append(req.getAttribute("saida"));
			page.append(";cliente=").append(req.getAttribute("cliente"));
			ModalActionMessages messages = (ModalActionMessages) req.getAttribute(ModalActionMessages.MODAL_MESSAGE_KEY);
			if (messages != null) {
				for (Iterator lists = messages.get(); lists.hasNext();) {
					for (Iterator it = ((List) lists.next()).iterator(); it.hasNext();) {
						page.append(";msg=").append(((ModalActionMessage) it.next()).getMessage(req.getLocale()));
					}
				}
			}
			resp.getWriter().write(page.toString());
		}
	}

	public static synchronized void start() throws Exception {
		// Makes repeated starts from several test classes share one server.
		if (server != null) {
			return;
		}
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 asks for any free port. The real one is read at the end of start.
		connector.setPort(0);
		server.addConnector(connector);
		DefaultSessionIdManager ids = new DefaultSessionIdManager(server);
		HouseKeeper houseKeeper = new HouseKeeper();
		// The housekeeper scavenges every second, so a session set to expire after 1 second idle
		// is actually removed while the tests wait.
		houseKeeper.setIntervalSec(1);
		ids.setSessionHouseKeeper(houseKeeper);
		server.setSessionIdManager(ids);

		ServletContextHandler app = new ServletContextHandler(ServletContextHandler.SESSIONS);
		app.setContextPath("/app");
		// Resources come from /web on the classpath, which is where the Struts config path below
		// is resolved.
		app.setBaseResource(Resource.newClassPathResource("/web"));
		ServletHolder struts = new ServletHolder(new ActionServlet());
		struts.setInitParameter("config", "/WEB-INF/struts-config.xml");
		// Loads the ActionServlet at startup rather than on the first *.do request.
		struts.setInitOrder(1);
		app.addServlet(struts, "*.do");
		app.addServlet(PageServlet.class, "/page/*");
		// Only /app gets the session listener, so sessions in /outro are not logged.
		app.addEventListener(new HttpSessionListenerImpl());

		ServletContextHandler outro = new ServletContextHandler(ServletContextHandler.SESSIONS);
		outro.setContextPath("/outro");
		outro.addServlet(PageServlet.class, "/page/*");

		ContextHandlerCollection contexts = new ContextHandlerCollection();
		contexts.addHandler(app);
		contexts.addHandler(outro);
		server.setHandler(contexts);
		server.start();
		port = connector.getLocalPort();
	}

	/** Forgets the session: the next request starts a new one. */
	public static void newSession() {
		// A fresh CookieManager has no cookies, so the next request carries no session cookie.
		// ACCEPT_ALL keeps every cookie the server sets from then on.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	/** The response of a GET on the application: status, a space, content type, a space, body. */
	public static String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/app" + path).openConnection();
		int status = connection.getResponseCode();
		// For statuses of 400 and above the body is on the error stream, which may be null, hence
		// the check below.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream. With a non-empty buffer it never returns
			// 0, so the loop stops only there.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
		}
		// For example "200 text/html;charset=... page=...". The content type may be null, and the
		// body is decoded as UTF-8.
		return status + " " + connection.getContentType() + " " + body.toString("UTF-8");
	}
}
