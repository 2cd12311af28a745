package br.com.bravatro.framework.service.dao.exceptions;

/**
 * Subclasse de <code>DAOException</code>.
 * Exceção lançada quando uma transação <i>não</i> pôde ser "serializada" em um banco de dados.
 */
public class CannotSerializeTransactionException extends DAOException {
   
    /** Generated serial version UID. */
    private static final long serialVersionUID = 8704912828335750625L;

    /**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
    public CannotSerializeTransactionException() {
        // This class carries no extra fields. Catching this type separately is the only reliable
        // way to spot a serialization failure, because the message is free text.
        super();
    }

    /**
     * Construtor que recebe a mensagem desta exceção e o
     * <code>Throwable</code> que gerou esta exceção.
     * 
     * @param msg Mensagem associada com esta exceção.
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public CannotSerializeTransactionException(String msg, Throwable rootCause) {
        // Passing the cause keeps the original exception in the chain for handlers that inspect
        // it.
        super(msg, rootCause);
    }

    /**
     * Construtor que recebe a mensagem detalhada.
     * Armazena esta mensagem para uso posterior através do método
     * <code>Throwable.getMessage()</code>.
     * @param msg A mensagem detalhada.
     */
    public CannotSerializeTransactionException(String msg) {
        super(msg);
    }

    /**
     * Construtor que recebe o <code>Throwable</code> que gerou
     * esta exceção.
     *
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public CannotSerializeTransactionException(Throwable rootCause) {
        super(rootCause);
    }
}
