package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.foundation.xml.XMLParserException;
import br.com.bravatro.framework.service.listenergateway.AbstractListenerGateway;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageAnalyzerException;

import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe que deve ser usada quando o dado trafegado por este gateway for mensagens,
 * ou seja, nao requer resposta. Os dados criticos que sera relevante trafegar, caso
 * deseje, podem ser retornados pelo metodo <code>getRequestInfo</code> da classe 
 * <code>EAIListenerMessageAnalyzer</code>.
 * 
 */
public abstract class AsyncListenerGateway extends AbstractListenerGateway {

	private static final Log logger = LogFactory.getLog(AsyncListenerGateway.class);

	/**
	 * Irá receber a mensagem da stack JMS, analisar a mesma, e verificar 
	 * se o listener está correto com sua configuração, ou seja, qual eh a 
	 * classe esperada neste Listener.
	 */
	public void onMessage(Message msg) {
		// Every exception is caught and logged, so onMessage never throws back to the JMS caller.
		// Any failure ends in a log entry only.
		try{
			if (logger.isDebugEnabled()){
				logger.debug(new StringBuffer("OnMessage: ").append(msg));
			}
			Object bodyIn = null;

			/*
			 * Obtendo a configuração para este listener, ou seja,
			 * saber dados como 'pacote_de_classe_xmlbinding' 
			 */
			String  thisClassName = this.getClass().getName();
			RequestInfoTO requestInfo = null;
			// The lookup key is the runtime class name of the concrete subclass. The configuration
			// must list that fully qualified name, not AsyncListenerGateway.
			ConfiguredEAIListenerGateway configuredService = 
			EAIListenerConfigManager.getInstance().getConfiguredListener(thisClassName);

			// For an unconfigured listener, the message is logged and dropped, and
			// processRequestBody is never called.
			if (configuredService == null){
				logger.error(new StringBuffer("Não foi possível encontrar a configuração do listener gateway de classe ")
				.append(thisClassName)
				.append("As requisições externas para este serviço não serão respondidas."));
				return;
			}

			EAIListenerMessageAnalyzer msgAnalyzer = new EAIListenerMessageAnalyzer();
			msgAnalyzer.setCurrentXmlBindingPkg(configuredService.getXmlBindingPkgIn());
			try{
				// The cast assumes a TextMessage. Any other message type raises
				// ClassCastException, which the outer catch logs.
				msgAnalyzer.readXMLMessage(((TextMessage) msg).getText().toString());
			}catch(XMLParserException e){
				logger.error("Erro ao analisar a mensagem recebida. Verificar se o código JAXB gerado é compatível com o XSD de entrada que valida este XML.", e);
				return;
			}try{
				bodyIn = msgAnalyzer.getBody();
			}catch(MessageAnalyzerException e){
				logger.error("Erro ao obter o body da mensagem recebida. Verificar se o código JAXB gerado é compatível com o XSD de entrada que valida este XML.", e);
				return;
			}

			// This is read after parsing because it carries the publicador value captured from the
			// XML.
			requestInfo = msgAnalyzer.getRequestInfo();
			this.processRequestBody(requestInfo, bodyIn);
		}catch (Exception e){
			logger.error("Ocorreu algum erro no tratamento da mensagem recebida.", e);
		}
	}

	/**
	 * Como o gateway de Mensagens não tem a necessidade de gerar
	 * resposta, então este método é impedido de ser
	 * sobrescrito.
	 * @see br.com.bravatro.framework.service.listenergateway.AbstractListenerGateway#createResponseBody
	 */
	protected final Object createResponseBody(RequestInfoTO requestInfo,
			Object requestBody) throws Exception {
		// Metodo proibido de ser sobrescrito, vide acima.
		return null;
	}

}
