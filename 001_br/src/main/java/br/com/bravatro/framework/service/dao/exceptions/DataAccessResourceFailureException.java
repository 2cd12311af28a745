package br.com.bravatro.framework.service.dao.exceptions;

/**
 * Subclasse de <code>DAOException</code>.
 * Exceção que informa que os recursos de acesso a base de dados não puderam ser acessados,
 * provavelmente indicando um problema de rede. O problema pode ser temporário ou permanente.
 */
public class DataAccessResourceFailureException extends DAOException {
    
    /** Generated Serial Version UID. */
    private static final long serialVersionUID = 5018654158981313305L;

    /**
	 * Constrói uma exceção sem mensagem detalhada. 
	 */
    public DataAccessResourceFailureException() {
        // This class adds no state. The failure may be temporary or permanent, so a caller
        // deciding whether to retry can only go by this type, not by any field.
        super();
    }

    /**
     * Construtor que recebe a mensagem desta exceção e o
     * <code>Throwable</code> que gerou esta exceção.
     * 
     * @param msg Mensagem associada com esta exceção.
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public DataAccessResourceFailureException(String msg, Throwable rootCause) {
        // Use this form when wrapping a connection error, keeping both a readable message and the
        // original cause.
        super(msg, rootCause);
    }

    /**
     * Construtor que recebe a mensagem detalhada.
     * Armazena esta mensagem para uso posterior através do método
     * <code>Throwable.getMessage()</code>.
     * @param msg A mensagem detalhada.
     */
    public DataAccessResourceFailureException(String msg) {
        super(msg);
    }

    /**
     * Construtor que recebe o <code>Throwable</code> que gerou
     * esta exceção.
     *
     * @param rootCause <code>Throwable</code> que causou esta exceção.
     */
    public DataAccessResourceFailureException(Throwable rootCause) {
        super(rootCause);
    }
}
