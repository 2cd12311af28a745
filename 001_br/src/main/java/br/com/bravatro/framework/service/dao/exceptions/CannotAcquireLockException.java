package br.com.bravatro.framework.service.dao.exceptions;

/**
 * Subclasse de <code>DAOException</code>.
 * Exceção lançada quando uma tentativa de <i>lock</i> falhou.
 */
public class CannotAcquireLockException extends DAOException {

    /** Generated serial version UID. */
    private static final long serialVersionUID = -5498891774393287688L;

    /**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
    public CannotAcquireLockException() {
        // Every constructor only forwards to DAOException. The class exists so a failed lock can
        // be caught on its own, while a catch of DAOException still covers it.
        super();
    }

    /**
     * Construtor que recebe a mensagem desta exceção e o
     * <code>Throwable</code> que gerou esta exceção.
     * 
     * @param msg Mensagem associada com esta exceção.
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public CannotAcquireLockException(String msg, Throwable rootCause) {
        // Keep the root cause when wrapping, so the underlying failure stays visible in the
        // exception chain and in logs.
        super(msg, rootCause);
    }

    /**
     * Construtor que recebe a mensagem detalhada.
     * Armazena esta mensagem para uso posterior através do método
     * <code>Throwable.getMessage()</code>.
     * @param msg A mensagem detalhada.
     */
    public CannotAcquireLockException(String msg) {
        super(msg);
    }

    /**
     * Construtor que recebe o <code>Throwable</code> que gerou
     * esta exceção.
     *
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public CannotAcquireLockException(Throwable rootCause) {
        super(rootCause);
    }
}
