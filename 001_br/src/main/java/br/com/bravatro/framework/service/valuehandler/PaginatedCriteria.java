package br.com.bravatro.framework.service.valuehandler;

/***
 * Criterio de filtro para as listas dos ValueListHandlers. As propriedades da
 * paginacao ficam na subclasse e entram na chave do cache como as demais.
 * 
 * @see ValueListHandler
 */
public class PaginatedCriteria extends BaseCriteria {
}
