/*
 * A distinct LDAPException type with no logic of its own, so a catch block can single it out;
 * message and root cause go unchanged to LDAPException.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class InvalidAttributesException extends LDAPException {

	private static final long serialVersionUID = -1793107611791907194L;

	public InvalidAttributesException() {
		super();
	}


	public InvalidAttributesException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public InvalidAttributesException(Throwable rootCause) {
		super(rootCause);
	}


	public InvalidAttributesException(String msg) {
		super(msg);
	}

}
