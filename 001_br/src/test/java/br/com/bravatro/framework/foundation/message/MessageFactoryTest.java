package br.com.bravatro.framework.foundation.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class MessageFactoryTest {

	@Test
	public void messagesComeFromTheConfiguredBundlePerLocale() {
		MessageManager manager = MessageFactory.createMessageManager();
		assertEquals("Ol\u00e1, {0}!", manager.getMessage("saudacao", new Locale("pt", "BR")));
		assertEquals("Hello, {0}!", manager.getMessage("saudacao", Locale.ENGLISH));
		assertNull(manager.getMessage("naoExiste", Locale.ENGLISH));
	}
}
