/*
 * Checked exception base that passes an optional message and root cause straight to
 * java.lang.Exception.
 */
package br.com.bravatro.framework.foundation;

public class BaseException extends java.lang.Exception {
	private static final long serialVersionUID = 5285810951736418518L;

	public BaseException() {		
	}
	
	public BaseException(String msg, Throwable rootCause) {
		super (msg, rootCause);
	}
	
	public BaseException(Throwable rootCause) {
		super (rootCause);
	}
	
	public BaseException(String msg) {
		super (msg);
	}
	
}
