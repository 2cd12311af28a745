package br.com.bravatro.framework.service.wsclient;

/** The web service of the tests. */
public interface Calculadora {

	int somar(int a, int b);

	String saudar(String nome);
}
