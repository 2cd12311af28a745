package br.com.bravatro.framework.foundation.database;

/**
 * Define a Interface comum para registro da aplicacao 
 * quando estiver conectada na base de dados.
 * 
 *
 */
interface AppRegister {
	
	/**
	 * Registra uma aplicacao quando ela se conecta com a base de dados.
	 * 
	 * @param moduleName		o nome do modulo ou pagina da aplicacao
	 * @param actionName		o nome da acao que esta sendo tratada
	 * 
	 */
	public void register (String moduleName, String actionName);
}
