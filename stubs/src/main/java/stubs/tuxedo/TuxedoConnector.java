/*
 * Stand-in for Tuxedo and its connector application (the TuxedoServiceCaller facade), which cannot
 * be had here. Made into a session bean by the EJB container stand-in, it runs the Tuxedo service
 * named in the request header (the <service> element) from the services registered with it under
 * that name, and fails for an unknown service. It records which of its three calls was made last,
 * so the transaction mode can be seen.
 */
package stubs.tuxedo;

import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJBException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TuxedoConnector {

	/** A Tuxedo service: computes the reply XML from the request XML. */
	public interface Service {
		String call(String request) throws Exception;
	}

	private static final Map<String, Service> services = new ConcurrentHashMap<String, Service>();

	private static volatile String lastCall;

	public static void register(String name, Service service) {
		services.put(name, service);
	}

	/** Name of the last call made: callServiceWithTransaction, ...WithNewTransaction or ...WithoutTransaction. */
	public static String lastCall() {
		return lastCall;
	}

	public String callServiceWithTransaction(String connectorService, String xml) {
		return run("callServiceWithTransaction", xml);
	}

	public String callServiceWithNewTransaction(String connectorService, String xml) {
		return run("callServiceWithNewTransaction", xml);
	}

	public String callServiceWithoutTransaction(String connectorService, String xml) {
		return run("callServiceWithoutTransaction", xml);
	}

	private String run(String call, String xml) {
		lastCall = call;
		String name;
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getElementsByTagName("service");
			name = nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
		} catch (Exception e) {
			throw new EJBException("Tuxedo stand-in: the request is not XML", e);
		}
		Service service = name == null ? null : services.get(name);
		if (service == null) {
			throw new EJBException("Tuxedo stand-in: unknown service " + name);
		}
		try {
			return service.call(xml);
		} catch (Exception e) {
			throw new EJBException("Tuxedo stand-in: service " + name + " failed", e);
		}
	}
}
