/*
 * Stand-in for the WebLogic server, which cannot be had here. It does the server's part for one
 * application: creates the lifecycle listener classes named as arguments, calls preStart and
 * postStart on each, then waits; on shutdown (Ctrl-C) it calls preStop and postStop.
 */
package weblogic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import weblogic.application.ApplicationLifecycleEvent;
import weblogic.application.ApplicationLifecycleListener;

public class Server {

	private final List<ApplicationLifecycleListener> listeners = new ArrayList<ApplicationLifecycleListener>();

	private final ApplicationLifecycleEvent event = new ApplicationLifecycleEvent();

	public Server(String[] listenerClassNames) throws Exception {
		for (String name : listenerClassNames) {
			listeners.add((ApplicationLifecycleListener) Class.forName(name).getDeclaredConstructor().newInstance());
		}
	}

	public void start() {
		for (ApplicationLifecycleListener listener : listeners) {
			listener.preStart(event);
		}
		for (ApplicationLifecycleListener listener : listeners) {
			listener.postStart(event);
		}
	}

	public void stop() {
		for (ApplicationLifecycleListener listener : listeners) {
			listener.preStop(event);
		}
		for (ApplicationLifecycleListener listener : listeners) {
			listener.postStop(event);
		}
	}

	public static void main(String[] args) throws Exception {
		final Server server = new Server(args);
		final CountDownLatch stopped = new CountDownLatch(1);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
				stopped.countDown();
			}
		});
		server.start();
		System.err.println("Server started; Ctrl-C stops it.");
		stopped.await();
	}
}
