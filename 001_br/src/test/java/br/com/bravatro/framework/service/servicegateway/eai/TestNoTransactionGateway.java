package br.com.bravatro.framework.service.servicegateway.eai;

/** Configured with supportsTransaction="false". */
public class TestNoTransactionGateway extends TestAsyncGateway {
}
