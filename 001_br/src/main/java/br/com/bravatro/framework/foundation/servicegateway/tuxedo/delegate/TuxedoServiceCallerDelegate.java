/*
 * Business delegate that forwards a code and a message to the TuxedoServiceCaller EJB and returns
 * its String result. Each method asks the inherited isFacadeLocal() which interface to use. It
 * then gets the local facade by name, or the remote one through its home class, from the
 * ServiceLocator singleton, and calls the method of the same name on it. Locator failures,
 * EJBException and RemoteException are all rethrown as BusinessDelegateException, so callers
 * handle one checked type.
 */
package br.com.bravatro.framework.foundation.servicegateway.tuxedo.delegate;

import br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces.TuxedoServiceCaller;
import br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces.TuxedoServiceCallerHome;
import br.com.bravatro.framework.foundation.servicegateway.tuxedo.interfaces.TuxedoServiceCallerLocal;
import br.com.bravatro.framework.foundation.servicelocator.ServiceLocator;
import br.com.bravatro.framework.foundation.servicelocator.ServiceLocatorException;
import br.com.bravatro.framework.service.delegate.BaseBusinessDelegate;
import br.com.bravatro.framework.service.delegate.BusinessDelegateException;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class TuxedoServiceCallerDelegate extends BaseBusinessDelegate {
	
	/**
	 * Returns whatever the facade returns, including null; the result is neither checked nor
	 * changed here.
	 */
	public String callServiceWithTransaction(String cod, String msg) throws BusinessDelegateException {
		String retorno = null;
		try {
			// Local path: the call is made in-process, so the RemoteException catch below is
			// needed only for the remote branch.
			if (isFacadeLocal()) {
				TuxedoServiceCallerLocal tuxLocal = (TuxedoServiceCallerLocal) ServiceLocator.getInstance().getLocalFacade("TuxedoServiceCallerLocal");
				retorno = tuxLocal.callServiceWithTransaction(cod, msg);
			} else {
				// The remote JNDI name and home class are repeated in all three methods, so
				// renaming the bean means changing each one.
				TuxedoServiceCaller tuxRemote = (TuxedoServiceCaller) ServiceLocator.getInstance().getRemoteFacade("ejb/TuxedoServiceCaller", TuxedoServiceCallerHome.class);
				retorno = tuxRemote.callServiceWithTransaction(cod, msg);
			}
			return retorno;
		} catch (ServiceLocatorException slex) {
			throw new BusinessDelegateException(slex);
		} catch (EJBException ejbx) {
			throw new BusinessDelegateException(ejbx);
		} catch (RemoteException slex) {
			throw new BusinessDelegateException(slex);
		}
	}
	
	/**
	 * Same routing as callServiceWithTransaction; only the facade method invoked differs.
	 */
	public String callServiceWithNewTransaction(String cod, String msg) throws BusinessDelegateException {
		String retorno = null;
		try {
			if (isFacadeLocal()) {
				TuxedoServiceCallerLocal tuxLocal = (TuxedoServiceCallerLocal) ServiceLocator.getInstance().getLocalFacade("TuxedoServiceCallerLocal");
				retorno = tuxLocal.callServiceWithNewTransaction(cod, msg);
			} else {
				TuxedoServiceCaller tuxRemote = (TuxedoServiceCaller) ServiceLocator.getInstance().getRemoteFacade("ejb/TuxedoServiceCaller", TuxedoServiceCallerHome.class);
				retorno = tuxRemote.callServiceWithNewTransaction(cod, msg);
			}
			return retorno;
		} catch (ServiceLocatorException slex) {
			throw new BusinessDelegateException(slex);
		} catch (EJBException ejbx) {
			throw new BusinessDelegateException(ejbx);
		} catch (RemoteException slex) {
			throw new BusinessDelegateException(slex);
		}
	}

	/**
	 * Same routing again, calling the facade's callServiceWithoutTransaction.
	 */
	public String callServiceWithoutTransaction(String cod, String msg) throws BusinessDelegateException {
		String retorno = null;
		try {
			if (isFacadeLocal()) {
				TuxedoServiceCallerLocal tuxLocal = (TuxedoServiceCallerLocal) ServiceLocator.getInstance().getLocalFacade("TuxedoServiceCallerLocal");
				retorno = tuxLocal.callServiceWithoutTransaction(cod, msg);
			} else {
				TuxedoServiceCaller tuxRemote = (TuxedoServiceCaller) ServiceLocator.getInstance().getRemoteFacade("ejb/TuxedoServiceCaller", TuxedoServiceCallerHome.class);
				retorno = tuxRemote.callServiceWithoutTransaction(cod, msg);
			}
			return retorno;
		} catch (ServiceLocatorException slex) {
			throw new BusinessDelegateException(slex);
		} catch (EJBException ejbx) {
			throw new BusinessDelegateException(ejbx);
		} catch (RemoteException slex) {
			throw new BusinessDelegateException(slex);
		}
	}
}
