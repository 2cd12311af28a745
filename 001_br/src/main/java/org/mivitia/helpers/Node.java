package org.mivitia.helpers;

import br.com.bravatro.framework.foundation.config.ConfigException;
import br.com.bravatro.framework.foundation.config.ConfigManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Node {

	private static final Log logger = LogFactory.getLog(Node.class);

	private String icon = "";
	private String ajaxUrl = "";
	private String onClick ="";
	private String label = "";
	private boolean reload = true;

	private boolean asCData;

	public Node() { }

	public Node(String label, String icon, String ajaxUrl, String onClick, boolean asCData, boolean reload) {
		this.label = label;
		this.icon = icon;
		this.ajaxUrl = ajaxUrl;
		this.onClick = onClick;
		this.asCData = asCData;
		this.reload = reload;
	}

	/**
	 * Returns the raw value, without the context path or ".do".
	 */
	public String getAjaxUrl() {
		return ajaxUrl;
	}

	/**
	 * Returns null for a null or blank url, so callers can tell that the node has no url.
	 */
	public String getAjaxUrl(String contextPath) {
		if (ajaxUrl == null || ajaxUrl.trim().equals("")) {
			return null;
		}
		else {
			String url = ajaxUrl;
			if (ajaxUrl != null && !ajaxUrl.trim().equals("")) {
				url = mountPath(contextPath);
			}
			return url;
		}
	}

	public void setAjaxUrl(String ajaxUrl) {
		this.ajaxUrl = ajaxUrl;
	}

	public String getIcon() {
		String icone = icon;
		//o icon fica na pasta configurada em path.images
		if (icon != null && !icon.trim().equals("")) {
			StringBuffer buffer = new StringBuffer();
			try {
				buffer.append(getProperty("path.images")).append('/').append(icon);
				icone = buffer.toString();
			} catch (ConfigException e) {
				logger.error("Erro obtendo propriedade", e);
			}
		}
		return icone;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isAsCData() {
		return asCData;
	}

	public void setAsCData(boolean asCData) {
		this.asCData = asCData;
	}

	public boolean isReload() {
		return reload;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}

	/**
	 * Monta a url do node levando o switchContext em conta, caso o mesmo tenha sido ativado 
	 */
	private String mountPath(String contextPath) {
		StringBuffer buffer = new StringBuffer();
		try {
			//obtém o valor da propriedade usada para falar se está sendo usado o switchContext ou não
			String useSwitchContext = this.getProperty("webapp.settings.switchContext.url.useSwitchContext");
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("Atributo useSwitchContext: ").append(useSwitchContext).toString());
			}
			String actionInvoker = "";
			//Verifica se o switchContext está sendo usado ou não para obter o contextPath correto
			if (Boolean.valueOf(useSwitchContext)) {
				//obtém o valor da propriedade usada para o contextPath nova ao ativar o switchContext
				contextPath = this.getProperty("webapp.settings.switchContext.url.contextPath");
				actionInvoker = this.getProperty("webapp.settings.switchContext.url.actionURI");
			}
			//junta todos os pedaços
			buffer.append(contextPath).append(actionInvoker).append(ajaxUrl);
			// ".do" is added only if it appears nowhere in ajaxUrl.
			if (ajaxUrl.indexOf(".do") == -1) {
				//se não possuir o ".do" no parametro informado coloca.
				buffer.append(".do");
			}
		} catch (ConfigException e) {
			logger.error("Erro obtendo propriedade", e);
			// On a configuration error, the bare ajaxUrl is returned without a prefix or ".do".
			return ajaxUrl;
		}
		return buffer.toString();
	}

	/**
	 * Obtem o valor de uma propriedade através do ConfigManager
	 * @throws ConfigException
	 */
	private String getProperty(String prop) throws ConfigException {
		String value = "";
		ConfigManager manager = ConfigManager .getInstance();
		value = manager.getProperty(prop);
		return value;
	}

}
