package br.com.bravatro.framework.service;

import java.io.Serializable;

/**
 * Base class for serializable transfer objects.
 *
 */
public class BaseTransferObject implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the class's fields are unchanged.
     */
    private static final long serialVersionUID = -5448280991447029686L;

}
