package br.com.bravatro.framework.foundation.jms;

import br.com.bravatro.framework.foundation.servicelocator.ServiceLocator;

import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;

public class Utilities {

	/**
	 * Creates a new Utilities object.
	 */
	public Utilities() {
	}


    /**
     * Obtém a conexão da Queue a partir do JMS Factory.
     * @param factoryName nome do connection factory
     * @return conexão criada
     * @throws Exception
     */
    public static QueueConnection getConnection(String factoryName) throws Exception {
        QueueConnection queueConnection = null;
        // The factory is obtained through ServiceLocator by name. The connection comes back
        // unstarted and belongs to the caller, who must close it.
        QueueConnectionFactory qConnFactory = ServiceLocator.getInstance().getQueueConnectionFactory(factoryName);
        queueConnection = qConnFactory.createQueueConnection();

        return queueConnection;
    }

    /**
     * Fecha a conexão com a Queue.
     * @param connection conexão a ser fechada
     */
    public static void closeConnection(QueueConnection connection) {
        try {
            // A null connection throws NullPointerException here, and it is swallowed like any
            // close failure.
            connection.close();
        } catch (Exception ex) {
            ;
        }
    }
}
