package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.service.BaseTransferObject;

/** The tests' transfer object for the EAI gateways. */
public class ItemTO extends BaseTransferObject {

	private static final long serialVersionUID = 1L;

	public final String nome;
	public final int quantidade;

	public ItemTO(String nome, int quantidade) {
		this.nome = nome;
		this.quantidade = quantidade;
	}
}
