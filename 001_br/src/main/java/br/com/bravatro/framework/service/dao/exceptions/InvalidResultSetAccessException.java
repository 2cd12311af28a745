package br.com.bravatro.framework.service.dao.exceptions;

/**
 * Subclasse de <code>DAOException</code>.
 * Exceção lançada quando o acesso a um <code>ResultSet</code> é inválido.
 */
public class InvalidResultSetAccessException extends DAOException {
	
	/** Generated Serial Version UID. */
	private static final long serialVersionUID = 4071507474474520443L;

	/**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
	public InvalidResultSetAccessException() {
		// Every constructor only forwards to DAOException. The type is what lets an invalid
		// ResultSet access be caught on its own.
		super();
	}

	/**
	 * Construtor que recebe a mensagem desta exceção e o
	 * <code>Throwable</code> que gerou esta exceção.
	 * 
	 * @param msg Mensagem associada com esta exceção.
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public InvalidResultSetAccessException(String msg, Throwable rootCause) {
		// Pass the original exception here so it stays attached as the cause.
		super(msg, rootCause);
	}

	/**
	 * Construtor que recebe a mensagem detalhada.
	 * Armazena esta mensagem para uso posterior através do método
	 * <code>Throwable.getMessage()</code>.
	 * @param msg A mensagem detalhada.
	 */
	public InvalidResultSetAccessException(String msg) {
		super(msg);
	}

	/**
	 * Construtor que recebe o <code>Throwable</code> que gerou
	 * esta exceção.
	 *
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public InvalidResultSetAccessException(Throwable rootCause) {
		super(rootCause);
	}
}
