/*
 * Exception for this package, built on BaseException. Its four constructors pass a message, a root
 * cause, or both straight to the matching BaseException constructor.
 */
package br.com.bravatro.framework.service.webservicegateway;

import br.com.bravatro.framework.foundation.BaseException;

public class WebserviceGatewayException extends BaseException {

	
	private static final long serialVersionUID = 873175392309231513L;

	public WebserviceGatewayException() {
		super();
	}

	public WebserviceGatewayException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	public WebserviceGatewayException(Throwable rootCause) {
		super(rootCause);
	}

	public WebserviceGatewayException(String msg) {
		super(msg);
	}

}
