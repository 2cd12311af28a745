package br.com.bravatro.framework.service.servicegateway;

import br.com.bravatro.framework.foundation.BaseException;

/**
 * Erro na chamada de um service gateway (configuração, montagem ou análise das mensagens).
 */
public class ServiceGatewayException extends BaseException {

    private static final long serialVersionUID = 2518371504386128823L;

    public ServiceGatewayException() {
        super();
    }

    public ServiceGatewayException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }

    public ServiceGatewayException(String msg) {
        super(msg);
    }

    public ServiceGatewayException(Throwable rootCause) {
        super(rootCause);
    }
}
