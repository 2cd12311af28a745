package br.com.bravatro.framework.service.servicegateway.local;

/** A local one-way gateway of the tests, configured under local.servicegateway. */
public class TestLocalGateway extends LocalASyncServiceGateway {
}
