package br.com.bravatro.framework.foundation.weblogic.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup classes for the test: each records the static calls it receives.
 */
public class StartupRecorder {

	static final List<String> calls = new ArrayList<String>();

	public static class First {
		public static void getInstance() {
			calls.add("First.getInstance");
		}

		public static void release() {
			calls.add("First.release");
		}
	}

	public static class Second {
		public static void getInstance() {
			calls.add("Second.getInstance");
		}

		public static void release() {
			calls.add("Second.release");
		}
	}
}
