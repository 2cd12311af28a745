/*
 * Remote home whose create call gives the TuxedoServiceCaller remote view.
 */
package br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces;

public interface TuxedoServiceCallerHome extends javax.ejb.EJBHome {
	/**
	 * TuxedoServiceCallerUtil.getHome looks up this java:comp/env name, not JNDI_NAME.
	 */
	public final static String COMP_NAME = "java:comp/env/ejb/TuxedoServiceCaller";  //$NON-NLS-1$
	public final static String JNDI_NAME = "ejb/TuxedoServiceCaller";  //$NON-NLS-1$
	public TuxedoServiceCaller create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
