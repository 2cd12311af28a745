/*
 * Builds one Hibernate SessionFactory from the default configuration and shares it through a
 * synchronized singleton. release() closes the factory and drops the instance, so the next
 * getInstance() builds a new one.
 */
package br.com.bravatro.framework.foundation.hibernate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Esta classe trata de gerenciar conexao com o mecanismo de persistencia de objetos Hibernate.
 * 
 */
public class SessionUtil {
	private static final Log logger = LogFactory.getLog (SessionUtil.class);
	private SessionFactory sessionFactory;
	
	public SessionUtil () {
        try {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        } catch (Throwable ex) {
            logger.fatal("Initial SessionFactory creation failed.", ex); 
        }		
	}

    public static synchronized SessionUtil getInstance() {
        // After release() the next call builds a new instance.
        if (SessionUtilHolder.instance == null) {
            SessionUtilHolder.instance = new SessionUtil();
        }
        return SessionUtilHolder.instance;
    }

    public static synchronized void release() {
        // Errors from closing are swallowed, including a factory left null by a failed build, so
        // the instance is always cleared.
        try {
            SessionUtilHolder.instance.sessionFactory.close();
        } catch (Exception e) { //ignorar
        }
        SessionUtilHolder.instance = null;
    }

    private static class SessionUtilHolder {
         private static SessionUtil instance = new SessionUtil();
    }
	
	public SessionFactory getSessionFactory () {
		return sessionFactory;
	}

}
