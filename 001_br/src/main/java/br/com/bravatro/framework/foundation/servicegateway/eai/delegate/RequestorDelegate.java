/*
 * Forwards message requests to a Requestor facade, choosing on each call between the local bean
 * RequestorLocal and the remote one at ejb/Requestor by the inherited isFacadeLocal flag. The
 * synchronous method returns the facade's reply text, while the four asynchronous methods, for
 * text or a Serializable object, return nothing. Every method looks its facade up anew, passes its
 * arguments through unchanged, and turns lookup, remote and EJB failures into the framework's
 * gateway exceptions, so callers never get ServiceLocatorException, RemoteException or
 * EJBException directly.
 */
package br.com.bravatro.framework.foundation.servicegateway.eai.delegate;

import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.Requestor;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorHome;
import br.com.bravatro.framework.foundation.servicegateway.eai.interfaces.RequestorLocal;
import br.com.bravatro.framework.foundation.servicelocator.ServiceLocator;
import br.com.bravatro.framework.foundation.servicelocator.ServiceLocatorException;
import br.com.bravatro.framework.service.delegate.BaseBusinessDelegate;
import br.com.bravatro.framework.service.servicegateway.ServiceGatewayException;
import br.com.bravatro.framework.service.servicegateway.eai.exception.RemoteServiceException;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Declares no fields, so the only state a call reads is the isFacadeLocal choice from
 * BaseBusinessDelegate.
 */
public class RequestorDelegate extends BaseBusinessDelegate {

	public String requestSync(String connectionFactory, String queueName, Long timeout, String messageText) throws RemoteServiceException, ServiceGatewayException {
		// Stays null only when the facade itself returns null, because every other path ends in a
		// throw.
		String result = null;
		try {
			if (isFacadeLocal()) {
				// The local facade is also fetched on every call, not kept between calls.
				RequestorLocal facade = (RequestorLocal) ServiceLocator.getInstance().getLocalFacade("RequestorLocal");
				result = facade.requestSync(connectionFactory, queueName, timeout, messageText);
			} else {
				ServiceLocator instance = ServiceLocator.getInstance();
				// The remote facade is looked up again on every call.
				Requestor facade = (Requestor) instance.getRemoteFacade("ejb/Requestor", RequestorHome.class);
				result = facade.requestSync(connectionFactory, queueName, timeout, messageText);
			}
		} catch (ServiceLocatorException slex) {
			// A lookup failure from either getLocalFacade or getRemoteFacade ends up here.
			throw new ServiceGatewayException(slex);
		} catch (RemoteException slex) {
			// Unlike the asynchronous methods, a remote-call failure becomes
			// RemoteServiceException, so a requestSync caller can tell it apart from lookup or EJB
			// failures, which both become ServiceGatewayException.
			throw new RemoteServiceException(slex);
		} catch (EJBException ejbex) {
			// EJBException is unchecked; catching it turns a failure inside either facade into the
			// checked ServiceGatewayException the method declares.
			throw new ServiceGatewayException(ejbex);
		}
		return result;
	}

	/**
	 * Returns nothing, so no reply reaches the caller; a RemoteException is folded into
	 * ServiceGatewayException, the only exception this method declares.
	 */
	public void requestASync(String connectionFactory, String queueName, String messageText) throws ServiceGatewayException {
		try {
			if (isFacadeLocal()) {
				RequestorLocal facade = (RequestorLocal) ServiceLocator.getInstance().getLocalFacade("RequestorLocal");
				facade.requestASync(connectionFactory, queueName, messageText);
			} else {
				ServiceLocator instance = ServiceLocator.getInstance();
				Requestor facade = (Requestor) instance.getRemoteFacade("ejb/Requestor", RequestorHome.class);
				facade.requestASync(connectionFactory, queueName, messageText);
			}
		} catch (ServiceLocatorException slex) {
			throw new ServiceGatewayException(slex);
		} catch (RemoteException slex) {
			throw new ServiceGatewayException(slex);
		} catch (EJBException ejbex) {
			throw new ServiceGatewayException(ejbex);
		}
	}

	/**
	 * Follows the same lookup and exception mapping as requestASync for text, differing only in
	 * the facade method it calls.
	 */
	public void requestASyncWithNotSupportedTransaction(String connectionFactory, String queueName, String messageText) throws ServiceGatewayException {
		try {
			if (isFacadeLocal()) {
				RequestorLocal facade = (RequestorLocal) ServiceLocator.getInstance().getLocalFacade("RequestorLocal");
				facade.requestASyncWithNotSupportedTransaction(connectionFactory, queueName, messageText);
			} else {
				ServiceLocator instance = ServiceLocator.getInstance();
				Requestor facade = (Requestor) instance.getRemoteFacade("ejb/Requestor", RequestorHome.class);
				facade.requestASyncWithNotSupportedTransaction(connectionFactory, queueName, messageText);
			}
		} catch (ServiceLocatorException slex) {
			throw new ServiceGatewayException(slex);
		} catch (RemoteException slex) {
			throw new ServiceGatewayException(slex);
		} catch (EJBException ejbex) {
			throw new ServiceGatewayException(ejbex);
		}
	}

	/**
	 * Overload that hands a Serializable object instead of text to the facade; lookup and
	 * exception mapping match the text version.
	 */
	public void requestASync(String connectionFactory, String queueName, java.io.Serializable obj) throws ServiceGatewayException {
		try {
			if (isFacadeLocal()) {
				RequestorLocal facade = (RequestorLocal) ServiceLocator.getInstance().getLocalFacade("RequestorLocal");
				facade.requestASync(connectionFactory, queueName, obj);
			} else {
				ServiceLocator instance = ServiceLocator.getInstance();
				Requestor facade = (Requestor) instance.getRemoteFacade("ejb/Requestor", RequestorHome.class);
				facade.requestASync(connectionFactory, queueName, obj);
			}
		} catch (ServiceLocatorException slex) {
			throw new ServiceGatewayException(slex);
		} catch (RemoteException slex) {
			throw new ServiceGatewayException(slex);
		} catch (EJBException ejbex) {
			throw new ServiceGatewayException(ejbex);
		}
	}

	/**
	 * Serializable counterpart of the text method above; the object goes to the facade as given,
	 * and every failure surfaces as ServiceGatewayException.
	 */
	public void requestASyncWithNotSupportedTransaction(String connectionFactory, String queueName, java.io.Serializable obj) throws ServiceGatewayException {
		try {
			if (isFacadeLocal()) {
				RequestorLocal facade = (RequestorLocal) ServiceLocator.getInstance().getLocalFacade("RequestorLocal");
				facade.requestASyncWithNotSupportedTransaction(connectionFactory, queueName, obj);
			} else {
				ServiceLocator instance = ServiceLocator.getInstance();
				Requestor facade = (Requestor) instance.getRemoteFacade("ejb/Requestor", RequestorHome.class);
				facade.requestASyncWithNotSupportedTransaction(connectionFactory, queueName, obj);
			}
		} catch (ServiceLocatorException slex) {
			throw new ServiceGatewayException(slex);
		} catch (RemoteException slex) {
			throw new ServiceGatewayException(slex);
		} catch (EJBException ejbex) {
			throw new ServiceGatewayException(ejbex);
		}
	}
}
