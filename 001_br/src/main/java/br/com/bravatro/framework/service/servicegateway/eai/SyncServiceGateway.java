/*
 * Runs a synchronous request/reply EAI call for subclasses. The transfer object becomes a request
 * body through createRequestBody, a RequestMessageBuilder wraps it into XML, and
 * RequestorDelegate.requestSync sends it. A ResponseMessageAnalyzer parses the reply, and
 * createResponseBody turns it back into a transfer object. The connection factory, queue, timeout,
 * binding packages and the optional builder and analyzer class names come from the
 * EAIServiceConfigManager entry registered under the subclass's runtime class name. A reply whose
 * result code is not "0" is raised as the RemoteServiceException that
 * RemoteServiceExceptionManager returns for its code and description.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.foundation.servicegateway.eai.delegate.RequestorDelegate;
import br.com.bravatro.framework.foundation.xml.XMLParserException;
import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.service.servicegateway.AbstractServiceGateway;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceExceptionManager;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.to.ResponseInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageAnalyzerException;
import br.com.bravatro.framework.service.xmlmessage.MessageBuilderException;
import br.com.bravatro.framework.service.xmlmessage.RequestMessageBuilder;
import br.com.bravatro.framework.service.xmlmessage.ResponseMessageAnalyzer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class SyncServiceGateway extends AbstractServiceGateway
{
    private static final Log logger = LogFactory.getLog(SyncServiceGateway.class);
    /**
     * Result code of a successful reply; any other value, null included, ends in a
     * RemoteServiceException.
     */
    private static final String SUCCESS_CODE = "0";

    /**
     * Builder and analyzer are replaced and initialised again on every call, so they hold the
     * state of the latest call on this instance.
     */
    private RequestMessageBuilder messageBuilder;
    private ResponseMessageAnalyzer messageAnalyzer;

    public final BaseTransferObject call(final RequestInfoTO requestInfo, final BaseTransferObject to)
            throws RemoteServiceException, XMLParserException, ServiceGatewayException
    {
        String requestMessageText = null;
        String responseMessageText = null;
        Object bodyIn;
        ResponseInfoTO responseInfo;

        // The body is built before the configuration lookup, so createRequestBody runs even when
        // the gateway turns out to be unconfigured.
        bodyIn = createRequestBody(to);

        final String thisClassName = this.getClass().getName();

        String builderClassName = null;
        String analyzerClassName = null;

        final RequestorDelegate req = new RequestorDelegate();
        BaseTransferObject result = null;
        final EAIServiceConfigManager configManager = EAIServiceConfigManager.getInstance();
        final ConfiguredEAIServiceGateway configuredService = configManager
                .getConfiguredService(thisClassName);

        if (configuredService == null)
        {
            logger
                    .fatal(new StringBuffer(
                            "Não foi possível encontrar a configuração do service gateway de classe ")
                            .append(thisClassName).toString());

            throw new ServiceGatewayException("Erro ao obter configuração do service gateway.");
        }

        builderClassName = configuredService.getBuilderClassName();

        // A configured builder class is created with its no-arg constructor. Any failure,
        // including a class that does not implement RequestMessageBuilder, becomes a
        // ServiceGatewayException; without a configured class the default EAIServiceMessageBuilder
        // is used.
        if (builderClassName != null)
        {
            try
            {
                messageBuilder = (RequestMessageBuilder) Class.forName(builderClassName)
                        .newInstance();
            }
            catch (final Exception e)
            {
                logger
                        .warn(new StringBuffer(
                                "Não foi possível utilizar o msgAnalyzer configurado: ").append(
                                builderClassName).append(" para listener ").append(thisClassName)
                                .toString());
                throw new ServiceGatewayException(e);
            }
        }
        else
        {
            messageBuilder = new EAIServiceMessageBuilder();
        }

        // Must run before buildXMLMessage, because the builder needs the inbound binding package,
        // the gateway and the request info to build the message.
        initMessageBuilder(configuredService, requestInfo);

        try
        {
            requestMessageText = messageBuilder.buildXMLMessage(bodyIn);
        }
        catch (final MessageBuilderException e)
        {
            throw new ServiceGatewayException(e);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuffer("Call information:\n").append(requestInfo)
                    .append("\nTransfer Object:\n").append(to).append("\nRequest message:\n")
                    .append(requestMessageText));
        }

        // Sends the request text to the configured queue with the gateway's timeout; the returned
        // reply text is what the analyzer parses below.
        responseMessageText = req.requestSync(configuredService.getConnectionFactory(),
                configuredService.getQueueName(), configuredService.getTimeout(),
                requestMessageText);

        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuffer("Response message:\n").append(responseMessageText));
        }

        analyzerClassName = configuredService.getAnalyzerClassName();

        // Analyzer selection mirrors the builder: a configured class is created by reflection,
        // otherwise EAIServiceMessageAnalyzer is used.
        if (analyzerClassName != null)
        {
            try
            {
                messageAnalyzer = (ResponseMessageAnalyzer) Class.forName(analyzerClassName)
                        .newInstance();
            }
            catch (final Exception e)
            {
                logger
                        .warn(new StringBuffer(
                                "Não foi possível utilizar o messageAnalyzer configurado: ").append(
                                analyzerClassName).append(" para listener ").append(thisClassName)
                                .toString());
                throw new ServiceGatewayException(e);
            }
        }
        else
        {
            messageAnalyzer = new EAIServiceMessageAnalyzer();
        }

        // The analyzer is given the outbound binding package, while the builder got the inbound
        // one.
        initMessageAnalyzer(configuredService);

        messageAnalyzer.readXMLMessage(responseMessageText);

        responseInfo = messageAnalyzer.getResponseInfoTO();
        // A null ResponseInfoTO is treated as an error in the reply or in the analyzer, never as
        // success.
        if (responseInfo == null)
        {
            throw new ServiceGatewayException(
                    new StringBuffer(
                            "O objeto de ResponseInfoTO é nulo!!! O retorno do método getResponseInfoTO de um objeto do tipo ResponseMessageAnalyzer nunca pode ser nulo. Isto pode indicar um problema na mensagem XML de resposta ou um erro de implementação na classe ")
                            .append(messageAnalyzer.getClass().getName()).toString());
        }
        // Comparing from the constant side keeps a null result code on the failure path instead of
        // throwing NullPointerException.
        if (!SUCCESS_CODE.equals(responseInfo.getResultCode()))
        {
            RemoteServiceException remoteServiceException;

            remoteServiceException = RemoteServiceExceptionManager.getInstance().get(
                    responseInfo.getResultCode(), responseInfo.getResultDescription());

            throw remoteServiceException;
        }

        // The body is converted only after the result code check, so createResponseBody sees
        // successful replies only.
        try
        {
            result = createResponseBody(messageAnalyzer.getBody());
        }
        catch (final MessageAnalyzerException e)
        {
            throw new ServiceGatewayException(e);
        }

        return result;
    }

    /**
     * Sets what the default EAIServiceMessageBuilder reads when building: the binding package, the
     * gateway for its timeout, and the request info for the header fields.
     */
    private void initMessageBuilder(final ConfiguredEAIServiceGateway configuredService,
            final RequestInfoTO requestInfo)
    {
        messageBuilder.setCurrentXmlBindingPkg(configuredService.getXmlBindingPkgIn());
        messageBuilder.setConfiguredGateway(configuredService);
        messageBuilder.setRequestInfo(requestInfo);
    }

    private void initMessageAnalyzer(final ConfiguredEAIServiceGateway configuredService)
    {
        messageAnalyzer.setCurrentXmlBindingPkg(configuredService.getXmlBindingPkgOut());
        messageAnalyzer.setConfiguredGateway(configuredService);
    }
}
