/*
 * Sends a text message one-way: each call looks up the configuration registered under the runtime
 * class name in SimpleEAIServiceConfigManager. It then hands the configured connection factory,
 * the queue name and the message to RequestorDelegate.requestASync.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.foundation.servicegateway.eai.delegate.RequestorDelegate;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleAsyncServiceGateway
{
    private static final Log logger = LogFactory.getLog(SimpleAsyncServiceGateway.class);

    public final void call(final String messageText) throws ServiceGatewayException
    {
        // This is the runtime class name, so a subclass is looked up under its own name, not this
        // class's.
        final String thisClassName = this.getClass().getName();

        final RequestorDelegate req = new RequestorDelegate();

        final SimpleEAIServiceConfigManager configManager =
                SimpleEAIServiceConfigManager.getInstance();
        final ConfiguredEAIServiceGateway configuredService =
                configManager.getConfiguredService(thisClassName);

        // No entry means the class was not configured or its queueName was missing, so the call
        // fails without sending anything.
        if (configuredService == null)
        {
            logger
                    .fatal(new StringBuffer(
                            "Não foi possível encontrar a configuração do simple async service gateway de classe ")
                            .append(thisClassName).toString());
            throw new ServiceGatewayException("Erro ao obter configuração do service gateway.");
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuffer(messageText));
        }

        req.requestASync(
                configuredService.getConnectionFactory(),
                configuredService.getQueueName(),
                messageText);
    }
}
