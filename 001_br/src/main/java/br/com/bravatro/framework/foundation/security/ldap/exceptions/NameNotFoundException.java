/*
 * Catchable apart from other LDAP failures, yet still an LDAPException; each constructor calls the
 * matching LDAPException constructor with the same message or cause.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class NameNotFoundException extends LDAPException {

	private static final long serialVersionUID = -9052887547350635369L;

	public NameNotFoundException() {
		super();
	}


	public NameNotFoundException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public NameNotFoundException(Throwable rootCause) {
		super(rootCause);
	}


	public NameNotFoundException(String msg) {
		super(msg);
	}

}
