package br.com.bravatro.framework.service.servicegateway.tuxedo;

/** Configured with transaction="requiresnew". */
public class TestNewTransactionTuxedoGateway extends TestTuxedoGateway {
}
