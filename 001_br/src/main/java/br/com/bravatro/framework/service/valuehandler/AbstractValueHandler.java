package br.com.bravatro.framework.service.valuehandler;

import br.com.bravatro.framework.foundation.cache.CacheConfigManager;
import br.com.bravatro.framework.foundation.cache.CacheManager;

/**
 * Classe base para tratamento de cache.
 *
 */
abstract class AbstractValueHandler {
    
	protected boolean ignoreCache = false;
	
    protected BaseCriteria criteria;
    
    private AbstractValueHandler() {
        
    }
    
    protected AbstractValueHandler( BaseCriteria criteria ) {
        this.criteria = criteria;
    }
    
    /**
     * Retorna o identificador unico para a chave de cache.
     * 
     * @param criteria critério de filtro dos dados, em forma de bean.
     * @return String identificador unico para a chave de cache.
     */
    protected final String getUniqueId( BaseCriteria criteria ){
        
        Class handlerClass = this.getClass();
        StringBuffer buffer = new StringBuffer();
        if( criteria == null ){
            return handlerClass.getName();    
        }
        
        buffer.append( handlerClass.getName() ).append( "." ).append( criteria.getUniqueId() );
        
        return buffer.toString();
    }
    
    /**
     * Verifica se os valores dessa classe devem ser guardados no cache,
     * conforme a configuração de cache da classe.
     * 
     * @param obj Objeto a ser verificado se pode guardar em cache.
     * @return true; caso os valores possam ser guardados.
     */
    protected final boolean isCacheable( AbstractValueHandler obj ){
        
    	if( !ignoreCache && CacheConfigManager.getInstance().isClassCacheable( obj.getClass().getName() ) ){
            return true;
        }else{
            return false;
        }
        
    }
    
    /**
     * Verifica se o cache está habilitado.
     * 
     * @return true; caso o cache está hablitado.
     */
    protected final boolean isCacheEnabled(){
        
    	if( !ignoreCache && CacheConfigManager.getInstance().isEnabled() ) {
            return true;
        }else{
            return false;
        }
        
    }
    
    public final void ignoreCache(){
    	ignoreCache = true;
    }
    
    public final void clearCache(){
    	String className = this.getClass().getName();
    	CacheManager.getInstance().clearValues( CacheConfigManager.getInstance().getDuracao( className ) , className );
    }
    
}
