package br.com.bravatro.framework.service.listenergateway;

import br.com.bravatro.framework.service.to.RequestInfoTO;

/**
 * Base contract for listener gateways. A subclass gets the decoded request body through
 * processRequestBody and may build a reply through createResponseBody. This class holds no state
 * and calls neither method; the concrete gateway decides when they run.
 */
public abstract class AbstractListenerGateway {
	
	/**
	 * Metodo para implementacao nas classes derivadas com o
	 * tratamento da informacao da Requisicao para o servico remoto.
	 * 
	 * Note que para cada tipo de requestBody, a sub-classe deve
	 * tratar da melhor maneira possivel estes dados !
	 *
	 * @param requestInfo - informacoes extras referente a requisicao.
	 * @param requestBody - body da requisicao, este INF e So deve ser modificado
	 * nas classes que herdam de SynchronousGateway, para permitir uma facil tratativa nas
	 * mesma.
	 * 
	 * 
	 */
	protected abstract void processRequestBody(		
			RequestInfoTO	requestInfo,
			Object 			requestBody);
	
	/**
	 * Metodo para implementacao nas classes derivadas com o
	 * tratamento da informacao da Resposta gerada a partir da execucao 
	 * so servico remoto.
	 * 
	 * Note que para cada tipo de requestBody, a sub-classe deve
	 * tratar da melhor maneira possivel estes dados !
	 * 
	 * Lembrando que o metodo jah tem acesso ao INF <code>responseBody</code>, e
	 * so deve retornar um INF de saida se a implementacao desejar ! 
	 *
	 * @param requestInfo - informacoes extras referente a requisicao.
	 * @param requestBody - body da requisicao, este INF e So deve ser modificado
	 * nas classes que herdam de SynchronousGateway, para permitir uma facil tratativa nas
	 * mesma.
	 * 
	 * Note que o body da requisicao so estara disponivel caso o mesmo
	 * seja passado para este metodo atraves do metodo <code>processRequestBody</code>
	 * 
	 * @return Object - o objeto gerado a partir da chamada do servico remoto. Este 
	 * objeto eh o de resposta direta da execucao do metodo da WebService. Caso o INF retornado
	 * pelo metodo seja null, entao o resultado desta execucao sera o objeto 
	 * <code>responseBody</code>
	 * @throws Exception 
	 */
	protected abstract Object createResponseBody(
			RequestInfoTO	requestInfo,
			Object			requestBody) throws Exception;
}
