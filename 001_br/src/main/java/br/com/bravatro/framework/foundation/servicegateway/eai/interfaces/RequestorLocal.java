package br.com.bravatro.framework.foundation.servicegateway.eai.interfaces;

import br.com.bravatro.framework.service.servicegateway.eai.exception.JMSCorrelationIDException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceTimeoutException;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 * Interface local do EJB Session que preve a troca de mensagens indireta (MOM)
 * através de uma fila de mensagens JMS. O Requestor recebe mensagens no formato
 * XML, identifica a operação que será executada do serviço requerido e invoca o
 * afaçade do EJB MDB correspondente. As mensagens de request são enviadas pela
 * fila de REQUEST (REQUEST QUEUE) para o serviço requerido. O Requestor
 * então aguarda na fila de RESPONSE (RESPONSE QUEUE) a mensagem de RESPONSE
 * (ou ERROR) enviada pelo serviço sincronizando as transações da origem
 * com o destino pela propriedade JMSCorrelationID da mensagem
 * 
 */
public interface RequestorLocal extends EJBLocalObject {
	
	/**
	 * Executa uma acao com retorno
	 * 
	 * @param serviceName o nome do servico
	 * @param operation o nome da operacao
	 * @param timeout o tempo limite de tempo de resposta em milisegundos
	 * @param content o xml com os dados a serem enviados ao servico
	 * @return o xml com os dados de retorno do servico
	 */
	public String requestSync(String serviceName, String operation, Long timeout, String content) throws EJBException, JMSCorrelationIDException, RemoteServiceTimeoutException;
	
	/**
	 * Executa uma acao sem retorno
	 * 
	 * @param serviceName o nome do servico
	 * @param operation o nome da operacao
	 * @param content o xml com os dados a serem enviados ao servico
	 */
	public void requestASync(String serviceName, String operation, String content) throws EJBException;
	
	/**
	 * Executa uma acao sem retorno sem transacao
	 * 
	 * @param serviceName o nome do servico
	 * @param operation o nome da operacao
	 * @param content o xml com os dados a serem enviados ao servico
	 */
	public void requestASyncWithNotSupportedTransaction(String serviceName, String operation, String content) throws EJBException;
	
	/**
	 * Executa uma acao sem retorno
	 * 
	 * @param serviceName o nome do servico
	 * @param operation o nome da operacao
	 * @param content os dados a serem enviados ao servico
	 */
	public void requestASync(String serviceName, String operation, Object content) throws EJBException;
	
	/**
	 * Executa uma acao sem retorno sem transacao
	 * 
	 * @param serviceName o nome do servico
	 * @param operation o nome da operacao
	 * @param content os dados a serem enviados ao servico
	 */
	public void requestASyncWithNotSupportedTransaction(String serviceName, String operation, Object content) throws EJBException;
	
}
