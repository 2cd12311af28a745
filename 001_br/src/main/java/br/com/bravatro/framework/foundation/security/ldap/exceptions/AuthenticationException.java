/*
 * A subtype of LDAPException that LDAPUtil.authenticate throws when the DN or password is null or
 * empty; the four constructors only forward to LDAPException.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class AuthenticationException extends LDAPException {

	private static final long serialVersionUID = 3677313251351359888L;

	public AuthenticationException() {
		super();
	}


	public AuthenticationException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public AuthenticationException(Throwable rootCause) {
		super(rootCause);
	}


	public AuthenticationException(String msg) {
		super(msg);
	}

}
