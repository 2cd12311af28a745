/*
 * Serializable holder that pairs request information with a transfer object so both travel as one
 * message object. It can be filled through the two-argument constructor or built empty and filled
 * through the setters.
 */
package br.com.bravatro.framework.foundation.jms;

import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.service.to.RequestInfoTO;

import java.io.Serializable;

/**
 * Wrapper for the object sent by the JMS message.
 */
public class MessageWrapper implements Serializable {

    /**
     * Serializing the wrapper also writes both fields, so their runtime classes must themselves be
     * serializable.
     */
    private static final long serialVersionUID = -6577793516488713880L;

    private RequestInfoTO requestInfo;

    private BaseTransferObject transferObject;

    public MessageWrapper() {
        super();
    }

    public MessageWrapper(RequestInfoTO requestInfo, BaseTransferObject transferObject) {
        super();
        this.requestInfo = requestInfo;
        this.transferObject = transferObject;
    }

    public RequestInfoTO getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfoTO requestInfo) {
        this.requestInfo = requestInfo;
    }

    public BaseTransferObject getTransferObject() {
        return transferObject;
    }

    public void setTransferObject(BaseTransferObject transferObject) {
        this.transferObject = transferObject;
    }
}
