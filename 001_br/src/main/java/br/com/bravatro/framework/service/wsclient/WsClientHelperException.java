/*
 * Exception for the web service client helper, built on BaseException. Its four constructors
 * forward message and root cause unchanged to BaseException.
 */
package br.com.bravatro.framework.service.wsclient;

import br.com.bravatro.framework.foundation.BaseException;

public class WsClientHelperException extends BaseException {
	private static final long serialVersionUID = -2140592031095825828L;

	public WsClientHelperException() {
		super();
	}

	public WsClientHelperException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	public WsClientHelperException(Throwable rootCause) {
		super(rootCause);
	}

	public WsClientHelperException(String msg) {
		super(msg);
	}

}
