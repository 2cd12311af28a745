/*
 * Carries no extra state beyond its serialVersionUID; whatever message or root cause is supplied
 * is handed to LDAPException, which this type extends.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class NoSuchAttributeException extends LDAPException {

	private static final long serialVersionUID = -7265897056481700951L;

	public NoSuchAttributeException() {
		super();
	}


	public NoSuchAttributeException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public NoSuchAttributeException(Throwable rootCause) {
		super(rootCause);
	}


	public NoSuchAttributeException(String msg) {
		super(msg);
	}

}
