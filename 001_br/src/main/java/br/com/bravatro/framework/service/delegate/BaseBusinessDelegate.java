package br.com.bravatro.framework.service.delegate;

/**
 * Classe base dos Business Delegates, implementa métodos simples  
 * que os Business Delegates irão utilizar durante o processamento
 * do método 'create' para a verificação do tipo do objeto que
 * deve ser instanciado, através das informações do arquivo XML
 * de configuração correspondente. 
 */
public class BaseBusinessDelegate {
   
   /**
    * Busca de informação do arquivo XML qual o tipo do objeto que deve ser instanciado 
    * (EJB ou POJO) para ser usado pela Facade correspondente. Ao chamar o método
    * <code>create</code> dos Delegates este é um dos primeiros métodos chamados a
    * fim de se verificar a necessidade ou não, de se executar o código de JNDI para a
    * obtenção do EJB correspondente.
    * 
    * @return Informação sobre o objeto associado ao <code>BusinessDelegate</code>
    * 	e que deve ser instanciado como EJB ou como POJO, se <code>true</code>
    * 	o objeto deve ser instanciado como POJO, caso contrário, o objeto deve
    * 	ser EJB.
    */
   protected boolean isFacadeLocal() {
      DelegateConfigManager cfgManager = DelegateConfigManager.getInstance();
      // The lookup uses the runtime class name, so each subclass is checked by its own fully
      // qualified name. That name must match a configured entry exactly, and any delegate not
      // listed is treated as local.
      return cfgManager.isLocal(getClass().getName());
   }
}
