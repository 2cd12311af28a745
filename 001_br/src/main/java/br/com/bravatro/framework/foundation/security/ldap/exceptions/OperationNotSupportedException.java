/*
 * Shares its simple name with a javax.naming exception but is an LDAPException subtype here; the
 * constructors just forward message and cause to the parent.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

public class OperationNotSupportedException extends LDAPException {

	private static final long serialVersionUID = 9119430450586768901L;

	public OperationNotSupportedException() {
		super();
	}


	public OperationNotSupportedException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}


	public OperationNotSupportedException(Throwable rootCause) {
		super(rootCause);
	}


	public OperationNotSupportedException(String msg) {
		super(msg);
	}

}
