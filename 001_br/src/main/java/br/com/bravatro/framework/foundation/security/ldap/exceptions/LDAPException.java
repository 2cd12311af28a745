/*
 * Common parent of the LDAP exception types here and the type LDAPUtil declares; it ties them to
 * BaseException, passing message and root cause through unchanged.
 */
package br.com.bravatro.framework.foundation.security.ldap.exceptions;

import br.com.bravatro.framework.foundation.BaseException;

public class LDAPException extends BaseException {
	
	private static final long serialVersionUID = -1745705179402806586L;

	public LDAPException() {
		super();
	}

	public LDAPException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	public LDAPException(Throwable rootCause) {
		super(rootCause);
	}

	public LDAPException(String msg) {
		super(msg);
	}
}
