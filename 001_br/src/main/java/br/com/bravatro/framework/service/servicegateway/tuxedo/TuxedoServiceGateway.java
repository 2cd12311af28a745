package br.com.bravatro.framework.service.servicegateway.tuxedo;

import br.com.bravatro.framework.foundation.servicegateway.tuxedo.delegate.TuxedoServiceCallerDelegate;
import br.com.bravatro.framework.foundation.xml.XMLParserException;
import br.com.bravatro.framework.service.BaseTransferObject;
import br.com.bravatro.framework.service.delegate.BusinessDelegateException;
import br.com.bravatro.framework.service.servicegateway.AbstractServiceGateway;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;
import br.com.bravatro.framework.service.servicegateway.tuxedo.exception.TuxedoBusinessException;
import br.com.bravatro.framework.service.servicegateway.tuxedo.exception.TuxedoException;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.to.ResponseInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageAnalyzerException;
import br.com.bravatro.framework.service.xmlmessage.MessageBuilderException;
import br.com.bravatro.framework.service.xmlmessage.RequestMessageBuilder;
import br.com.bravatro.framework.service.xmlmessage.ResponseMessageAnalyzer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementa osServiço que podem ser acesso por meio Tuxedo
 *
 */
public abstract class TuxedoServiceGateway extends AbstractServiceGateway 
{

    private static final Log logger = LogFactory.getLog(TuxedoServiceGateway.class);
    /**
     * variavel para armzenar o MessageBuilder a ser utilizado 
     */
    private RequestMessageBuilder messageBuilder;
    /**
     * variável para armazenar o MessageAnalyzer a ser utilizado
     */
    private ResponseMessageAnalyzer messageAnalyzer;

    /**
     * Construtor padrão
     */
    public TuxedoServiceGateway()
    {
        super();
    }

