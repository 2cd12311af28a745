/*
 * Checks that messages are looked up by key and locale in the bundle named by the
 * "message.resources" setting. It also checks that pointing that setting at a bundle that does not
 * exist makes a lookup fail with MessagePropertyException.
 */
package br.com.bravatro.framework.foundation.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.property.MessagePropertyException;
import br.com.bravatro.framework.foundation.property.MessagePropertyManager;

import java.util.Locale;

import org.apache.commons.configuration.Configuration;
import org.junit.Test;

public class MessageFactoryTest {

	@Test
	public void messagesComeFromTheConfiguredBundlePerLocale() {
		MessageManager manager = MessageFactory.createMessageManager();
		assertEquals("Ol\u00e1, {0}!", manager.getMessage("saudacao", new Locale("pt", "BR")));
		assertEquals("Hello, {0}!", manager.getMessage("saudacao", Locale.ENGLISH));
		// A key missing from the bundle gives null, not an exception.
		assertNull(manager.getMessage("naoExiste", Locale.ENGLISH));
	}

	@Test(expected = MessagePropertyException.class)
	public void aMissingBundleFails() throws Exception {
		Configuration config = TestSupport.settings();
		config.setProperty("message.resources", "inexistente");
		try {
			new MessagePropertyManager().getProperty("saudacao", Locale.ENGLISH);
		} finally {
			// The setting is put back in finally because later tests read the same shared settings
			// object and need the real bundle.
			config.setProperty("message.resources", "messages");
		}
	}
}
