package br.com.bravatro.framework.service.application;

import javax.ejb.SessionContext;

/**
 * BaseApplicationService is the base Application Service that holds the
 * session context.
 *
 */
public class BaseApplicationService {

    /**
     * Private, so every instance must be given a SessionContext. A null context is still accepted.
     */
    private BaseApplicationService() {}

    private SessionContext context;

    public BaseApplicationService(SessionContext context) {
        this.context = context;
    }

    public SessionContext getSessionContext() {
        return context;
    }

}
