package br.com.bravatro.framework.service.dao.exceptions;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Superclasse de <i>todas</i> as exceções relacionadas ao acesso a banco de dados.
 * Todas exceções que forem lançadas pela camada de acesso a dados (utilizando <code>DataSource</code>)
 * ou camadas superiores utilizando classes desta camada de acesso deverão ser subclasses de <code>DAOException</code>.
 */
public class DAOException extends BaseException {

	/** Generated Serial Version UID. */
	private static final long serialVersionUID = -3630557247668353411L;

	/**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
	public DAOException() {
		// Root of the data-access exceptions in this package. Every subclass here only forwards to
		// these four constructors, so any change to their signatures or behaviour reaches all of
		// them.
		super();
	}

	/**
	 * Construtor que recebe a mensagem desta exceção e o
	 * <code>Throwable</code> que gerou esta exceção.
	 * 
	 * @param msg Mensagem associada com esta exceção.
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public DAOException(String msg, Throwable rootCause) {
		// The message and the cause are handed to BaseException unchanged.
		super(msg, rootCause);
	}

	/**
	 * Construtor que recebe a mensagem detalhada.
	 * Armazena esta mensagem para uso posterior através do método
	 * <code>Throwable.getMessage()</code>.
	 * @param msg A mensagem detalhada.
	 */
	public DAOException(String msg) {
		super(msg);
	}

	/**
	 * Construtor que recebe o <code>Throwable</code> que gerou
	 * esta exceção.
	 *
	 * @param rootCause <code>Throwable</code> que causou esta exceção.
	 */
	public DAOException(Throwable rootCause) {
		super(rootCause);
	}
}
