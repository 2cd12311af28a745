/*
 * Decodes an XML message string into its body object with JAXB. readXMLMessage stores the raw text
 * through the subclass's setXMLMessage and runs the subclass's XMLParser over it. getBody later
 * unmarshals that stored text with validation on, using the context for the current binding
 * package. It then asks getJAXBBodyObject to pull the body out of the root object, so
 * readXMLMessage has to come before getBody. Each failure, a null body included, is logged and
 * thrown as MessageAnalyzerException.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.foundation.jaxb.JAXBContextManager;
import br.com.bravatro.framework.foundation.reflection.MethodInvokeUtil;
import br.com.bravatro.framework.foundation.xml.XMLParser;
import br.com.bravatro.framework.foundation.xml.XMLParserException;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

public abstract class SAXJAXBMessageAnalyzer implements MessageAnalyzer {

    private static final Log logger = LogFactory.getLog(SAXJAXBMessageAnalyzer.class);

    /**
     * Holds the raw XML that readXMLMessage stores and getBody unmarshals.
     */
    abstract protected String getXMLMessage();

    abstract protected void setXMLMessage(String xmlMessage);

    /**
     * Parser that readXMLMessage runs over each message, separately from the JAXB unmarshal in
     * getBody.
     */
    abstract protected XMLParser getXMLParser();

    abstract public String getCurrentXmlBindingPkg();

    /**
     * Pulls the body out of the unmarshalled root object; returning null makes getBody throw.
     */
    abstract protected Object getJAXBBodyObject(Object jaxbMessage) throws MessageAnalyzerException;

    public Object getBody() throws MessageAnalyzerException {

        Object result = null;
        JAXBContext context = null;
        Unmarshaller u = null;

        Object mensagem = null;

        try {
            context = JAXBContextManager.getInstance().getJAXBContext(this.getCurrentXmlBindingPkg());

            // A null context is reported as a configuration error rather than arriving as a
            // JAXBException.
            if (context == null) {
                String errMsg = new StringBuffer("Ocorreu um problema com a obtenção do contexto JAXB.\n").append(
                        "Verificar o package definido em configuração no parâmetro 'pkg_xmlbinding_out'.\n")
                        .append("O package está correto??? Package: ").append(this.getCurrentXmlBindingPkg())
                        .toString();
                logger.error(errMsg);
                throw new MessageAnalyzerException(errMsg);
            }
            u = context.createUnmarshaller();
        } catch (JAXBException e) {
            logger.error("Ocorreu algum problema na obtencao do contexto JAXB ou na criação do Unmarshaller", e);
            throw new MessageAnalyzerException(e);
        }

        try {
            // Validation is switched on, so a document that breaks its schema fails inside
            // unmarshal and lands in the catch below.
            u.setValidating(true);

            mensagem = u.unmarshal(new InputSource(new StringReader(this.getXMLMessage())));
        } catch (JAXBException e) {
            // The whole XML text goes into the log entry, so the log shows the rejected input.
            logger.error(new StringBuffer("Ocorreu um erro no validação/unmarshal da String XML!!!\n")
                    .append(this.getXMLMessage()).toString(), e);
            throw new MessageAnalyzerException(e);
        }

        result = getJAXBBodyObject(mensagem);

        if (result == null) {
            String errMsg = "O corpo (body) da mensagem é nulo!!!";
            logger.error(errMsg);
            throw new MessageAnalyzerException(errMsg);
        }

        return result;
    }

    public void readXMLMessage(String xmlMessage) throws XMLParserException {

        // The text is stored first, so it is kept even when parsing throws XMLParserException.
        this.setXMLMessage(xmlMessage);

        this.getXMLParser().parse(xmlMessage);
    }

    /**
     * Works like JAXBMessageBuilder.invokeGetMethod but throws MessageAnalyzerException, logging
     * the method and class name for each reflection failure.
     */
    protected Object invokeGetMethod(Object obj, String methodName) throws MessageAnalyzerException {
        Object result = null;

        try {
            result = MethodInvokeUtil.invokeGetMethod(obj, methodName);
        } catch (NoSuchMethodException e) {
            logger.error(new StringBuffer("Não foi possível executar o método ").append(methodName).append(
                    " da classe ").append(obj.getClass().getName()).append(" !!!").toString());
            throw new MessageAnalyzerException(e);
        } catch (InvocationTargetException e) {
            logger.error(new StringBuffer("Não foi possível executar o método ").append(methodName).append(
                    " da classe ").append(obj.getClass().getName()).append(" !!!").toString());
            throw new MessageAnalyzerException(e);
        } catch (IllegalAccessException e) {
            logger.error(new StringBuffer("Não foi possível executar o método ").append(methodName).append(
                    " da classe ").append(obj.getClass().getName()).append(" !!!").toString());
            throw new MessageAnalyzerException(e);
        }

        return result;
    }

}
