package br.com.bravatro.framework.service.struts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Representa todas as mensagens do sistema (baseada em resource bundle)
 * que serão exibidas para o usuário. Essas mensagens podem ser mensagens
 * de erro, alerta, sucesso, confirmação, etc.
 * 
 * @see ModalActionMessage
 */
public class ModalActionMessages {
    
    private static final long serialVersionUID = -8780940163607014088L;
    
    private int type;
    
    private HashMap messages = new HashMap();
    
    public static String MODAL_MESSAGE_KEY = "br.com.bravatro.framework.service.struts.ModalActionMessages";
    
    public static final int G_ERROR        = 0;
    public static final int G_QUESTION     = 1;
    public static final int G_SUCCESS      = 2;
    public static final int G_RESTRICTION  = 3;
    public static final int G_BACK		   = 4;
    public static final int G_EMPTY		   = 5;
    public static final int G_PARTIALSAVE = 6;
    public static final int S_CONFIRM = 7;
    public static final int S_CANCEL = 8;
    public static final int P_CONFIRM = 9;
    public static final int P_CANCEL = 10;
    public static final int P_INSERT = 11;
    public static final int P_UPDATE = 12;

    
    
	/**
	 * Construtor da classe.
	 * 
	 * @param type Tipo das mensagens representadas por esta classe. Utilizar as
	 *        constantes G_*, S_* e P_* definidas acima.
	 */
    public ModalActionMessages( int type ){
        this.type = type;
    }
    
	/**
	 * Adiciona uma mensagem modal à lista de mensagens exibidas para o usuário.
	 * @param property Propriedade a qual a mensagem se refere ou o nome do
	 *        modal onde a mensagem deverá ser exibida.
	 * @param message Mensagem
	 */
    public void add( String property, ModalActionMessage message ){
        
        List list = ( List )messages.get( property );
        
        if( list == null ){
            list = new ArrayList();
        }
        
        list.add( message );
        
        messages.put( property, list );
        
    }
    
    /**
     * Retorna o tipo da lista de mensagens criada. Utilizar as constantes
     * G_*, S_* e P_* definidas anteriormente para comparar.
     */
    public int getType(){
        return type;
    }
    
    /**
     * Obtém as listas de mensagens modais de todas as propriedades para
     * exibição ao usuário.
     */
    public Iterator get(){
        
        if( messages.isEmpty() ){
            return Collections.EMPTY_LIST.iterator();
        }else{
            return messages.values().iterator();
        }
        
    }

    /**
     * Obtém todas as mensagens modais, associadas a uma determinada
     * propriedade, para exibição ao usuário.
     */
    public Iterator get( String property ){
        
        List list = ( List ) messages.get( property );
        
        if( list == null ){
            return Collections.EMPTY_LIST.iterator();
        }else{
            return list.iterator();
        }
        
    }
    
    /**
     * Verifica se a lista de mensagens está vazia.
     */
    public boolean isEmpty() {
        return messages.isEmpty();
    }

}
