package br.com.bravatro.framework.service.dao.exceptions;

/**
 * Subclasse de <code>DAOException</code>.
 * Exceção que indica que a operação teve um conflito de <i>deadlock</i>
 * com outra operação e foi abortada.
 */
public class DeadlockLoserDataAccessException extends DAOException {
    
    /** Generated Serial Version UID. */
    private static final long serialVersionUID = -321194417844625518L;

    /**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
    public DeadlockLoserDataAccessException() {
        // This class has no extra state. Its type alone marks that this operation was the one
        // aborted in a deadlock, so callers can catch it separately from other DAOException cases.
        super();
    }

    /**
     * Construtor que recebe a mensagem desta exceção e o
     * <code>Throwable</code> que gerou esta exceção.
     * 
     * @param msg Mensagem associada com esta exceção.
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public DeadlockLoserDataAccessException(String msg, Throwable rootCause) {
        // Keep the cause when wrapping so the original failure stays in the chain.
        super(msg, rootCause);
    }

    /**
     * Construtor que recebe a mensagem detalhada.
     * Armazena esta mensagem para uso posterior através do método
     * <code>Throwable.getMessage()</code>.
     * @param msg A mensagem detalhada.
     */
    public DeadlockLoserDataAccessException(String msg) {
        super(msg);
    }

    /**
     * Construtor que recebe o <code>Throwable</code> que gerou
     * esta exceção.
     *
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public DeadlockLoserDataAccessException(Throwable rootCause) {
        super(rootCause);
    }
}
