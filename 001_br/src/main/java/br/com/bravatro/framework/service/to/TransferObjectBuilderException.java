package br.com.bravatro.framework.service.to;

import br.com.bravatro.framework.foundation.BaseException;

public class TransferObjectBuilderException extends BaseException {
    
    private static final long serialVersionUID = -4906257656177828810L;

    /**
     * Construtor default.
     */
    public TransferObjectBuilderException() {
        super();
    }

    /**
     * Construtor que define a causa e uma descrição para a exceção.
     * 
     * @param msg
     * @param rootCause
     */
    public TransferObjectBuilderException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    /**
     * Construtor que define a descrição para a exceção.
     * 
     * @param msg
     */
    public TransferObjectBuilderException(String msg) {
        super(msg);
    }

    /**
     * Construtor que define a causa para a execeção.
     * 
     * @param rootCause
     */
    public TransferObjectBuilderException(Throwable rootCause) {
        super(rootCause);
    }
}
