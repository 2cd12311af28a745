/*
 * Hands a request to RequestorDelegate.requestASync on a locally configured queue. call wraps the
 * request info and transfer object in a MessageWrapper, looks up this concrete class's queue name
 * and connection factory in LocalServiceGatewayConfigManager, and passes all three on. Nothing is
 * returned to the caller, and the body hooks are final, so subclasses cannot supply request or
 * response bodies.
 */
package br.com.bravatro.framework.service.servicegateway.local;

import br.com.bravatro.framework.foundation.jms.MessageWrapper;
import br.com.bravatro.framework.foundation.servicegateway.eai.delegate.RequestorDelegate;
import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.service.servicegateway.AbstractServiceGateway;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;
import br.com.bravatro.framework.service.to.RequestInfoTO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class LocalASyncServiceGateway extends AbstractServiceGateway {

	private static final Log logger = LogFactory.getLog(LocalASyncServiceGateway.class);

	final public void call(RequestInfoTO requestInfoTO, BaseTransferObject transferObject) throws ServiceGatewayException {

		// The runtime class name is the lookup key, not LocalASyncServiceGateway, so each concrete
		// subclass needs its own entry under its fully qualified name.
		String serviceGatewayClassName = this.getClass().getName();

		MessageWrapper wrapper = new MessageWrapper(requestInfoTO, transferObject);

		LocalServiceGatewayConfigManager configManager = LocalServiceGatewayConfigManager.getInstance();

		ConfiguredLocalServiceGateway configuredService = configManager.getConfiguredService(serviceGatewayClassName);

		// Also reached when the manager failed to load its configuration, since its map is then
		// empty.
		if (configuredService == null) {

			logger.fatal("Não foi possível encontrar a configuração do Service Gateway Local de classe " + serviceGatewayClassName);

			throw new ServiceGatewayException("Erro ao obter configuração do Service Gateway Local.");
		}

		RequestorDelegate requestor = new RequestorDelegate();

		requestor.requestASync(configuredService.getConnectionFactory(), configuredService.getQueueName(), wrapper);
	}

	final protected Object createRequestBody(BaseTransferObject baseTO) throws ServiceGatewayException {
		return null;
	}

	final protected BaseTransferObject createResponseBody(Object responseBody) throws ServiceGatewayException {
		return null;
	}
}
