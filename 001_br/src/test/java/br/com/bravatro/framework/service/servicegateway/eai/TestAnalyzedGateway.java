package br.com.bravatro.framework.service.servicegateway.eai;

/** Configured with its own analyzer class. */
public class TestAnalyzedGateway extends TestSyncGateway {
}
