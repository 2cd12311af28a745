/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package br.com.bravatro.framework.service.webservicegateway;

public class BaseWebserviceGateway {
	

	

	

	

	



}
