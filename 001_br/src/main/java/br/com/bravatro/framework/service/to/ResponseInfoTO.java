/*
 * Serializable pair of a result code and a description. It has only the implicit no-argument
 * constructor, so both fields stay null until their setters fill them.
 */
package br.com.bravatro.framework.service.to;

import java.io.Serializable;

/**
 * Codigo e descricao do resultado de uma chamada a um servico remoto.
 */
public class ResponseInfoTO implements Serializable {

    private static final long serialVersionUID = -1907543328417390316L;

    private String resultCode;

    private String resultDescription;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }
}
