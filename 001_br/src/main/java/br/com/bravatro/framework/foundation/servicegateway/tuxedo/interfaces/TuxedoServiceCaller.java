/*
 * Remote client view of an EJB component: each of its three methods takes a service name and an
 * XML string and returns a String.
 */
package br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces;

public interface TuxedoServiceCaller extends javax.ejb.EJBObject {

	public String callServiceWithTransaction(java.lang.String serviceName, java.lang.String xmlImplementationString)
			throws java.rmi.RemoteException;
	public String callServiceWithNewTransaction(java.lang.String serviceName, java.lang.String xmlImplementationString)
			throws java.rmi.RemoteException;
	public String callServiceWithoutTransaction(java.lang.String serviceName, java.lang.String xmlImplementationString)
			throws java.rmi.RemoteException;
}
