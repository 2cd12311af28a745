/*
 * Exception for message analysis. Because it extends Exception directly rather than BaseException,
 * it is checked and must be declared or caught.
 */
package br.com.bravatro.framework.service.xmlmessage;

public class MessageAnalyzerException extends Exception {

	private static final long serialVersionUID = -1306780634666146095L;

	public MessageAnalyzerException() {
		super();
	}

	public MessageAnalyzerException(String message) {
		super(message);
	}

	public MessageAnalyzerException(Throwable cause) {
		super(cause);
	}

	public MessageAnalyzerException(String message, Throwable cause) {
		super(message, cause);
	}

}
