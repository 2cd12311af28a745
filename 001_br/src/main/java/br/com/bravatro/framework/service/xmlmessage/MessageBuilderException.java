/*
 * Exception for XML message building, built on BaseException. JAXBMessageBuilder uses it to wrap
 * JAXB, reflection, class loading and configuration failures, usually keeping the original as
 * cause.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.foundation.BaseException;

public class MessageBuilderException extends BaseException {

    private static final long serialVersionUID = -8817525278320524028L;

    public MessageBuilderException() {
        super();
    }

    public MessageBuilderException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public MessageBuilderException(Throwable rootCause) {
        super(rootCause);
    }

    public MessageBuilderException(String msg) {
        super(msg);
    }

}
