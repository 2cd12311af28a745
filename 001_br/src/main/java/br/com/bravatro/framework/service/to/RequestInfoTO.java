/*
 * Serializable holder of one request's caller data. Five values are fixed by the constructor and
 * have getters only, while systemModule and clientTarget are filled in later through setters.
 * toString lists all seven fields for logs.
 */
package br.com.bravatro.framework.service.to;

import java.io.Serializable;

/**
 * Dados de quem faz uma requisicao: ip, usuario, servico, identificador da chamada,
 * modulo do sistema e cliente alvo.
 */
public class RequestInfoTO implements Serializable {

    private static final long serialVersionUID = 6301532738155434853L;

    private String ip;

    private String userName;

    private String serviceName;

    private String callId;

    private Integer userId;

    private String systemModule;

    private Integer clientTarget;

    /**
     * systemModule and clientTarget are not set here, so they stay null until their setters run.
     */
    public RequestInfoTO(String ip, String userName, String serviceName, String callId, Integer userId) {
        this.ip = ip;
        this.userName = userName;
        this.serviceName = serviceName;
        this.callId = callId;
        this.userId = userId;
    }

    public String getIp() {
        return ip;
    }

    public String getUserName() {
        return userName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCallId() {
        return callId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getSystemModule() {
        return systemModule;
    }

    public void setSystemModule(String systemModule) {
        this.systemModule = systemModule;
    }

    public Integer getClientTarget() {
        return clientTarget;
    }

    public void setClientTarget(Integer clientTarget) {
        this.clientTarget = clientTarget;
    }

    public String toString() {
        String TAB = "    ";

        StringBuffer retValue = new StringBuffer();

        retValue.append("RequestInfoTO ( ").append(TAB)
                .append("ip = ").append(this.ip).append(TAB)
                .append("userName = ").append(this.userName).append(TAB)
                .append("serviceName = ").append(this.serviceName).append(TAB)
                .append("callId = ").append(this.callId).append(TAB)
                .append("userId = ").append(this.userId).append(TAB)
                .append("systemModule = ").append(this.systemModule).append(TAB)
                .append("clientTarget = ").append(this.clientTarget).append(TAB).append(" )");

        return retValue.toString();
    }
}
