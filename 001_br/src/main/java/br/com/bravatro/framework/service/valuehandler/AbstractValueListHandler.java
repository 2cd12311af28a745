/*
 * Gives list handlers a final getList that can be cached. Subclasses supply _getList and
 * _getCount, and the result is packed into a ValueList with the page size and the full count. When
 * the cache is enabled and the concrete class is configured as cacheable, list and count are
 * stored under two keys in the region for the class's configured duration, and both must be found
 * for a hit. Otherwise both subclass methods run on every call. Failures from the cache or the
 * subclass methods reach callers as a ValueListHandlerException.
 */
package br.com.bravatro.framework.service.valuehandler;

import br.com.bravatro.framework.foundation.cache.CacheConfigManager;
import br.com.bravatro.framework.foundation.cache.CacheDuration;
import br.com.bravatro.framework.foundation.cache.CacheManager;
import br.com.bravatro.framework.foundation.cache.CacheManagerException;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe base para tratamento de cache.
 *
 */
abstract class AbstractValueListHandler extends AbstractValueHandler {
    
	private static final Log logger = LogFactory.getLog( AbstractValueListHandler.class );
	
    protected AbstractValueListHandler( BaseCriteria criteria ) {
        super( criteria );
    }
    
    protected abstract List _getList() throws Exception;
    
    protected abstract Long _getCount() throws Exception;
    
    public final ValueList getList() throws ValueListHandlerException {
        
        List list = null;
        
        Long count = null;
        
        try{
            
            if( isCacheEnabled() ){
            	if( logger.isDebugEnabled() ) {
            		logger.debug( "isCacheEnabled true" );
            	}
                if( isCacheable( this ) ){
                	if( logger.isDebugEnabled() ) {
                		logger.debug( new StringBuffer( "isCacheable is true, class: " ).append( getClass().toString() ) );
                	}
                    
                    String idList = getUniqueId( criteria );
                    // The count key is the list key with 'count' appended; for example
                    // 'pkg.MyHandler.pkg.MyCriteria.1.10' gives
                    // 'pkg.MyHandler.pkg.MyCriteria.1.10count'.
                    String idCount = new StringBuffer( idList ).append("count").toString();
                    
                    try{
                        
                    	CacheDuration duracao = CacheConfigManager.getInstance().getDuracao( getClass().getName() );
                        list = ( List ) CacheManager.getInstance().getValueFromCache( duracao, idList );
                        count = ( Long ) CacheManager.getInstance().getValueFromCache( duracao , idCount );
                        // If either entry is missing, both are reloaded and rewritten, so the
                        // cached list and count always come from the same fetch.
                        if( list == null || count == null ){
                        	if( logger.isDebugEnabled() ) {
                        		logger.debug( new StringBuffer( "not in cache, id: " ).append(idList) );
                        	}
                            
                        	list = this._getList();
                            
                            count = this._getCount();
                            
                            // The cast to Serializable throws ClassCastException when the list
                            // implementation is not serializable; the catch below turns that into
                            // a ValueListHandlerException, as it does for a cached entry of the
                            // wrong type.
                            CacheManager.getInstance().putValueInCache( duracao, idList, (Serializable) list );
                            CacheManager.getInstance().putValueInCache( duracao , idCount, count );
                            
                            if( logger.isDebugEnabled() ) {
                            	logger.debug( new StringBuffer( "now in cache!!!. id: " ).append(idList) );
                            }
                        }
                        
                    }catch( CacheManagerException ex ){
                    	logger.error( "Erro ao inserir/ler valor do Cache.", ex );
                        throw new ValueListHandlerException( ex );
                    }catch( ClassCastException ex ){
                    	logger.error( "Erro ao fazer cast do valor inserido/lido no Cache. Verificar se objeto é serializable e do tipo java.util.List" );
                        throw new ValueListHandlerException( ex );
                    }
                }else{
                    //The Class is not cacheable
                    list = this._getList();
                    
                    count = this._getCount();
                }
            }else{
                //The Cache is disabled
                list = this._getList();
                
                count = this._getCount();
            }
            
        }catch( Exception ex ){
            throw new ValueListHandlerException( ex );
        }
        
        // currentListSize is the size of the returned list, and fullListSize falls back to it when
        // the count is null. For example, a 10-item list with a null count reports 10 for both; a
        // null list with a null count reports null for both.
        Long currentListSize = list!=null?new Long( list.size() ):null;
        Long fullListSize = count!=null?count:currentListSize;
        
        return new ValueList( list, currentListSize, fullListSize );
        
    }
    
}
