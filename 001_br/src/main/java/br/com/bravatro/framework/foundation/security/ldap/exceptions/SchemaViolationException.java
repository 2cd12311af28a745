/*
 * Not the javax.naming.directory class of the same name: this one extends LDAPException, and its
 * four constructors forward message and cause without change.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class SchemaViolationException extends LDAPException {

	private static final long serialVersionUID = -7686778105003547723L;

	public SchemaViolationException() {
		super();
	}


	public SchemaViolationException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public SchemaViolationException(Throwable rootCause) {
		super(rootCause);
	}


	public SchemaViolationException(String msg) {
		super(msg);
	}

}
