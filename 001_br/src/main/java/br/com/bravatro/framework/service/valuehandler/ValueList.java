package br.com.bravatro.framework.service.valuehandler;

import java.io.Serializable;
import java.util.List;

/**
 * Resultado de um ValueListHandler: a lista, o tamanho da lista corrente e o
 * tamanho da lista completa.
 */
public class ValueList implements Serializable {

    private static final long serialVersionUID = 3158092236450513770L;

    private List list;
    private Long currentListSize;
    private Long fullListSize;

    public ValueList( List list, Long currentListSize, Long fullListSize ) {
        this.list = list;
        this.currentListSize = currentListSize;
        this.fullListSize = fullListSize;
    }

    public List getList() {
        return list;
    }

    public Long getCurrentListSize() {
        return currentListSize;
    }

    public Long getFullListSize() {
        return fullListSize;
    }
}
