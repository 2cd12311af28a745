/*
 * Narrows LDAPException to one case without changing its behaviour, unlike the javax.naming class
 * of the same name; the four constructors forward their arguments as received.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class NameAlreadyBoundException extends LDAPException {

	private static final long serialVersionUID = -8332854209899454015L;

	public NameAlreadyBoundException() {
		super();
	}


	public NameAlreadyBoundException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public NameAlreadyBoundException(Throwable rootCause) {
		super(rootCause);
	}


	public NameAlreadyBoundException(String msg) {
		super(msg);
	}

}
