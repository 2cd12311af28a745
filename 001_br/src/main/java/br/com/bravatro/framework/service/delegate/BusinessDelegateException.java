package br.com.bravatro.framework.service.delegate;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Subclasse de <code>BaseException</code> que deve ser usada para informar a camada
 * superior que não foi possível obter a Facade correspondente a ser usada.
 */
public class BusinessDelegateException extends BaseException {

	/** Generated Serial Version UID. */
	private static final long serialVersionUID = -665734530797625207L;

	/**
	 * Construtor padrão.
	 */
	public BusinessDelegateException() {
		// This class adds nothing beyond BaseException. Its type signals that the Facade could not
		// be obtained, so upper layers can catch it apart from data-access errors.
		super();
	}

	/**
	 * Construtor que recebe uma mensagem e a <code>Throwable</code>
	 * responsável por esta.
	 * @param msg Mensagem associada com esta exceção.
	 * @param rootCause <code>Throwable</code> correspondente.
	 */
	public BusinessDelegateException(String msg, Throwable rootCause) {
		// Prefer this form so the original failure stays attached as the cause.
		super(msg, rootCause);
	}

	/**
	 * Construtor que recebe uma <code>Throwable</code> responsável
	 * por esta exceção.
	 * @param rootCause <code>Throwable</code> correspondente.
	 */
	public BusinessDelegateException(Throwable rootCause) {
		super(rootCause);
	}

	/**
	 * Construtor que recebe uma mensagem para esta exceção.
	 * @param msg Mensagem associada com esta exceção.
	 */
	public BusinessDelegateException(String msg) {
		super(msg);
	}
}
