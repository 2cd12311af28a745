package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.message.MessageFactory;
import br.com.bravatro.framework.foundation.message.MessageManager;
import br.com.bravatro.framework.foundation.security.ldap.exceptions.LDAPException;
import br.com.bravatro.framework.service.FieldRequiredException;
import br.com.bravatro.framework.service.FieldValidationException;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Representa uma mensagem do sistema (baseada em resource bundle) que pode
 * conter parâmetros.
 * Utilizado para exibir mensagens de erro e alerta para o usuário.
 * 
 * @see ModalActionMessages
 */
public class ModalActionMessage implements Serializable {
    
    private String key;

    private String message;

    private Object[] values;
    
    private Exception exception = null;
    
    private boolean load = false;
    
    public static int MAX_MESSAGE_LENGTH = 172;
    
    private static final long serialVersionUID = 8094051865093520424L;
    
    public ModalActionMessage(Exception ex ) {
	
	key = getKey( ex );
	exception = ex;
	
    }
    
    /**
     * Obtém o nome da classe de exceção. Caso a causa da exceção seja uma
     * LDAPException, retorna o nome da classe da causa.
     * 
     * @param ex exceção de origem
     * @return chave para o resource bundle
     */
    private String getKey( Exception ex ) {
	
	String key = ex.getClass().getName();
	
	if( ex.getCause() != null ) {
	    Throwable t = ex.getCause();
	    if( t instanceof LDAPException ) {
		LDAPException ldapex = ( LDAPException ) t;
		key = ldapex.getClass().getName();
	    }
	}
	
	return key;
	
    }
    
    /**
     * Contrutor para mensagens sem parâmetros.
     * 
     * @param key chave para o resource bundle
     */
    public ModalActionMessage(String key) {
        this.key = key;
    }

    /**
     * Contrutor para mensagens com parâmetros.
     * 
     * @param key chave para o resource bundle
     * @param values valores para sustituir os parâmetros na mensagem do bundle
     */
    public ModalActionMessage(String key, Object[] values) {
        this(key);
        this.values = values;
    }
    
    /**
     * Contrutor para mensagens com um parâmetro.
     * 
     * @param key chave para o resource bundle
     * @param value1 valor do primeiro parâmetro da mensagem
     */
    public ModalActionMessage(String key, Object value1) {
        this(key, new Object[] { value1 });
    }

    /**
     * Contrutor para mensagens com dois parâmetros.
     * 
     * @param key chave para o resource bundle
     * @param value1 valor do primeiro parâmetro da mensagem
     * @param value2 valor do segundo parâmetro da mensagem
     */
    public ModalActionMessage(String key, Object value1, Object value2) {
        this(key, new Object[] { value1, value2 });
    }
    
    /**
     * Contrutor para mensagens com três parâmetros.
     * 
     * @param key chave para o resource bundle
     * @param value1 valor do primeiro parâmetro da mensagem
     * @param value2 valor do segundo parâmetro da mensagem
     * @param value3 valor do terceiro parâmetro da mensagem
     */
    public ModalActionMessage(String key, Object value1, Object value2,
            Object value3) {
        this(key, new Object[] { value1, value2, value3 });
    }

    /**
     * Gera a mensagem localizada conforme o locale do usuário.
     * 
     * @param locale locale do usuário
     * @return mensagem para exibição no navegador
     */
    public String getMessage(Locale locale) {
    	if( !load ){
    		MessageManager manager = MessageFactory.createMessageManager();
    		message = manager.getMessage( key, locale );
    		if( message == null ){
    			String newMessage;
    			
    			if( exception != null && exception.getMessage() != null ){
    				newMessage = exception.getMessage();
    			}else{
    				newMessage = key;
    			}
    			newMessage = StringEscapeUtils.escapeJavaScript( newMessage );
    			if( newMessage.length() > MAX_MESSAGE_LENGTH ){
    				newMessage = new StringBuffer( newMessage.substring( 0, MAX_MESSAGE_LENGTH ) ).append( "..." ).toString();
    			}
    			message = new StringBuffer( "!!!" ).append( newMessage ).append( "!!!" ).toString();
    		}else{
    			if(	exception != null ){
	    			if( exception instanceof FieldRequiredException ){
	    				FieldRequiredException fieldRequiredException = ( FieldRequiredException ) exception;
	        			String keyName = manager.getMessage( fieldRequiredException.getFieldKeyName(), locale );
	        			values = new Object[]{ keyName };
	    			}else if( exception instanceof FieldValidationException ){
	    				FieldValidationException fieldValidationException = ( FieldValidationException ) exception;
	        			String keyName = manager.getMessage( fieldValidationException.getFieldKeyName(), locale );
	        			values = new Object[]{ keyName, fieldValidationException.getFieldValue() };
	    			}
    			}
    			message = new MessageFormat( message ).format( values );
    		}
    		load = true;
    	}
    	return message;
    }
    
    public String getKey(){
    	return key;
    }
}
