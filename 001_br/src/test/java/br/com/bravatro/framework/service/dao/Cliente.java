/*
 * Serializable entity with an id, a name and a city that Hibernate maps for the DAO tests; the
 * full constructor lets a test build a row in one call.
 */
package br.com.bravatro.framework.service.dao;

import java.io.Serializable;

/** The tests' own mapped entity (Cliente.hbm.xml). */
public class Cliente implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String nome;
	private String cidade;

	/**
	 * No-argument constructor for Hibernate to create instances before filling the properties.
	 */
	public Cliente() {
	}

	public Cliente(Long id, String nome, String cidade) {
		this.id = id;
		this.nome = nome;
		this.cidade = cidade;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}
}
