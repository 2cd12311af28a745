/*
 * Stand-in for WebLogic's weblogic.application.ApplicationLifecycleListener, which cannot be had
 * here. The server calls these four steps around an application's start and stop; each does
 * nothing unless a subclass overrides it.
 */
package weblogic.application;

public abstract class ApplicationLifecycleListener {

	public void preStart(ApplicationLifecycleEvent evt) {
	}

	public void postStart(ApplicationLifecycleEvent evt) {
	}

	public void preStop(ApplicationLifecycleEvent evt) {
	}

	public void postStop(ApplicationLifecycleEvent evt) {
	}
}
