/*
 * Runs static setup and teardown hooks in configured classes when a WebLogic application starts
 * and stops. After start it reads the comma-separated "startup_classes" value from a classpath
 * properties resource and calls each named class's static getInstance; after stop it reads the
 * resource again and calls static release. If the resource, the key or a usable value is missing,
 * nothing is invoked and this is logged.
 */
package br.com.bravatro.framework.foundation.weblogic.application;

import br.com.bravatro.framework.foundation.reflection.MethodInvokeUtil;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.application.ApplicationLifecycleEvent;
import weblogic.application.ApplicationLifecycleListener;

public class AppLifecycleListener extends ApplicationLifecycleListener {

	private static final String PROPERTIES_FILE_NAME = "application_lifecycle.properties";

	private static final String STARTUP_CLASSES = "startup_classes";

	private static final Log logger = LogFactory
			.getLog(AppLifecycleListener.class);

	public AppLifecycleListener() {
		super();
	}

	public void preStart(ApplicationLifecycleEvent evt) {
	}

	public void postStart(ApplicationLifecycleEvent evt) {
		logger.info("init postStart");
		String[] startupClasses = getStartupClasses();
		executeMethodInStartupClasses(startupClasses, "getInstance");
		logger.info("end postStart");
	}

	public void preStop(ApplicationLifecycleEvent evt) {
	}

	public void postStop(ApplicationLifecycleEvent evt) {
		logger.info("init postStop");
		String[] startupClasses = getStartupClasses();
		executeMethodInStartupClasses(startupClasses, "release");
		logger.info("end postStop");
	}

	public static void main(String[] args) {
	}

	private void executeMethodInStartupClasses(String[] startupClasses,
			String methodName) {
		// Null means the key was absent or blank, or reading the resource failed.
		if (startupClasses != null) {

			for (int i = 0; i < startupClasses.length; i++) {
				// The try is per class, so a class that cannot be loaded or invoked is logged and
				// the remaining classes still run.
				try {
					logger.info(new StringBuffer("executando metodo ").append(methodName).append(" da classe de nome: ")
							.append(startupClasses[i]));
					MethodInvokeUtil.invokeStaticMethod(Class
							.forName(startupClasses[i]), methodName);

				} catch (Exception ex) {
					logger.error(new StringBuffer("N\u00e3o foi poss\u00edvel executar o m\u00e9todo ")
							.append(methodName).append(" na classe de nome: ").append(startupClasses[i]), ex);
				}
			}
		} else {
			logger
					.info("Nenhuma opera\u00e7\u00e3o de iniciliza\u00e7\u00e3o/finaliza\u00e7\u00e3o foi realizada pelo life cycle listener para o Weblogic.");
		}
	}

	private String[] getStartupClasses() {
		String[] result = null;

		Properties properties = new Properties();

		try {
			InputStream stream = getClass().getClassLoader().getResourceAsStream(
					PROPERTIES_FILE_NAME);
			// The finally closes the stream even when load throws; a missing resource gives a null
			// stream, which makes load throw, caught below.
			try {
				properties.load(stream);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
			String startupClassesStr = properties
					.getProperty(STARTUP_CLASSES);

			if ((startupClassesStr != null)
					&& (startupClassesStr.trim().length() > 0)) {
				// For example "a.B,c.D" yields two names; only the whole value is trimmed, so
				// spaces after commas stay in each name.
				result = startupClassesStr.split(",");
			}
		} catch (Exception ex) {
			logger.error(ex);
		}

		return result;
	}
}
