/*
 * Remote home of the Requestor session bean: RequestorUtil looks it up by COMP_NAME and narrows
 * it, then create() yields a Requestor.
 */
package br.com.bravatro.framework.foundation.servicegateway.eai.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Interface Home para o Requestor SessionBean
 * 
 */
public interface RequestorHome extends EJBHome {
	/**
	 * Name that RequestorUtil.getHome resolves and caches.
	 */
	static final String COMP_NAME = "java:comp/env/ejb/Requestor";
	static final String JNDI_NAME = "ejb/Requestor";
	
	public Requestor create() throws CreateException, RemoteException;
}
