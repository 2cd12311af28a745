/*
 * Wraps a subclass's _getValue with an optional cache. getValue checks that the cache is enabled
 * and that the concrete class is configured as cacheable, then looks the value up under a key
 * built from the class name and the criteria. On a miss it calls _getValue and stores the result
 * in the region for the class's configured duration. Otherwise it calls _getValue directly on each
 * call. Failures of the cache or of the subclass reach callers as ValueHandlerException.
 */
package br.com.bravatro.framework.service.valuehandler;

import br.com.bravatro.framework.foundation.cache.CacheConfigManager;
import br.com.bravatro.framework.foundation.cache.CacheDuration;
import br.com.bravatro.framework.foundation.cache.CacheManager;
import br.com.bravatro.framework.foundation.cache.CacheManagerException;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe base para obtenção de valores singulares.
 * Deve ser herdada caso não se queira implementar o cache por conta própria.
 */
public abstract class ValueHandler extends AbstractValueHandler {
	
    private static final Log logger = LogFactory.getLog( ValueHandler.class );
    
    public ValueHandler( BaseCriteria criteria ) {
        super( criteria );
    }

    /**
     * Operação que deve ser implementada para recuperar o valor.
     * Deve ser feita independente da forma de acesso (serviço, banco...)
     * 
     * @return Valor a ser cacheado.
     * @throws Exception Caso ocorra algum problema ao obter o valor.
     */
    protected abstract Object _getValue() throws Exception;
    
    public final Object getValue() throws ValueHandlerException {
        Object obj = null;
        try {
            if( isCacheEnabled() ) {
            	if( logger.isDebugEnabled() ) {
            		logger.debug( "isCacheEnabled true" );
            	}
                
                if( isCacheable( this ) ){
                	if( logger.isDebugEnabled() ) {
                		logger.debug( new StringBuffer( "isCacheable is true, class: " ).append( getClass().toString() ) );
                	}
                    
                    // With null criteria the key is just the class name, so every call of that
                    // handler class shares one entry.
                    String idObj = getUniqueId( criteria );
                    try{
                        
                        CacheDuration duracao = CacheConfigManager.getInstance().getDuracao( getClass().getName() );
                        obj = CacheManager.getInstance().getValueFromCache( duracao, idObj );
                        // A null result counts as a miss, so a subclass whose _getValue returns
                        // null is asked again on every call.
                        if( obj == null ){
                        	if( logger.isDebugEnabled() ) {
                        		logger.debug( new StringBuffer( "not in cache, id: " ).append(idObj) );
                        	}
                            
                            obj = _getValue();
                            
                            // The cast throws ClassCastException for a value that is not
                            // serializable; the catch below reports it.
                            CacheManager.getInstance().putValueInCache( duracao, idObj, (Serializable)obj );
                            
                            if( logger.isDebugEnabled() ) {
                            	logger.debug( new StringBuffer( "now in cache!!!. id: " ).append(idObj) );
                            }
                        }
                        
                    }catch( CacheManagerException ex ){
                    	logger.error( "Erro ao inserir/ler valor do Cache.", ex );
                        throw new ValueHandlerException( ex );
                    }catch( ClassCastException ex ){
                    	logger.error( "Erro ao fazer cast do valor inserido/lido no Cache. Verificar se objeto é serializable." );
                        throw new ValueHandlerException( ex );
                    }
                }else{
                    //The Class is not cacheable
                    obj = _getValue();
                }
            }else{
                //The Cache is disabled
                obj = _getValue();
            }
        }catch( Exception ex ){
            throw new ValueHandlerException( ex );
        }
        
        return obj;
    }

    /**
     * Returns the criteria given to the constructor, the same object that builds the cache key.
     */
    protected BaseCriteria getCriteria() {
        return this.criteria;
    }
    
}
