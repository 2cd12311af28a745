/*
 * Checked exception thrown by MessageSender.send to wrap any failure; its four constructors mirror
 * those of Exception.
 */
package br.com.bravatro.framework.foundation.jms;

public class MessageSenderException extends Exception {
    private final static long serialVersionUID = 201665916501838714L;

    public MessageSenderException() {
    }

    public MessageSenderException(String message) {
        super(message);
    }

    public MessageSenderException(Throwable cause) {
        super(cause);
    }

    public MessageSenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
