/*
 * Local home that creates the TuxedoServiceCallerLocal view.
 */
package br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces;

public interface TuxedoServiceCallerLocalHome extends javax.ejb.EJBLocalHome {
	/**
	 * TuxedoServiceCallerUtil.getLocalHome looks up this name once and caches the home.
	 */
	public final static String COMP_NAME = "java:comp/env/ejb/TuxedoServiceCallerLocal";  //$NON-NLS-1$
	public final static String JNDI_NAME = "TuxedoServiceCallerLocal";  //$NON-NLS-1$
	public TuxedoServiceCallerLocal create() throws javax.ejb.CreateException;
}
