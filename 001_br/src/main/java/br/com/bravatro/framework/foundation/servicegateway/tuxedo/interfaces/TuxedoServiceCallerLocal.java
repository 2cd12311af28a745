/*
 * Local client view with the same three service-name-plus-XML methods as the remote view, but
 * failures surface as unchecked EJBException instead of RemoteException.
 */
package br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces;

public interface TuxedoServiceCallerLocal extends javax.ejb.EJBLocalObject {
	public String callServiceWithTransaction(java.lang.String serviceName, java.lang.String xmlImplementationString) throws javax.ejb.EJBException;
	public String callServiceWithNewTransaction(java.lang.String serviceName, java.lang.String xmlImplementationString) throws javax.ejb.EJBException;
	public String callServiceWithoutTransaction(java.lang.String serviceName, java.lang.String xmlImplementationString) throws javax.ejb.EJBException;
}
