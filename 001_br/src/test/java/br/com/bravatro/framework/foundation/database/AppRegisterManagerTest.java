/*
 * Checks that AppRegisterManager.register leaves the module and action in the session variables
 * @MODULE_NAME and @ACTION_NAME, as read on the current Hibernate session. It also checks that
 * naming a class that is not an AppRegister in the settings turns registration off.
 */
package br.com.bravatro.framework.foundation.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.hibernate.SessionUtil;

import java.lang.reflect.Constructor;

import org.apache.commons.configuration.Configuration;
import org.hibernate.Session;
import org.junit.Test;

public class AppRegisterManagerTest {

	@Test
	public void registerSetsModuleAndActionOnTheSession() {
		Session session = SessionUtil.getInstance().getSessionFactory().getCurrentSession();
		session.beginTransaction();
		try {
			new AppRegisterManager().register("modulo", "acao");
			// FROM DUAL yields one row, so uniqueResult returns both variables as an Object array.
			Object[] registered = (Object[]) session.createSQLQuery("SELECT @MODULE_NAME, @ACTION_NAME FROM DUAL").uniqueResult();
			assertArrayEquals(new Object[] { "modulo", "acao" }, registered);
		} finally {
			session.getTransaction().rollback();
		}
	}

	@Test
	public void aClassThatIsNotAnAppRegisterDisablesRegistration() throws Exception {
		Configuration config = TestSupport.settings();
		String key = "app.database_register.registerClass";
		Object old = config.getProperty(key);
		config.setProperty(key, "java.lang.StringBuffer");
		try {
			// A new instance is built through the non-public constructor so that it reads the
			// changed setting. finally puts the setting back.
			Constructor<AppRegisterConfigManager> constructor = AppRegisterConfigManager.class.getDeclaredConstructor();
			constructor.setAccessible(true);
			assertFalse(constructor.newInstance().isEnabled());
		} finally {
			config.setProperty(key, old);
		}
	}
}
