package br.com.bravatro.framework.service.servicegateway.eai;

/** Configured on a queue that nobody answers, with a short timeout. */
public class TestSilentGateway extends TestSyncGateway {
}
