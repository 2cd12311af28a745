package br.com.bravatro.framework.service.servicegateway.tuxedo;

import br.com.bravatro.framework.foundation.reflection.MethodInvokeUtil;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;
import br.com.bravatro.framework.service.to.RequestInfoTO;
import br.com.bravatro.framework.service.xmlmessage.JAXBMessageBuilder;
import br.com.bravatro.framework.service.xmlmessage.MessageBuilderException;
import br.com.bravatro.framework.service.xmlmessage.RequestMessageBuilder;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MessageBuilder padrão para chamada de serviço do TUXEDO via tux-ear
 *
 */
public class TuxedoServiceMessageBuilder extends JAXBMessageBuilder implements RequestMessageBuilder
{
    private static final Log logger = LogFactory.getLog(TuxedoServiceMessageBuilder.class);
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
     * Variavel para armazenar os dados de informação sobre a mensagem
     */
    private RequestInfoTO requestInfo;

    /**
     * Construtor padrão
     */
    public TuxedoServiceMessageBuilder()
    {
        super();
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
        // The gateway sets this before each build, using the input binding package of the
        // configured service. Every class name in createJAXBMsgObject is derived from it.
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
     * Obter os dados de informação sobre a mensagem
     *
     * @return
     */
    public RequestInfoTO getRequestInfo()
    {
        return requestInfo;
    }

    /**
     * Atribuir os dados de informação sobre a mensagem
     *
     * @param requestInfo
     */
    public void setRequestInfo(RequestInfoTO requestInfo)
    {
        this.requestInfo = requestInfo;
    }

    /**
     * Método utilizado para montar um objeto JAXB a partir do corpo da mensagem
     *
     * @param corpo
     * @return
     * @throws MessageBuilderException
     */
    protected Object createJAXBMsgObject(Object corpo) throws MessageBuilderException
    {
        //Atribuindo valores para evitar avisos do Java
        Class objectFactoryClass = null;
        Object objectFactory = null;
        Object mensagem = null;
        Object cabecalho = null;

        //Localizar a classe msgFactory no pacote usado
        String objectFactoryClassName = getCurrentXmlBindingPkg()+".ObjectFactory";
        // The binding package must hold classes with these exact simple names. For a package "a.b"
        // they are "a.b.ObjectFactory", "a.b.MsgHdrType" and "a.b.MsgBodyType". A null package
        // gives "null.ObjectFactory", which fails to load and ends as MessageBuilderException.
        String objectMsgHeaderClassName = getCurrentXmlBindingPkg()+".MsgHdrType";
        String objectMsgBodyClassName = getCurrentXmlBindingPkg()+".MsgBodyType";

        //Carregar a classe msgFactory no pacote usado
        try
        {
            // Class.forName uses the class loader of this class, so the binding classes must be
            // visible from it.
            objectFactoryClass = Class.forName(objectFactoryClassName);
        }
        catch (ClassNotFoundException e)
        {
            logger.error("A classe "+objectFactoryClassName+" não foi encontrada!!!");
            throw new MessageBuilderException(e);
        }

        //Instanciando o ObjectFactory
        try
        {
            // ObjectFactory needs an accessible no-argument constructor.
            objectFactory = objectFactoryClass.newInstance();
        }
        catch (InstantiationException e)
        {
            logger.error("Não foi possível criar um objeto da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error("Não foi possível criar um objeto da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }

        //Executando o método createMsg da classe ObjectFactory
        try
        {
            // invokeGetMethod is used here for a no-argument factory call, not a property getter.
            mensagem = MethodInvokeUtil.invokeGetMethod(objectFactory, "createMsg");
        }
        catch (NoSuchMethodException e)
        {
            logger.error("Não foi possível executar o método createMsg da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (InvocationTargetException e)
        {
            logger.error("Não foi possível executar o método createMsg da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error("Não foi possível executar o método createMsg da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }

        //Executando o método createMsgHdrType da classe ObjectFactory
        try
        {
            cabecalho = MethodInvokeUtil.invokeGetMethod(objectFactory, "createMsgHdrType");
        }
        catch (NoSuchMethodException e)
        {
            logger.error("Não foi possível executar o método createMsgHdr da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (InvocationTargetException e)
        {
            logger.error("Não foi possível executar o método createMsgHdr da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error("Não foi possível executar o método createMsgHdr da classe "+objectFactoryClassName+" !!!");
            throw new MessageBuilderException(e);
        }

        //Executando o método setService e o method setUser da classe MsgHdrType
        try
        {
            // The configured gateway must be set before building; the gateway's initMessageBuilder
            // does this on every call.
            MethodInvokeUtil.invokeSetMethod(cabecalho, "setService", getConfiguredGateway().getServiceName(), String.class);
            // requestInfo and its user id must be non-null. A NullPointerException here is not
            // among the caught exceptions and propagates unwrapped.
            MethodInvokeUtil.invokeSetMethod(cabecalho, "setUser", requestInfo.getUserId().toString() , String.class);
        }
        catch (NoSuchMethodException e)
        {
            logger.error("Não foi possível executar o método setService ou setUser da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (InvocationTargetException e)
        {
            logger.error("Não foi possível executar o método setService ou setUser da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error("Não foi possível executar o método setService ou setUser da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }

        //Executando o método setMsgHdr da classe MsgType
        try
        {
            // The parameter type is loaded by name so the setter is found by its declared
            // MsgHdrType parameter. The header is filled before it is attached.
            MethodInvokeUtil.invokeSetMethod(mensagem,
                                             "setMsgHdr",
                                             cabecalho,
                                             Class.forName(objectMsgHeaderClassName));
        }
        catch (NoSuchMethodException e)
        {
            logger.error("Não foi possível executar o método setMsgHdr da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (InvocationTargetException e)
        {
            logger.error("Não foi possível executar o método setMsgHdr da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error("Não foi possível executar o método setMsgHdr da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (ClassNotFoundException e)
        {
            logger.error("Não foi possível executar o método setMsgHdr da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }

        //Executando o método setMsgBody da classe msgType
        try
        {
            // The body passed in must be an instance of MsgBodyType from the same binding package;
            // it is attached as given.
            MethodInvokeUtil.invokeSetMethod(mensagem,
                                             "setMsgBody",
                                             corpo,
                                             Class.forName(objectMsgBodyClassName));
        }
        catch (NoSuchMethodException e)
        {
            logger.error("Não foi possível executar o método setCorpo da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (InvocationTargetException e)
        {
            logger.error("Não foi possível executar o método setCorpo da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (IllegalAccessException e)
        {
            logger.error("Não foi possível executar o método setCorpo da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }
        catch (ClassNotFoundException e)
        {
            logger.error("Não foi possível executar o método setCorpo da classe "+objectMsgHeaderClassName+" !!!");
            throw new MessageBuilderException(e);
        }

        // The root message object is returned with both the header and the body attached.
        return mensagem;
    }

    /**
     * Método utilizado para recuperar o schema location a ser usado
     *
     * @return
     */
    public String getSchemaLocation()
    {
        // This always returns null, so no schema location is supplied for these messages.
        return null;
    }
}
