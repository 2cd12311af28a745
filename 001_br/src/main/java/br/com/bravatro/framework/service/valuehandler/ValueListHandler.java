package br.com.bravatro.framework.service.valuehandler;

import java.util.List;

/**
 * Classe base para obtenção de valores listáveis.
 * Deve ser herdada caso não se queira implementar o cache por conta própria.
 * @see PaginatedCriteria
 */
public abstract class ValueListHandler extends AbstractValueListHandler {
    
    public ValueListHandler( PaginatedCriteria criteria ) {
        super( criteria );
    }
    
    /**
     * Gera a query de contagem para a lista em questão.
     * 
     * @throws Exception em caso de problemas na execução da query
     * @return Long com a contagem gerada pela query
     */
    protected abstract Long _getCount() throws Exception ;
    
    /**
     * Gera a consulta para a lista em questão
     * 
     * @throws Exception em caso de problemas na execução da query
     * @return List com a lista gerada pela consulta
     */
    protected abstract List _getList() throws Exception ;
    
    protected PaginatedCriteria getCriteria() {
        return (PaginatedCriteria)this.criteria;
    }
    
}
