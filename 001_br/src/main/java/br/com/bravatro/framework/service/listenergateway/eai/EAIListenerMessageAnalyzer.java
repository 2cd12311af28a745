package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.foundation.reflection.MethodInvokeUtil;
import br.com.bravatro.framework.foundation.xml.XMLParser;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.xmlmessage.MessageAnalyzerException;
import br.com.bravatro.framework.service.xmlmessage.RequestMessageAnalyzer;
import br.com.bravatro.framework.service.xmlmessage.SAXJAXBMessageAnalyzer;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tem como objetivo lidar com mensagens originadas a partir do publicador, por isso
 * um bom entendimento do Framework é necessário para o uso desta classe.
 *
 *
 */
public class EAIListenerMessageAnalyzer extends SAXJAXBMessageAnalyzer implements 
RequestMessageAnalyzer 
{
    private static final Log logger = LogFactory.getLog(EAIListenerMessageAnalyzer.class);
    
    /**
     * Este eh o xmlbinding para mensagem de requisicao a um Publicador.
     * Esta classe não só é usada para Gateways como para Observers e etc.
     * Mas sempre haverá uma requisição a um Publicador. Sendo 
     * assim o 'xmlBinding' só precisa ser lido quando o tag 
     * 'publicador' for encontrado no xml.
     */
    private static final String  PUBLICADOR = "publicador";
    /**
     * The parser is built with the publicador key alone, so that is the only value getRequestInfo
     * asks it for.
     */
    private static final String  keys[] = {PUBLICADOR};
    private String            xmlMessage;
    private XMLParser         xmlParser;
    private String            currentXmlBindingPkg;
    private ConfiguredEAIGateway configuredGateway;
    

    public EAIListenerMessageAnalyzer()
    {
        try {
          xmlParser = new XMLParser(keys);
        }
        catch (Exception e)
        {
          // falha ignorada: xmlParser permanece null
        }
    }

    protected XMLParser getXMLParser()
    {
      return xmlParser;
    }
    
    protected String getXMLMessage()
    {
      return xmlMessage;
    }
    
    public void setCurrentXmlBindingPkg(String pkg)
    {
      this.currentXmlBindingPkg = pkg;
    }
    
    public String getCurrentXmlBindingPkg()
    {
      return this.currentXmlBindingPkg;
    }
    
    public ConfiguredEAIGateway getConfiguredGateway()
    {
      return this.configuredGateway;
    }
    
    public void setConfiguredGateway(ConfiguredEAIGateway configuredGateway)
    {
      this.configuredGateway = configuredGateway;
    }
    
    public RequestInfoTO getRequestInfo()
    {
      
      // Only the third field comes from the message, as the publicador value the parser captured.
      // The other four are always null. onMessage calls this only after readXMLMessage.
      return new RequestInfoTO(null, 
                               null, 
                               xmlParser.getValue(PUBLICADOR), 
                               null, 
                               null); // Os dados para o servico interno não são pertinentes ao contexto
                                      // de execução do Service Gateway. Neste caso, usaremos os valores
                                      // de configuração.                               
    }

    /**
     * Seta a XMLMessage para ser visualizada por algumas operações da classe
     * derivada.
     * 
     * @param xmlMessage
     */
    protected void setXMLMessage(String xmlMessage){
        // Stores the raw XML so subclasses can read it through getXMLMessage.
        this.xmlMessage = xmlMessage;
    }
    
    /**
     * Extracts the body by calling getCorpo reflectively on the JAXB root object. The generated
     * root class must expose getCorpo, whatever its declared type.
     */
    protected Object getJAXBBodyObject(
    		Object mensagem) 
    throws MessageAnalyzerException{
    	Object result = null;
    	try{
    		// All three reflection failures log the root class and are rethrown wrapped in
    		// MessageAnalyzerException. onMessage handles that as a body-extraction error and
    		// drops the message.
    		result = MethodInvokeUtil.invokeGetMethod(mensagem, "getCorpo");
    	}catch (NoSuchMethodException e) {
            logger.error(new StringBuffer("Não foi possível executar o método getCorpo da classe ").append(mensagem.getClass()).append(" !!!"));                
            throw new MessageAnalyzerException(e);
        }catch (InvocationTargetException e) {
            logger.error(new StringBuffer("Não foi possível executar o método getCorpo da classe ").append(mensagem.getClass()).append(" !!!"));                
            throw new MessageAnalyzerException(e);
            
    	}catch (IllegalAccessException e) {
            logger.error(new StringBuffer("Não foi possível executar o método getCorpo da classe ").append(mensagem.getClass()).append(" !!!"));                
            throw new MessageAnalyzerException(e);
    	}
    	return result;
    } 
}
