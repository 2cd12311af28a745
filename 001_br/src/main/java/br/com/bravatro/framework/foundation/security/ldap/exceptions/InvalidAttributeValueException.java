/*
 * Shares its simple name with a javax.naming.directory exception, so imports matter; its four
 * constructors pass no argument, a message, a cause, or both to LDAPException.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class InvalidAttributeValueException extends LDAPException {

	private static final long serialVersionUID = -144234902036295536L;

	public InvalidAttributeValueException() {
		super();
	}


	public InvalidAttributeValueException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public InvalidAttributeValueException(Throwable rootCause) {
		super(rootCause);
	}


	public InvalidAttributeValueException(String msg) {
		super(msg);
	}

}
