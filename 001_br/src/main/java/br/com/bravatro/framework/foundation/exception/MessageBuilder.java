/*
 * Collects parameters in insertion order together with a service name, and on demand serializes
 * them to an XML string through XMLHelper.objectToXML.
 */
package br.com.bravatro.framework.foundation.exception;

import br.com.bravatro.framework.foundation.xml.XMLHelper;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Constroi a String em XML contendo as informacoes parametrizadas da excecao.
 * 
 */
public class MessageBuilder {
	private static final Log logger = LogFactory.getLog (MessageBuilder.class);
	
	private List parameters = new ArrayList ();
    private String serviceName;
    
    public String buildMessage () {
    	String result = null;
    	// With no service name or no parameters, nothing is serialized and null is returned.
    	if (serviceName != null  && parameters.size() != 0) {
    		try {
                result = XMLHelper.objectToXML (parameters, serviceName);
            } catch (IOException e) {
                logger.error("Não foi possível criar a mensagem da exceção.", e);				
            } catch (SAXException e) {
                logger.error("Não foi possível criar a mensagem da exceção.", e);				
            } catch (IntrospectionException e) {
                logger.error("Não foi possível criar a mensagem da exceção.", e);				
            } catch (RuntimeException e) {
                logger.error("Não foi possível criar a mensagem da exceção.", e);				
            }
    	}
    	return result;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    
    /**
     * Each call appends one entry, and null or duplicate parameters are kept as given.
     */
    public void putParameter(Object parameter) {
    	parameters.add(parameter);
    }
}
