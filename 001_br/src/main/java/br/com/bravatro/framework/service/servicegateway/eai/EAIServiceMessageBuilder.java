/*
 * Builds the outgoing JAXB request object for an EAI service call. The message header is filled
 * from the caller's RequestInfoTO, the app.name configuration key and the gateway timeout, and the
 * message body is the object passed in. The message, header and factory classes are not referenced
 * directly: they are looked up by name in the binding package set through setCurrentXmlBindingPkg
 * and driven through inherited reflective getter and setter helpers. The binding package, the
 * configured gateway and the request info must all be set before a message is built, which
 * SyncServiceGateway does in initMessageBuilder.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.xmlmessage.JAXBMessageBuilder;
import br.com.bravatro.framework.service.xmlmessage.MessageBuilderException;
import br.com.bravatro.framework.service.xmlmessage.RequestMessageBuilder;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EAIServiceMessageBuilder extends JAXBMessageBuilder implements RequestMessageBuilder
{
    private static final Log logger = LogFactory.getLog(EAIServiceMessageBuilder.class);

    /**
     * Java package that holds ObjectFactory, MsgBody and MsgHdr; every class name built in
     * createJAXBMsgObject is prefixed with it.
     */
    private String currentXmlBindingPkg;
    private ConfiguredEAIGateway configuredGateway;
    /**
     * Supplies the service name, user name and IP for the header; it has no getter and is read
     * only while the message is created.
     */
    private RequestInfoTO requestInfo;

    public String getCurrentXmlBindingPkg()
    {
        return currentXmlBindingPkg;
    }

    public void setCurrentXmlBindingPkg(final String xmlBindingPkg)
    {
        this.currentXmlBindingPkg = xmlBindingPkg;
    }

    public ConfiguredEAIGateway getConfiguredGateway()
    {
        return configuredGateway;
    }

    public void setConfiguredGateway(final ConfiguredEAIGateway configuredGateway)
    {
        this.configuredGateway = configuredGateway;
    }

    public void setRequestInfo(final RequestInfoTO requestInfo)
    {
        this.requestInfo = requestInfo;
    }

    @Override
    protected Object createJAXBMsgObject(final Object body) throws MessageBuilderException
    {
        Class objectFactoryClass = null;
        Object objectFactory = null;
        Object mensagem = null;
        Object cabecalhoIn = null;

        String appName = null;
        String trackingId = null;

        // These reads come before any check, so requestInfo must already be set; null or empty
        // values are then rejected by verifyParam below.
        String serviceName = requestInfo.getServiceName();
        String userName = requestInfo.getUserName();
        String userIp = requestInfo.getIp();

        // The gateway is cast to the EAI service gateway type to reach its timeout, which may be
        // null.
        final Long timeout = ((ConfiguredEAIServiceGateway) getConfiguredGateway()).getTimeout();
        try
        {
            appName = ConfigManager.getInstance().getProperty("app.name");
        }
        catch (ConfigException e)
        {
            logger.error("Nï¿½o foi possï¿½vel objeto o nome da aplicaï¿½ï¿½o. Verificar chave 'app.name'");
            throw new MessageBuilderException(e);
        }

        // Each of the four values must be non-null and non-empty, otherwise a
        // MessageBuilderException stops the build before any reflection happens.
        verifyParam("appName", appName);
        verifyParam("serviceName", serviceName);
        verifyParam("userName", userName);
        verifyParam("userIp", userIp);

        // The message, header and body classes come from the JAXB binding package
        final String objectFactoryClassName = new StringBuffer(getCurrentXmlBindingPkg()).append(".ObjectFactory").toString();
        final String objectCorpoInClassName = new StringBuffer(getCurrentXmlBindingPkg()).append(".MsgBody").toString();
        final String objectCabecalhoInClassName = new StringBuffer(getCurrentXmlBindingPkg()).append(".MsgHdr").toString();

        try
        {
            // Class.forName here and the no-arg newInstance below load and create the binding
            // package's ObjectFactory; each failure is logged and rethrown wrapped in
            // MessageBuilderException.
            objectFactoryClass = Class.forName(objectFactoryClassName);
        }
        catch (ClassNotFoundException e)
        {
            logger.error(new StringBuffer("A classe ").append(objectFactoryClassName).append(
                    " nï¿½o foi encontrada!!!").toString());
            throw new MessageBuilderException(e);
        }

        try
            {
                objectFactory = objectFactoryClass.newInstance();
            }
            catch (InstantiationException e)
            {
                logger.error(new StringBuffer("Nï¿½o foi possï¿½vel criar um objeto da classe ")
                        .append(objectFactoryClassName)
                        .append(" !!!")
                        .toString());
                throw new MessageBuilderException(e);
            }
            catch (IllegalAccessException e)
            {
                logger.error(new StringBuffer("Nï¿½o foi possï¿½vel criar um objeto da classe ")
                        .append(objectFactoryClassName)
                        .append(" !!!")
                        .toString());
                throw new MessageBuilderException(e);
            }

        // The empty message and header objects come from the factory's createMsg and createMsgHdr
        // methods.
        mensagem = invokeGetMethod(objectFactory, "createMsg");
        cabecalhoIn = invokeGetMethod(objectFactory, "createMsgHdr");

        // The tracking id is the app name, the service name and the current time in milliseconds
        // joined by dots: app.name "crm", service "Consulta" and time 1234 give
        // "crm.Consulta.1234".
        trackingId = new StringBuffer(appName).append(".").append(requestInfo.getServiceName())
                .append(".").append(new Date().getTime()).toString();

        invokeSetMethod(cabecalhoIn, "setTrackingId", trackingId, String.class );
        invokeSetMethod(cabecalhoIn, "setLegacyName", serviceName, String.class );
        invokeSetMethod(cabecalhoIn, "setLegacyDomain", appName, String.class );
        invokeSetMethod(cabecalhoIn, "setLogin", userName, String.class );
        invokeSetMethod(cabecalhoIn, "setPassword", null, String.class );
        // Passed with the primitive long parameter type, so the header setter takes a long; a null
        // timeout is sent as 0.
        invokeSetMethod(cabecalhoIn, "setTimeOut", (timeout != null ? timeout : new Long(0)),
                long.class );
        invokeSetMethod(cabecalhoIn, "setIpOrigem", userIp, String.class );



        // Header and body are attached last, each setter's parameter type named by its fully
        // qualified class name in the binding package.
        invokeSetMethod(mensagem, "setMsgHdr", cabecalhoIn, objectCabecalhoInClassName);
        invokeSetMethod(mensagem, "setMsgBody", body, objectCorpoInClassName);

        return mensagem;
    }

    /**
     * Rejects only null and zero-length values, so a string of blanks passes; the parameter name
     * goes into both the logged and the thrown message.
     */
    private void verifyParam(final String paramName, final String paramValue)
            throws MessageBuilderException
    {
        if ((paramValue == null) || (paramValue.length() == 0))
        {
            final String errMsg = new StringBuffer(
                    "Parï¿½metros insuficientes para construï¿½ï¿½o da mensagem xml de envio. O valor do parï¿½metro ")
                    .append(paramName).append(" ï¿½ nulo ou vazio.").toString();
            logger.error(errMsg);
            throw new MessageBuilderException(errMsg);
        }
    }

    /**
     * Always returns null, so no schema location is given for these messages.
     */
    public String getSchemaLocation()
    {
        return null;
    }
}
