/*
 * Starts and stops the server with AppLifecycleListener as its one listener, and checks that the
 * static calls on the startup classes happen in order.
 */
package br.com.bravatro.framework.foundation.weblogic.application;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import weblogic.Server;

public class AppLifecycleListenerTest {

	@Test
	public void startAndStopCallTheListedClassesInFileOrderSkippingOneThatFails() throws Exception {
		// The list is static, so it is cleared first to drop calls left by another run in the same
		// JVM.
		StartupRecorder.calls.clear();
		Server server = new Server(new String[] { AppLifecycleListener.class.getName() });

		server.start();
		assertEquals(Arrays.asList("First.getInstance", "Second.getInstance"), StartupRecorder.calls);

		server.stop();
		assertEquals(Arrays.asList("First.getInstance", "Second.getInstance", "First.release", "Second.release"),
				StartupRecorder.calls);
	}
}
