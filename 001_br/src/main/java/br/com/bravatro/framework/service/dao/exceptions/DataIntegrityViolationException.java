package br.com.bravatro.framework.service.dao.exceptions;

/**
 * Subclasse de <code>DAOException</code>.
 * Exceção lançada quando uma operação "quebra" alguma regra de integridade no nível de dados.
 * Isto pode ser o caso da operação causar violação de <i>unique key</i> ou <i>check constraint</i>,
 * por exemplo, devido a valores duplicados, tamanho de campo excedendo limite, etc.
 */
public class DataIntegrityViolationException extends DAOException {
	
	/** Generated Serial Version UID. */
	private static final long serialVersionUID = -5353963331335494722L;

	/**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
	public DataIntegrityViolationException() {
		// Only forwards to DAOException. Catching this type tells a duplicate key or constraint
		// failure apart from other data errors, and a catch of DAOException still covers it.
		super();
	}

	/**
	 * Construtor que recebe a mensagem desta exceção e o
	 * <code>Throwable</code> que gerou esta exceção.
	 * 
	 * @param msg Mensagem associada com esta exceção.
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public DataIntegrityViolationException(String msg, Throwable rootCause) {
		// Keeping the root cause leaves the original failure in the chain for logging.
		super(msg, rootCause);
	}

	/**
	 * Construtor que recebe a mensagem detalhada.
	 * Armazena esta mensagem para uso posterior através do método
	 * <code>Throwable.getMessage()</code>.
	 * @param msg A mensagem detalhada.
	 */
	public DataIntegrityViolationException(String msg) {
		super(msg);
	}

	/**
	 * Construtor que recebe o <code>Throwable</code> que gerou
	 * esta exceção.
	 *
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public DataIntegrityViolationException(Throwable rootCause) {
		super(rootCause);
	}
}
