package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.foundation.servicegateway.eai.delegate.RequestorDelegate;
import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;
import br.com.bravatro.framework.service.servicegateway.AbstractServiceGateway;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageBuilderException;
import br.com.bravatro.framework.service.xmlmessage.RequestMessageBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servico de acesso delegado a servicos EAI por meio de filas de mensagens.
 *
 * <code>AsyncServiceGateway</code> envia requisicoes a servicos EAI de forma assincrona.
 */
public abstract class AsyncServiceGateway extends AbstractServiceGateway {

    private static final Log logger = LogFactory.getLog(AsyncServiceGateway.class);

    /**
     * This is replaced on every call, so it holds the builder chosen for the latest request.
     */
    private RequestMessageBuilder messageBuilder;

    public final void call(RequestInfoTO requestInfo, BaseTransferObject to)
            throws ServiceGatewayException {

        // Cria o corpo da requisicao
        Object bodyIn = createRequestBody(to);
        // The configuration is looked up by the runtime class name. Each concrete subclass must
        // therefore be registered under its own fully qualified name, not under this class's name.
        String qName = this.getClass().getName(); // Nome da classe do service gateway
        String messageBuilderClass = null;
        String requestXML = null;

        RequestorDelegate req = new RequestorDelegate();

        EAIServiceConfigManager configManager = EAIServiceConfigManager.getInstance();
        ConfiguredEAIServiceGateway configuredService = configManager.getConfiguredService(qName);

        // A gateway with no configuration is logged as fatal and fails with an exception before
        // anything is sent.
        if (configuredService == null) {
            logger.fatal("N\u00E3o foi poss\u00EDvel encontrar a configura\u00E7\u00E3o do service " + "gateway ass\u00EDncrono de classe " + qName);
            throw new ServiceGatewayException("Erro ao obter configura\u00E7\u00E3o do service gateway.");
        }

        messageBuilderClass = configuredService.getBuilderClassName();

        // A configured builder class is loaded by name and needs a public no-argument constructor.
        // If loading fails, the call ends with the cause before anything is sent.
        if (messageBuilderClass != null) {
            try {
                messageBuilder =
                        (RequestMessageBuilder) Class.forName(messageBuilderClass).newInstance();
            } catch (Exception e) {
                logger.warn("N\u00E3o foi poss\u00EDvel utilizar o messageBuilder " + "configurado: " +
                        messageBuilderClass + " para listener " + qName);
                throw new ServiceGatewayException(e);
            }
        } else {
            // When no builderClass is configured, the default EAI builder is used.
            messageBuilder = new EAIServiceMessageBuilder();
        }

        // Inicia o messageBuilder com a configuracao do servico e as informacoes da requisicao
        initMessageBuilder(configuredService, requestInfo);

        // The builder must already hold the input binding package, the gateway and the request
        // info set just above, so this step has to follow initMessageBuilder.
        try {
            requestXML = messageBuilder.buildXMLMessage(bodyIn);
        } catch (MessageBuilderException e) {
            throw new ServiceGatewayException(e);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Call information:\n" + requestInfo + "\nTransfer Object:\n" + to +
                    "\nRequest message:\n" + requestXML);
        }

        // supportsTransaction picks the requestor method. From configuration it is true unless the
        // setting holds something other than "true".
        if (configuredService.isSupportsTransaction()) {
            req.requestASync(configuredService.getConnectionFactory(), configuredService
                    .getQueueName(), requestXML);
        } else {
            req.requestASyncWithNotSupportedTransaction(configuredService.getConnectionFactory(),
                    configuredService.getQueueName(), requestXML);
        }
    }

    /**
     * Asynchronous calls get no reply, so there is never a body to convert. The method is final so
     * subclasses cannot change that.
     */
    protected final BaseTransferObject createResponseBody(
            Object body) throws ServiceGatewayException {
        return null;
    }

    /**
     * Inicializa o messageBuilder, transmitindo a este as informacoes de request e informando o
     * pacote de binding XML de entrada.
     */
    private void initMessageBuilder(ConfiguredEAIGateway configuredService,
                                    RequestInfoTO requestInfo) {
        // Only the input binding package is set, because this gateway builds requests and never
        // reads a reply.
        messageBuilder.setCurrentXmlBindingPkg(configuredService.getXmlBindingPkgIn());
        messageBuilder.setConfiguredGateway(configuredService);
        messageBuilder.setRequestInfo(requestInfo);
    }
}
