package br.com.bravatro.framework.service.servicegateway.tuxedo;

/** Configured with a transaction mode that is neither "required" nor "requiresnew". */
public class TestNoTransactionTuxedoGateway extends TestTuxedoGateway {
}
