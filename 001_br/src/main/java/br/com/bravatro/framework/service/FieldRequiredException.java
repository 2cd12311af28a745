package br.com.bravatro.framework.service;

/**
 * Thrown when a required field is missing.
 *
 */
public class FieldRequiredException extends BusinessException {

    private static final long serialVersionUID = 3449226737130365833L;

    private String fieldKeyName;

    /**
     * Returns the fieldKeyName.
     * 
     * @return String The fieldKeyName.
     */
    public String getFieldKeyName() {
        return fieldKeyName;
    }

    /**
     * @param fieldKeyName
     */
    public FieldRequiredException(String fieldKeyName) {
        // The message comes from the key alone. For example, "name" gives "The field name is
        // required.", and a null key gives "The field null is required."
        this(new StringBuffer("The field ").append(fieldKeyName).append(" is required.").toString(), fieldKeyName);
    }

    /**
     * @param msg
     * @param fieldKeyName
     */
    public FieldRequiredException(String msg, String fieldKeyName) {
        super(msg);
        this.fieldKeyName = fieldKeyName;
    }

}
