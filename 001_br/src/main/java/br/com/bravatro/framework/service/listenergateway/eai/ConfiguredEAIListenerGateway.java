/*
 * Carries one listener gateway's settings and hands every value unchanged to ConfiguredEAIGateway;
 * EAIListenerConfigManager builds one per configured class, and AsyncListenerGateway.onMessage
 * looks it up by class name.
 */
package br.com.bravatro.framework.service.listenergateway.eai;

import br.com.bravatro.framework.service.ConfiguredEAIGateway;

class ConfiguredEAIListenerGateway extends ConfiguredEAIGateway{

	public ConfiguredEAIListenerGateway(){
		super();
	}
	/**
	 * The analyzer and builder class names may arrive null or empty, because the config manager
	 * only logs that case and passes them through.
	 */
	public ConfiguredEAIListenerGateway(String className,
			String innerServiceName,
			String xmlBindingPkgIn,
			String xmlBindingPkgOut,
			String messageAnalyzerClassName,
			String messageBuilderClassName){
		super(className,
				innerServiceName,
				xmlBindingPkgIn,
				xmlBindingPkgOut,
				messageAnalyzerClassName,
				messageBuilderClassName);
	}
}
