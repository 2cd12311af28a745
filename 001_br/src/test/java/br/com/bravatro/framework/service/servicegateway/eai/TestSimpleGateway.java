package br.com.bravatro.framework.service.servicegateway.eai;

/** A plain one-way gateway of the tests, configured under eai.simpleservicegateway. */
public class TestSimpleGateway extends SimpleAsyncServiceGateway {
}
