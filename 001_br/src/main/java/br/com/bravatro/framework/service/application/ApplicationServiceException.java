/*
 * Signals application service errors; each constructor delegates unchanged to BaseException, so an
 * instance can carry a message, a root cause, both or neither.
 */
package br.com.bravatro.framework.service.application;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Exception for application service errors.
 *
 */
public class ApplicationServiceException extends BaseException {

    private static final long serialVersionUID = 239158186375362458L;

    public ApplicationServiceException() {
        super();
    }

    /**
     * Passes both the message and the underlying cause to BaseException when wrapping a
     * lower-level failure.
     */
    public ApplicationServiceException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public ApplicationServiceException(Throwable rootCause) {
        super(rootCause);
    }

    public ApplicationServiceException(String msg) {
        super(msg);
    }

}
