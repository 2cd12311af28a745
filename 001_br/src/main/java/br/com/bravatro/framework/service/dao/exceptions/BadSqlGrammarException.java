package br.com.bravatro.framework.service.dao.exceptions;

/**
 * Subclasse de <code>DAOException</code>.
 * Exceção lançada quando a execução do comando SQL parametrizado gera um Bad SQL Grammar
 * (syntax error, ...).
 */
public class BadSqlGrammarException extends DAOException {
	
	/** Generated Serial Version UID. */
	private static final long serialVersionUID = 7483874532105199718L;

	/**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
	public BadSqlGrammarException() {
		// This class adds no state of its own. Its type is the only thing that lets callers catch
		// a grammar error apart from other DAOException cases.
		super();
	}

	/**
	 * Construtor que recebe a mensagem desta exceção e o
	 * <code>Throwable</code> que gerou esta exceção.
	 * 
	 * @param msg Mensagem associada com esta exceção.
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public BadSqlGrammarException(String msg, Throwable rootCause) {
		// Use this form when wrapping a driver error, so both the message and the original cause
		// reach the handler.
		super(msg, rootCause);
	}

	/**
	 * Construtor que recebe a mensagem detalhada.
	 * Armazena esta mensagem para uso posterior através do método
	 * <code>Throwable.getMessage()</code>.
	 * @param msg A mensagem detalhada.
	 */
	public BadSqlGrammarException(String msg) {
		super(msg);
	}

	/**
	 * Construtor que recebe o <code>Throwable</code> que gerou
	 * esta exceção.
	 *
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public BadSqlGrammarException(Throwable rootCause) {
		super(rootCause);
	}
}
