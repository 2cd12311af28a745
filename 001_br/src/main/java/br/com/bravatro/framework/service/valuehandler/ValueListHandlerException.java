/*
 * Exception that AbstractValueListHandler.getList raises around cache and data-loading failures;
 * each of its four constructors only passes the message and/or cause on to BaseException.
 */
package br.com.bravatro.framework.service.valuehandler;

import br.com.bravatro.framework.foundation.BaseException;

/***
 * Utilizada para capturar as Exceptions lançadas por um ValueListHandler
 * @see ValueListHandler
 */
public class ValueListHandlerException extends BaseException {
    
    private static final long serialVersionUID = 6146828994522494000L;
    
    public ValueListHandlerException(){
        super();
    }
    public ValueListHandlerException(String msg, Throwable rootCause){
        super(msg, rootCause);
    }
    
    /**
     * getList uses this form, with the caught exception as the cause.
     */
    public ValueListHandlerException(Throwable rootCause){
        super(rootCause);
    }
    
    public ValueListHandlerException(String msg){
        super(msg);
    }
    
}
