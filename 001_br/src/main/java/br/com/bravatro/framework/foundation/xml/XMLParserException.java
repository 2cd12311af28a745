/*
 * Signals failures while reading or parsing XML; XMLParser throws it for a null element array or
 * null input string, and wraps SAX and I/O errors in it.
 */
package br.com.bravatro.framework.foundation.xml;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Exceção de erros na leitura/parse de um XML.
 * 
 */
public class XMLParserException extends BaseException {

	private static final long serialVersionUID = -4891309243690246699L;

	public XMLParserException() {
		super();
	}

	public XMLParserException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	/**
	 * Wraps the underlying parser failure without adding a message.
	 */
	public XMLParserException(Throwable rootCause) {
		super(rootCause);
	}

	public XMLParserException(String msg) {
		super(msg);
	}

}
