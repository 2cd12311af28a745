package br.com.bravatro.framework.service.valuehandler;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Utilizada para capturar as Exceptions lançadas por um ValueHandler
 * @see ValueHandler
 *
 */
public class ValueHandlerException extends BaseException {

    private static final long serialVersionUID = 7885619595992087613L;

    /**
     * Construtor default.
     */
    public ValueHandlerException() {
        super();
    }

    /**
     * Construtor que define a causa e uma descrição para a exceção.
     * 
     * @param msg
     * @param rootCause
     */
    public ValueHandlerException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    /**
     * Construtor que define a causa para a execeção.
     * 
     * @param rootCause
     */
    public ValueHandlerException(Throwable rootCause) {
        super(rootCause);
    }

    /**
     * Construtor que define a descrição para a exceção.
     * 
     * @param msg
     */

    public ValueHandlerException(String msg) {
        super(msg);
    }
}
