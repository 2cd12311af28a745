/*
 * Creates XFire client proxies for service interfaces. The two-argument lookupService builds a
 * service model from the class and returns a proxy bound to the given URL. The one-argument form
 * and getServiceURL both read the URL from ConfigManager under "webservices." plus the class's
 * fully qualified name. Every failure is logged and rethrown as WsClientHelperException with the
 * original exception as cause.
 */
package br.com.bravatro.framework.service.wsclient;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.net.MalformedURLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

public class WsClientHelper {

	private static final Log logger = LogFactory.getLog(WsClientHelper.class);

	/**
	 * Key prefix: for a class a.b.Svc the property read is webservices.a.b.Svc.
	 */
	private static final String SERVICE_PREFIX = "webservices.";

	public static Object lookupService(Class serviceClass, String serviceURL) throws WsClientHelperException {

		Service serviceModel = new ObjectServiceFactory().create(serviceClass);
		XFire xfire = XFireFactory.newInstance().getXFire();
		XFireProxyFactory factory = new XFireProxyFactory(xfire);
		try {
			// The returned Object is a proxy implementing serviceClass, which callers cast to that
			// interface.
			return factory.create(serviceModel, serviceURL);
		} catch (MalformedURLException e) {
			logger.error(new StringBuffer("Erro, verifique a url do servico ").append(serviceClass.getName()).append("[").append(serviceURL)
					.append("]"));
			throw new WsClientHelperException("Error", e);
		} catch (RuntimeException e) {
			logger.error(new StringBuffer("Ocorreu um erro ao acessar o serviï¿½o ").append(serviceClass.getName()).append("[").append(
					serviceURL).append("]"));
			throw new WsClientHelperException("Error", e);
		}

	}

	public static Object lookupService(Class serviceClass) throws WsClientHelperException {

		String url = "";
		ConfigManager manager = ConfigManager.getInstance();

		try {
			url = manager.getProperty(new StringBuffer(SERVICE_PREFIX).append(serviceClass.getName()).toString());
			// A malformed configured URL is reported by the overload above, not by this method's
			// own catch.
			return lookupService(serviceClass, url);
		} catch (ConfigException e) {
			logger.error(new StringBuffer("Erro obtendo a propriedade ").append(serviceClass.getName()));
			throw new WsClientHelperException("Error", e);
		}

	}

	public static String getServiceURL(Class serviceClass) throws WsClientHelperException {

		String url = "";
		ConfigManager manager = ConfigManager.getInstance();

		try {
			url = manager.getProperty(new StringBuffer(SERVICE_PREFIX).append(serviceClass.getName()).toString());
			return url;

		} catch (ConfigException e) {
			logger.error(new StringBuffer("Erro obtendo a propriedade ").append(serviceClass.getName()));
			throw new WsClientHelperException("Error", e);
		}

	}

}
