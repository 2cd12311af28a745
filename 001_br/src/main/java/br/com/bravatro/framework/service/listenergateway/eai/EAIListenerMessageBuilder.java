/*
 * Builds the JAXB reply message object that a listener sends back to the caller. It loads the
 * `ObjectFactory` of a generated-binding package by reflection, creates a message and an outgoing
 * header, and fills the header with the configured application name. The header also gets a return
 * code and description taken from any exception handed in through `setLocalException`; the
 * caller's body is then attached. The binding package, and the exception if any, must be set
 * before `createJAXBMsgObject` runs. Each reflective failure is logged and rethrown as
 * `MessageBuilderException`.
 */
package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.foundation.config.ConfigManager;
import br.com.bravatro.framework.foundation.reflection.MethodInvokeUtil;
import br.com.bravatro.framework.service.ConfiguredEAIGateway;
import br.com.bravatro.framework.service.servicegateway.eai.EAIServiceMessageBuilder;
import br.com.bravatro.framework.service.xmlmessage.JAXBMessageBuilder;
import br.com.bravatro.framework.service.xmlmessage.MessageBuilderException;
import br.com.bravatro.framework.service.xmlmessage.ResponseMessageBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EAIListenerMessageBuilder extends JAXBMessageBuilder implements
		ResponseMessageBuilder {
	private static final Log logger = LogFactory.getLog(EAIServiceMessageBuilder.class);
	/**
	 * Configuration key whose value becomes the header's publisher; if it is missing, the build
	 * aborts.
	 */
	private static final String appNameKey = "app.name";
	/**
	 * Package prefix for the generated classes. A null value makes the `StringBuffer` constructors
	 * in `createJAXBMsgObject` throw `NullPointerException`.
	 */
	private String currentXmlBindingPkg;
	private ConfiguredEAIGateway configuredGateway;
	/**
	 * Exception raised while the reply body was produced; null means success, and it decides the
	 * header's return code and description.
	 */
	private Exception localException;

	public String getCurrentXmlBindingPkg() {
		return currentXmlBindingPkg;
	}

	public void setCurrentXmlBindingPkg(String currentXmlBindingPkg) {
		this.currentXmlBindingPkg = currentXmlBindingPkg;
	}

	public ConfiguredEAIGateway getConfiguredGateway() {
		return configuredGateway;
	}

	public void setConfiguredGateway(ConfiguredEAIGateway configuredGateway) {
		this.configuredGateway = configuredGateway;
	}

	public void setLocalException(Exception localException) {
		this.localException = localException;
	}

	protected Object createJAXBMsgObject(Object body) throws MessageBuilderException {
		Class objectFactoryClass = null;
		Object objectFactory = null;
		Object mensagem = null;
		Object cabecalhoOut = null;

		// For package "a.b" this yields "a.b.ObjectFactory", "a.b.CTCorpoOut" and
		// "a.b.CTCabecalhoOut".
		String objectFactoryClassName = new StringBuffer(getCurrentXmlBindingPkg()).append(".ObjectFactory").toString();
		String objectCTCorpoOutClassName = new StringBuffer(getCurrentXmlBindingPkg()).append(".CTCorpoOut").toString();
		String objectCTCabecalhoOutClassName = new StringBuffer(getCurrentXmlBindingPkg()).append(".CTCabecalhoOut").toString();
		
		try {
			objectFactoryClass = Class.forName(objectFactoryClassName);
		} catch (ClassNotFoundException e) {
			logger.error(new StringBuffer("A classe ").append(
					objectFactoryClassName).append(" n\u00ef\u00bf\u00bdo foi encontrada!!!").toString());
			throw new MessageBuilderException(e);
		}
		try {
			// `Class.newInstance` needs an accessible no-argument constructor; otherwise one of
			// the two catches below fires.
			objectFactory = objectFactoryClass.newInstance();
		} catch (InstantiationException e) {
			logger.error(new StringBuffer(
					"N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel criar um objeto da classe ").append(
					objectFactoryClassName).append(" !!!").toString());
			throw new MessageBuilderException(e);
		} catch (IllegalAccessException e) {
			logger.error(new StringBuffer(
					"N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel criar um objeto da classe ").append(
					objectFactoryClassName).append(" !!!").toString());
			throw new MessageBuilderException(e);
		}
		try {
			// Calls the factory's no-argument `createMensagem` by reflection; any failure is
			// wrapped in `MessageBuilderException`.
			mensagem = MethodInvokeUtil.invokeGetMethod(objectFactory,
					"createMensagem");
		} catch (Exception e) {
			logger.error(new StringBuffer(
					"N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel executar o m\u00ef\u00bf\u00bdtodo createMensagem da classe ")
					.append(objectFactoryClassName).append(" !!!").toString());
			throw new MessageBuilderException(e);
		}

		try {
			cabecalhoOut = MethodInvokeUtil.invokeGetMethod(objectFactory,
					"createCTCabecalhoOut");
		} catch (Exception e) {
			logger.error(new StringBuffer(
					"N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel executar o m\u00ef\u00bf\u00bdtodo createCTCabecalhoOut da classe ")
					.append(objectFactoryClassName).append(" !!!").toString());
			throw new MessageBuilderException(e);
		}
		try {
			// A missing name is thrown inside this try, so the catch below logs it and wraps it in
			// a second `MessageBuilderException`.
			String appName = ConfigManager.getInstance().getProperty(appNameKey);
			if (appName == null) {
				throw new MessageBuilderException("N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel encontrar o nome da aplica\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo em configura\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo.");
			}

			MethodInvokeUtil.invokeSetMethod(cabecalhoOut, "setPublicador", appName, String.class);
			// The code is "0" on success, or the configured code for the recorded exception.
			MethodInvokeUtil.invokeSetMethod(cabecalhoOut,
					"setRetornoCodigo", getErrorCode(), String.class);
			MethodInvokeUtil.invokeSetMethod(cabecalhoOut,
					"setRetornoDescricao", getErrorDescription(), String.class);
		} catch (Exception e) {
			logger.error(new StringBuffer("N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel executar o m\u00ef\u00bf\u00bdtodo da classe ")
					.append(objectCTCabecalhoOutClassName).append(" !!!").toString());
			throw new MessageBuilderException(e);
		}
		try {
			// The parameter type is loaded by name so the reflective setter lookup matches the
			// declared `CTCabecalhoOut` type.
			MethodInvokeUtil.invokeSetMethod(mensagem, "setCabecalho", cabecalhoOut, Class.forName(objectCTCabecalhoOutClassName));
		} catch (Exception e) {
			logger.error(new StringBuffer("N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel executar o m\u00ef\u00bf\u00bdtodo setCabecalho da classe ")
					.append(objectCTCabecalhoOutClassName).append(" !!!").toString());
			throw new MessageBuilderException(e);
		}
		try {
			// The body is passed as given and is looked up against `CTCorpoOut`, so it must fit
			// that type; a null body is passed through as null.
			MethodInvokeUtil.invokeSetMethod(mensagem, "setCorpo", body, Class.forName(objectCTCorpoOutClassName));
		} catch (Exception e) {
			logger.error(new StringBuffer("N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel executar o m\u00ef\u00bf\u00bdtodo setCorpo da classe ")
					.append(objectCTCabecalhoOutClassName).append(" !!!").toString());
			throw new MessageBuilderException(e);
		}
		return mensagem;
	}

	/**
	 * Looks up the listener configuration by the full runtime class name of the recorded
	 * exception, for example "java.lang.IllegalStateException", and returns that entry's code.
	 */
	private String getErrorCode() {
		if(localException == null) {
			return "0";
		} else {
			String exceptionClassName = localException.getClass().getName();
			EAIListenerConfigManager configManager = EAIListenerConfigManager.getInstance();
			ConfiguredEAIListenerException configuredException = configManager.getConfiguredException(exceptionClassName);
			return configuredException.getErrorCode();
		}
	}

	/**
	 * Null on success; otherwise the exception's own message, which may itself be null.
	 */
	private String getErrorDescription() {
		if(localException == null) {
			return null;
		} else {
			return localException.getMessage();
		}
	}

	/**
	 * Returns null, so no schema location is supplied for the reply.
	 */
	public String getSchemaLocation() {
		return null;
	}

}
