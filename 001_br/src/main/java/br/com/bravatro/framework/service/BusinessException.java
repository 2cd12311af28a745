/*
 * Signals business rule errors; FieldRequiredException and FieldValidationException extend it and
 * pass their composed message through the message-only constructor.
 */
package br.com.bravatro.framework.service;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Exception for business rule errors.
 *
 */
public class BusinessException extends BaseException {

    private static final long serialVersionUID = -3460635704876509038L;

    public BusinessException() {
        super();
    }

    public BusinessException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    /**
     * Field exceptions pass messages here such as "The field name is required."
     */
    public BusinessException(String msg) {
        super(msg);
    }

    public BusinessException(Throwable rootCause) {
        super(rootCause);
    }

}
