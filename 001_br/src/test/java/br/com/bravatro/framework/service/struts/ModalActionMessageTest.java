/*
 * Tests ModalActionMessage text. A key found in the bundle is formatted with its parameters in the
 * requested locale. A key without text, or a plain exception message, is shown between !!! markers
 * with double quotes backslash-escaped, and long messages are cut.
 */
package br.com.bravatro.framework.service.struts;

import static org.junit.Assert.assertEquals;

import br.com.bravatro.framework.service.FieldRequiredException;
import br.com.bravatro.framework.service.FieldValidationException;

import java.util.Locale;

import org.junit.Test;

public class ModalActionMessageTest {

	private static final Locale PT = new Locale("pt", "BR");

	@Test
	public void bundleTextWithItsParameters() {
		assertEquals("Hello, Ana!", new ModalActionMessage("saudacao", "Ana").getMessage(Locale.ENGLISH));
		assertEquals("O campo nome \u00e9 obrigat\u00f3rio.",
				new ModalActionMessage(new FieldRequiredException("campo.nome")).getMessage(PT));
		assertEquals("Invalid name: 12x.",
				new ModalActionMessage(new FieldValidationException("campo.nome", "12x")).getMessage(Locale.ENGLISH));
	}

	@Test
	public void aKeyWithoutTextShowsTheEscapedAndCutExceptionMessage() {
		// The quote characters in the message come out preceded by a backslash, and the result is
		// wrapped in !!!.
		assertEquals("!!!diga \\\"oi\\\"!!!", new ModalActionMessage(new IllegalStateException("diga \"oi\"")).getMessage(PT));
		assertEquals("!!!sem.texto!!!", new ModalActionMessage("sem.texto").getMessage(PT));

		StringBuffer longa = new StringBuffer();
		for (int i = 0; i < 200; i++) {
			longa.append('a');
		}
		String message = new ModalActionMessage(new IllegalStateException(longa.toString())).getMessage(PT);
		// A 200-character message keeps its first 172 characters followed by "...".
		assertEquals("!!!" + longa.substring(0, 172) + "...!!!", message);
	}
}
