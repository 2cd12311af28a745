/*
 * Base transfer object for web-service replies that holds a status string and a reason string for
 * subclasses to inherit; its getters and setters are final, so subclasses cannot change how these
 * two fields are read or written.
 */
package br.com.bravatro.framework.service.to;

import br.com.bravatro.framework.service.BaseTransferObject;

public abstract class BaseResponseWSTO extends BaseTransferObject {

    private String status;

    private String reason;

    /**
     * The second argument is stored as the reason.
     */
    public BaseResponseWSTO(String status, String motivo) {
        super();
        this.status = status;
        this.reason = motivo;
    }

    public BaseResponseWSTO() {
        super();
    }

    public final String getReason() {
        return reason;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Appends the superclass text, then status and reason, each followed by a four-space
     * separator; the label 'motivo' refers to the reason field.
     */
    public String toString() {
        String TAB = "    ";

        StringBuffer retValue = new StringBuffer();

        retValue.append("BaseResponseWSTO ( ").append(super.toString()).append(
                TAB).append("status = ").append(this.status).append(TAB)
                .append("motivo = ").append(this.reason).append(TAB).append(" )");

        return retValue.toString();
    }
}
