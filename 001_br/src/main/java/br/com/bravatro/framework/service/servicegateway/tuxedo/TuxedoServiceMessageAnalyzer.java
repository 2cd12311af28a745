package br.com.bravatro.framework.service.servicegateway.tuxedo;

import br.com.bravatro.framework.foundation.reflection.MethodInvokeUtil;
import br.com.bravatro.framework.foundation.xml.XMLParser;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;
import br.com.bravatro.framework.service.to.ResponseInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageAnalyzerException;
import br.com.bravatro.framework.service.xmlmessage.ResponseMessageAnalyzer;
import br.com.bravatro.framework.service.xmlmessage.SAXJAXBMessageAnalyzer;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe padrão para leitura de mensagens de resposta para chamada de serviços do TUXEDO
 * via tux-ear, usando JAXB
 *
 */
public class TuxedoServiceMessageAnalyzer extends SAXJAXBMessageAnalyzer implements ResponseMessageAnalyzer
{
    private static final Log logger = LogFactory.getLog(TuxedoServiceMessageAnalyzer.class);
    /**
     * Mensagem XML a ser analisada
     */
    private String xmlMessage;
    /**
     * variável para acesso externo aos campos do XML
     */
    private XMLParser xmlParser;
    /**
     * Variável para situar o pacote de classes de binding do JAXB para uso na seção
     * em curso
     */
    private String currentXmlBindingPkg;
    /**
     * Variavel para armazenar a gateway usada na seção em curso
     */
    private ConfiguredEAIGateway configuredGateway;
    /**
     * Código do resultado da chamada para o serviço
     */
    private static String RESULT_CODE = "statusCode";
    /**
     * Descrição do resultado da chamada para o serviço
     */
    private static String RESULT_DESCRIPTION = "statusText";
    /**
     * Campo com o corpo da mensagem XML
     */
    private static String BODY = "msgBody";
    /**
     * array de campos utilizados pelo xmlParser
     */
    private static String[] keys = {BODY, RESULT_CODE, RESULT_DESCRIPTION};

    /**
     * Construtor
     */
    public TuxedoServiceMessageAnalyzer()
    {
        super();
        try
        {
            // The parser is set up for the fields msgBody, statusCode and statusText; the status
            // fields are the ones read back in getResponseInfoTO.
            xmlParser = new XMLParser(keys);
        }
        catch(Exception e)
        {
            // falha ignorada: xmlParser permanece nulo
        }
    }

    /**
     * Método para obter o objeto xmlParser
     *
     * @return
     */
    protected XMLParser getXMLParser()
    {
        return xmlParser;
    }

    /**
     * Método para obter a mensagem
     *
     * @return
     */
    protected String getXMLMessage()
    {
        return xmlMessage;
    }

    /**
     * Obtenção do pacote de classes de binding do JAXB para uso na seção em curso
     *
     */
    public String getCurrentXmlBindingPkg()
    {
        return currentXmlBindingPkg;
    }

    /**
     * Atribuição temporária do pacote de classes de binding do JAXB para uso na seção em curso
     *
     * @param xmlBindingPkg
     */
    public void setCurrentXmlBindingPkg(String xmlBindingPkg)
    {
        // The gateway sets this before each read, using the output binding package of the
        // configured service.
        currentXmlBindingPkg = xmlBindingPkg;
    }

    /**
     * Obtenção da gateway usada na seção em curso
     *
     * @return
     */
    public ConfiguredEAIGateway getConfiguredGateway()
    {
        return configuredGateway;
    }

    /**
     * atribuição da gateway usada na seção em curso
     *
     * @param configuredGateway
     */
    public void setConfiguredGateway(ConfiguredEAIGateway configuredGateway)
    {
        this.configuredGateway = configuredGateway;
    }

    /**
     * Obtenção dos dados de retorno
     *
     * @return
     */
    public ResponseInfoTO getResponseInfoTO()
    {
        //Conteúdo comum a todas as respostas
        ResponseInfoTO dadosRetorno = new ResponseInfoTO();
        
        // A new object is built on every call, so this method never returns null. The gateway
        // reads the third character of this status code, so the service must send a code of at
        // least three characters.
        dadosRetorno.setResultCode(xmlParser.getValue(RESULT_CODE));
        dadosRetorno.setResultDescription(xmlParser.getValue(RESULT_DESCRIPTION));

        return dadosRetorno;
    }

    protected void setXMLMessage(String xmlMessage)
    {
    	this.xmlMessage = xmlMessage;
    }

    /**
     * Método utilizado para obter o objeto contendo a mensagem no formato JAXB
     *
     * @param msgJAXB
     * @return
     * @throws MessageAnalyzerException
     */
    protected Object getJAXBBodyObject(Object msgJAXB) throws MessageAnalyzerException
    {
    	Object corpo = null;
    	try
        {
    		// The root JAXB object must expose getMsgBody. Its result is returned unchanged,
    		// including null. Each reflection failure is logged and rethrown as
    		// MessageAnalyzerException with the original cause.
    		corpo = MethodInvokeUtil.invokeGetMethod(msgJAXB, "getMsgBody");
        }
	    catch (NoSuchMethodException e)
	    {
	        logger.error("Não foi possível executar o método getCorpo da classe "+msgJAXB.getClass()+" !!!");
	        throw new MessageAnalyzerException(e);
	    }
    	catch (InvocationTargetException e)
	    {
	        logger.error("Não foi possível executar o método getCorpo da classe "+msgJAXB.getClass()+" !!!");
	        throw new MessageAnalyzerException(e);
	    }
    	catch (IllegalAccessException e)
	    {
	        logger.error("Não foi possível executar o método getCorpo da classe "+msgJAXB.getClass()+" !!!");
	        throw new MessageAnalyzerException(e);
	    }

	    return corpo;
    }
    
}
