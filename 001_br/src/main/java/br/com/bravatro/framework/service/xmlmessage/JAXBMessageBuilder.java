/*
 * Turns a body object into an XML string with JAXB. Subclasses supply the binding package, an
 * optional schema location and the JAXB root object for the body. buildXMLMessage gets the context
 * for that package from JAXBContextManager and creates a marshaller and a validator. It then
 * builds the root object via createJAXBMsgObject, validates it and marshals it to a string. The
 * reflection helpers let subclasses fill and read generated JAXB classes by method name. Every
 * failure is logged and then thrown as MessageBuilderException.
 */
package br.com.bravatro.framework.service.xmlmessage;

import br.com.bravatro.framework.foundation.jaxb.JAXBContextManager;
import br.com.bravatro.framework.foundation.reflection.MethodInvokeUtil;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Validator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class JAXBMessageBuilder implements MessageBuilder {

    private static final Log logger = LogFactory.getLog(JAXBMessageBuilder.class);

    /**
     * Builds the generated JAXB root object that wraps body; a failure here is logged again and
     * rewrapped by buildXMLMessage.
     */
    abstract protected Object createJAXBMsgObject(Object body) throws MessageBuilderException;

    /**
     * Package of the generated JAXB classes; a null value makes buildXMLMessage fail before any
     * JAXB work starts.
     */
    abstract public String getCurrentXmlBindingPkg();

    abstract public String getSchemaLocation();


    public String buildXMLMessage(Object body) throws MessageBuilderException {

        JAXBContext context = null;
        Marshaller m = null;
        Validator validator = null;
        StringWriter w = null;
        Object o = null;

        String currentXmlBindingPkg = this.getCurrentXmlBindingPkg();

        if (currentXmlBindingPkg == null) {
            String errMsg = "Ocorreu um problema com a obtenï¿½ï¿½o do contexto JAXB.\n" + "Verificar o package definido em configuraï¿½ï¿½o no parï¿½metro 'pkg_xmlbinding_X'.\n"
                    + "O valor do package ï¿½ igual a null.";
            logger.error(errMsg);
            throw new MessageBuilderException(errMsg);
        }

        try {
            context = JAXBContextManager.getInstance().getJAXBContext(currentXmlBindingPkg);

            // A null context is reported as a configuration error rather than arriving as a
            // JAXBException.
            if (context == null) {
                String errMsg = new StringBuffer("Ocorreu um problema com a obtenï¿½ï¿½o do contexto JAXB.\n").append(
                        "Verificar o package definido em configuraï¿½ï¿½o no parï¿½metro 'pkg_xmlbinding_in'.\n")
                        .append("O package estï¿½ correto??? Package: ").append(currentXmlBindingPkg).append(".\n").append(
                                "As classes JAXB foram geradas corretamente???").toString();
                logger.error(errMsg);
                throw new MessageBuilderException(errMsg);
            }

            m = context.createMarshaller();

            // The schema location is set only when it is non-null and not blank; a value of "  "
            // trims to empty and is skipped.
            if ((getSchemaLocation() != null) && (!getSchemaLocation().trim().equals(""))) {
                m.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, getSchemaLocation());
            }

            // javax.xml.bind.Validator is the JAXB 1.0 validation API; the validator checks the
            // built object before it is marshalled.
            validator = context.createValidator();
        } catch (JAXBException e) {
            logger.error("Ocorreu algum problema na Obtenï¿½ï¿½o do contexto JAXB ou na criaï¿½ï¿½o do Marshaller/Validator", e);
            throw new MessageBuilderException(e);
        }

        try {
            o = createJAXBMsgObject(body);
        } catch (MessageBuilderException e) {
            logger.error("Ocorreu algum erro durante a montagem do cabeï¿½alho/corpo da mensagem.\n"
                    + " Verificar se o package definido em configuraï¿½ï¿½o no parï¿½metro 'pkg_xmlbinding_in' estï¿½ correto.\n"
                    + "Verificar se o XSD utilizado para geracï¿½ï¿½o das classes JAXB estï¿½ correto.\n"
                    + "Verificar se o package utilizado na geraï¿½ï¿½o das classes JAXB estï¿½ correto.", e);
            // The subclass's exception becomes the cause of a new MessageBuilderException.
            throw new MessageBuilderException(e);
        }

        w = new StringWriter();
        try {
            // A false result is turned into a JAXBException, so validation and marshalling
            // failures share one catch and one log message.
            if (!validator.validate(o)) {
                throw new JAXBException("Erro na validaï¿½ï¿½o.");
            }
            m.marshal(o, w);
        } catch (JAXBException e) {
            logger.error("Ocorreu um problema com a validaï¿½ï¿½o/geraï¿½ï¿½o do XML, verificar os valores passados na criaï¿½ï¿½o do objeto body", e);
            throw new MessageBuilderException(e);
        }

        // Reached only when validation passed and marshalling finished, so the string holds the
        // complete document.
        return w.toString();
    }

    /**
     * Delegates to MethodInvokeUtil. Each of the three reflection failures is logged with the
     * method and target class name, then rethrown as MessageBuilderException with the original as
     * cause.
     */
    protected void invokeSetMethod(Object obj, String methodName, Object param, Class paramType) throws MessageBuilderException {

        try {
            MethodInvokeUtil.invokeSetMethod(obj, methodName, param, paramType);
        } catch (NoSuchMethodException e) {
            logger.error(new StringBuffer("Nï¿½o foi possï¿½vel executar o mï¿½todo ").append(methodName).append(" da classe ").append(obj.getClass().getName())
                    .append(" !!!").toString());
            throw new MessageBuilderException(e);
        } catch (InvocationTargetException e) {
            logger.error(new StringBuffer("Nï¿½o foi possï¿½vel executar o mï¿½todo ").append(methodName).append(" da classe ").append(obj.getClass().getName())
                    .append(" !!!").toString());
            throw new MessageBuilderException(e);
        } catch (IllegalAccessException e) {
            logger.error(new StringBuffer("Nï¿½o foi possï¿½vel executar o mï¿½todo ").append(methodName).append(" da classe ").append(obj.getClass().getName())
                    .append(" !!!").toString());
            throw new MessageBuilderException(e);
        }
    }

    /**
     * paramTypeName must be a name that Class.forName resolves, such as "java.lang.String".
     * Primitive names such as "int" throw ClassNotFoundException, which is logged and wrapped.
     */
    protected void invokeSetMethod(Object obj, String methodName, Object param, String paramTypeName) throws MessageBuilderException {
        Class paramType;

        try {
            paramType = Class.forName(paramTypeName);
            invokeSetMethod(obj, methodName, param, paramType);
        } catch (ClassNotFoundException e) {
            logger.error(new StringBuffer("Nï¿½o foi possï¿½vel executar o mï¿½todo ").append(methodName).append(" da classe ").append(obj.getClass().getName())
                    .append(" !!!").toString());
            throw new MessageBuilderException(e);
        }
    }

    /**
     * Returns whatever the getter returns, including null; failures are logged and wrapped as in
     * invokeSetMethod.
     */
    protected Object invokeGetMethod(Object obj, String methodName) throws MessageBuilderException {
        Object result = null;

        try {
            result = MethodInvokeUtil.invokeGetMethod(obj, methodName);
        } catch (NoSuchMethodException e) {
            logger.error(new StringBuffer("Nï¿½o foi possï¿½vel executar o mï¿½todo ").append(methodName).append(" da classe ").append(obj.getClass().getName())
                    .append(" !!!").toString());
            throw new MessageBuilderException(e);
        } catch (InvocationTargetException e) {
            logger.error(new StringBuffer("Nï¿½o foi possï¿½vel executar o mï¿½todo ").append(methodName).append(" da classe ").append(obj.getClass().getName())
                    .append(" !!!").toString());
            throw new MessageBuilderException(e);
        } catch (IllegalAccessException e) {
            logger.error(new StringBuffer("Nï¿½o foi possï¿½vel executar o mï¿½todo ").append(methodName).append(" da classe ").append(obj.getClass().getName())
                    .append(" !!!").toString());
            throw new MessageBuilderException(e);
        }

        return result;
    }

}
