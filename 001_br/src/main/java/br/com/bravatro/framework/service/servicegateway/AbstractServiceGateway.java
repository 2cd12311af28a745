package br.com.bravatro.framework.service.servicegateway;

import br.com.bravatro.framework.service.BaseTransferObject;

/**
 * Base contract for service gateways. A subclass turns the transfer object into the body of the
 * request for the remote service, and the body of its reply back into a transfer object.
 */
public abstract class AbstractServiceGateway {

	/**
	 * Monta o body da requisicao para o servico remoto a partir do transfer object.
	 */
	protected abstract Object createRequestBody(BaseTransferObject baseTO)
			throws ServiceGatewayException;

	/**
	 * Monta o transfer object de retorno a partir do body da resposta do servico remoto.
	 */
	protected abstract BaseTransferObject createResponseBody(Object responseBody)
			throws ServiceGatewayException;
}
