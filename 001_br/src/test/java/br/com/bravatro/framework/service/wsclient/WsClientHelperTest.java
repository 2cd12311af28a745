/*
 * Registers the Calculadora service with XFire on its local transport, then checks that
 * WsClientHelper proxies call it. One proxy is found through the settings, one is made for an
 * explicit url, and a lookup for an interface without settings must throw WsClientHelperException.
 */
package br.com.bravatro.framework.service.wsclient;

import static org.junit.Assert.assertEquals;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.invoker.BeanInvoker;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Web service client proxies for a service that XFire itself exposes on its local transport.
 */
public class WsClientHelperTest {

	/** The service's implementation. */
	public static class CalculadoraImpl implements Calculadora {
		public int somar(int a, int b) {
			return a + b;
		}

		public String saudar(String nome) {
			return "Ol\u00e1, " + nome;
		}
	}

	@BeforeClass
	public static void exposeService() {
		XFire xfire = XFireFactory.newInstance().getXFire();
		Service service = new ObjectServiceFactory(xfire.getTransportManager()).create(Calculadora.class, "Calculadora", null, null);
		service.setInvoker(new BeanInvoker(new CalculadoraImpl()));
		xfire.getServiceRegistry().register(service);
	}

	@Test
	public void proxyFromTheSettingsCallsTheService() throws Exception {
		Calculadora calculadora = (Calculadora) WsClientHelper.lookupService(Calculadora.class);
		assertEquals(5, calculadora.somar(2, 3));
		assertEquals("Ol\u00e1, Ana", calculadora.saudar("Ana"));
		// The url read from the settings for the interface is the same local address the second
		// test passes directly.
		assertEquals("xfire.local://Calculadora", WsClientHelper.getServiceURL(Calculadora.class));
	}

	@Test
	public void proxyForAGivenUrl() throws Exception {
		Calculadora calculadora = (Calculadora) WsClientHelper.lookupService(Calculadora.class, "xfire.local://Calculadora");
		assertEquals(7, calculadora.somar(3, 4));
	}

	@Test(expected = WsClientHelperException.class)
	public void aServiceWithoutSettingsFails() throws Exception {
		// Runnable has no service settings, so the lookup fails.
		WsClientHelper.lookupService(Runnable.class);
	}
}
