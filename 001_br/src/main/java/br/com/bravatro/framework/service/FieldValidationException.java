package br.com.bravatro.framework.service;

/**
 * Thrown when a field has an invalid value.
 *
 */
public class FieldValidationException extends BusinessException {

    private static final long serialVersionUID = 371416016568116745L;

    private String fieldKeyName;

    private String fieldValue;

    /**
     * Returns the fieldKeyName.
     * 
     * @return String The fieldKeyName.
     */
    public String getFieldKeyName() {
        return fieldKeyName;
    }

    /**
     * Returns the fieldValue.
     * 
     * @return String The fieldValue.
     */
    public String getFieldValue() {
        return fieldValue;
    }

    /**
     * @param fieldKeyName
     * @param fieldValue
     */
    public FieldValidationException(String fieldKeyName, String fieldValue) {
        // fieldValue is not put into the message and is only available through getFieldValue(). A
        // key of "name" gives "The field name is invalid."
        this(new StringBuffer("The field ").append(fieldKeyName).append(" is invalid.").toString(), fieldKeyName, fieldValue);
    }

    /**
     * @param msg
     * @param fieldKeyName
     * @param fieldValue
     */
    public FieldValidationException(String msg, String fieldKeyName, String fieldValue) {
        // Both fields are stored as given, so either may be null.
        super(msg);
        this.fieldKeyName = fieldKeyName;
        this.fieldValue = fieldValue;
    }

}
