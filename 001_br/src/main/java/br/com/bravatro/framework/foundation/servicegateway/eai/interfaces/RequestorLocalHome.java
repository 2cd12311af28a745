/*
 * Local home of the Requestor session bean; RequestorUtil returns it without RMI narrowing, and
 * create() yields a RequestorLocal.
 */
package br.com.bravatro.framework.foundation.servicegateway.eai.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Interface Home local para o Requestor SessionBean
 * 
 *
 */
public interface RequestorLocalHome extends EJBLocalHome {
	/**
	 * Name RequestorUtil.getLocalHome looks up once and caches.
	 */
	static final String COMP_NAME = "java:comp/env/ejb/RequestorLocal";
	static final String JNDI_NAME = "RequestorLocal";
	public RequestorLocal create() throws CreateException;
}