    /**
     *  Metodo para chamar o Tuxedo ...
     *   A configuração do serviço é obtida pelo nome da classe que o implementa
     *
     * @param requestInfo
     * @param bto
     * @return
     * @throws XMLParserException
     * @throws ServiceGatewayException
     * @throws TuxedoException
     * @throws TuxedoBusinessException
     */
    public final BaseTransferObject call(RequestInfoTO requestInfo, BaseTransferObject bto)
    	throws XMLParserException, ServiceGatewayException, TuxedoException, TuxedoBusinessException
    {
    	String inputMessage = null;
    	String outputMessage = null;
    	
    	//Definicao do objeto de entrada do Tuxedo...
        Object mensagem = createRequestBody(bto);
        //pegando o serviceListener para obter o configured service gateway
        String serviceListener = getClass().getName();
        //criando variáveis para armazenar os nome das classes
        String builderClass = null;
        String analyserClass = null;
        //instanciando o BusinessDelegate
        TuxedoServiceCallerDelegate tuxedoServiceCaller = new TuxedoServiceCallerDelegate();
        //instancia um objeto de retorno da execução do service
        BaseTransferObject retorno = null;

        //Procurando o serviço configurado...
        TuxedoServiceConfigManager tuxConfigManager = TuxedoServiceConfigManager.getInstance();
        // Configuration is looked up by the fully qualified name of the concrete subclass, so each
        // subclass needs its own entry, and renaming or moving a subclass breaks the lookup.
        ConfiguredTuxedoServiceGateway configuredGw = tuxConfigManager.getConfiguredService(serviceListener);

        // Without a configuration the call fails here, before any message is built or any remote
        // service is contacted.
        if (configuredGw == null)
        {
            throw new ServiceGatewayException("Não foi possível obter a configuração para o "
            								+"serviço implementado pela classe "
            								+serviceListener);
        }

        //obtendo o MessageBuilder para o serviço
        builderClass = configuredGw.getBuilderClassName();

        if (builderClass != null)
        {
            try
            {
                // The configured class must implement RequestMessageBuilder and have a public
                // no-argument constructor; a failure here ends the call with its cause.
                messageBuilder = (RequestMessageBuilder)Class.forName(builderClass)
                                                             .newInstance();
            }
            catch(Exception e)
            {
                logger.warn("Não foi possível utilizar o msgAnalyzer "
                				+"configurado: "+builderClass+" para listener "
                				+serviceListener);
                throw new ServiceGatewayException(e);
            }
        }
        else
        {
           // Default builder, used only when no builder class is configured.
           messageBuilder = new TuxedoServiceMessageBuilder();
        }

        //Inicializando o MessageBuilder
        initMessageBuilder(configuredGw, requestInfo);

        //Gerando a mensagem XML
        try
        {
            // This must come after initMessageBuilder. The default builder takes its JAXB class
            // names from the binding package and writes the service name and user id from the
            // gateway and request info into the header.
            inputMessage = messageBuilder.buildXMLMessage(mensagem);
        }
        catch(MessageBuilderException e)
        {
            throw new ServiceGatewayException(e);
        }

        // The guard skips calling toString on the request info and the transfer object when debug
        // is off.
        if (logger.isDebugEnabled())
        {
            logger.debug("Call information:\n"
            				+requestInfo
            				+"\nTransfer Object:\n"
            				+bto
            				+"\nRequest message:\n"
            				+inputMessage);
        }

        //CHAMANDO O TUXEDOOOO
        try
        {
        	// This stays 0 unless debug is on. It is read only inside the matching debug block
        	// after the call, so timing costs nothing otherwise.
        	long tempoInicial = 0;
            if(logger.isDebugEnabled()){
            	tempoInicial = System.currentTimeMillis();
            	logger.debug(serviceListener);
            	logger.debug(configuredGw.getServiceName());
            	logger.debug(configuredGw.getTransaction().toString());
            }
            //usando a constante TRANSACTION_REQUIRED do Tuxedo
            if (configuredGw.getTransaction() == TuxGatewayTransaction.TRANSACTION_REQUIRED)
            {
                outputMessage = tuxedoServiceCaller.callServiceWithTransaction(configuredGw.getConnectorServiceName(), inputMessage);
            }
            else
            {
            	// Transaction modes are compared by identity. Any value other than the two
            	// constants falls through to the call without a transaction.
            	if (configuredGw.getTransaction() == TuxGatewayTransaction.TRANSACTION_REQUIRESNEW){
                    outputMessage = tuxedoServiceCaller.callServiceWithNewTransaction(configuredGw.getConnectorServiceName(), inputMessage);
            	}
            	else{
            		//chamada sem transação
            		outputMessage = tuxedoServiceCaller.callServiceWithoutTransaction(configuredGw.getConnectorServiceName(), inputMessage);
            	}
            }
            if(logger.isDebugEnabled()){
            	// The start time is replaced by the elapsed milliseconds. For example, a start of
            	// 1000 and an end of 1250 leave 250.
            	tempoInicial = System.currentTimeMillis()-tempoInicial;
            	StringBuffer msgInfoTux = new StringBuffer();
            	msgInfoTux.append("Tempo decorrente na chamada do servico ") ;
            	msgInfoTux.append(configuredGw.getServiceName());
            	msgInfoTux.append(" : ");
            	msgInfoTux.append(tempoInicial);
            	logger.debug(msgInfoTux.toString());
            }
        }
        catch(BusinessDelegateException e)
        {
            // Failures of the remote call itself become ServiceGatewayException, kept apart from
            // the TuxedoException raised below for a status code.
            throw new ServiceGatewayException(e);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("Response message:\n"+outputMessage);
        }

        analyserClass = configuredGw.getAnalyzerClassName();

        if (analyserClass != null)
        {
            try
            {
                // The same rules apply as for the builder: the class must implement
                // ResponseMessageAnalyzer and have a public no-argument constructor, and a failure
                // ends the call with its cause.
                messageAnalyzer = (ResponseMessageAnalyzer)Class.forName(analyserClass)
                                                             .newInstance();
            }
            catch(Exception e)
            {
                logger.warn("Não foi possível utilizar o messageAnalyzer "
                				+"configurado: "+analyserClass+" para listener "
                				+serviceListener);
                throw new ServiceGatewayException(e);
            }
        }
        else
        {
            messageAnalyzer = new TuxedoServiceMessageAnalyzer();
        }

        // This must run before readXMLMessage so the analyzer uses the output binding package, not
        // the input one.
        initMessageAnalyzer(configuredGw);

        messageAnalyzer.readXMLMessage(outputMessage);

        ResponseInfoTO responseInfo = messageAnalyzer.getResponseInfoTO();
        if(responseInfo == null){
        	throw new ServiceGatewayException("O objeto de ResponseInfoTO é nulo!!! "
        						+ "O retorno do método getResponseInfoTO de um objeto do tipo ResponseMessageAnalyzer "
        						+ "nunca pode ser nulo. Isto pode indicar um problema na mensagem XML de resposta ou "
        						+ "um erro de implementação na classe "+messageAnalyzer.getClass().getName());
        }
        
        try{
        // Only the third character of the result code decides the outcome: "W" raises
        // TuxedoBusinessException, "E" raises TuxedoException, and anything else counts as
        // success. For "00W01", substring(2,3) gives "W". A null code, or one shorter than three
        // characters, throws a RuntimeException that the catch below turns into TuxedoException.
        String cdStatusWE = responseInfo.getResultCode().substring(2,3);
        if("W".equals(cdStatusWE)){
        	throw new TuxedoBusinessException(responseInfo.getResultCode(), responseInfo.getResultDescription());
        } else if("E".equals(cdStatusWE)){
        	throw new TuxedoException(responseInfo.getResultCode(), responseInfo.getResultDescription());
        }
        } catch(RuntimeException re){
        	//notificar desenvolvedor
        	logger.warn("O campo de retorno com o status não está presente ou possui um formato inesperado, para o serviço: " +
        				configuredGw.getServiceName());
        	// The original runtime failure is kept as the cause.
        	throw new TuxedoException(TuxedoException.UnknowException, re);
        }

		try
		{
			// The body is converted only after the status check passes, so responses marked W or E
			// never reach createResponseBody.
			retorno = createResponseBody(messageAnalyzer.getBody());
	    }
		catch (MessageAnalyzerException e1)
	    {
		    throw new ServiceGatewayException(e1);
	    }
	        
        return retorno;
    }

    /**
     * Método para inicialização do messageBuilder
     *
     * @param gw
     * @param requestInfo
     */
    private void initMessageBuilder(ConfiguredTuxedoServiceGateway gw, RequestInfoTO requestInfo)
    {
        //Inicializando o MessageBuilder
        messageBuilder.setCurrentXmlBindingPkg(gw.getXmlBindingPkgIn());
        messageBuilder.setConfiguredGateway(gw);
        messageBuilder.setRequestInfo(requestInfo);
    }

    /**
     * Método para inicialização do messageAnalyzer
     *
     * @param gw
     */
    private void initMessageAnalyzer(ConfiguredTuxedoServiceGateway gw)
    {
        //Inicializando o MessageAnalyzer
        messageAnalyzer.setCurrentXmlBindingPkg(gw.getXmlBindingPkgOut());
        messageAnalyzer.setConfiguredGateway(gw);
    }
}
