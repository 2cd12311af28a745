/*
 * Stand-in for WebLogic's weblogic.application.ApplicationLifecycleEvent, which cannot be had
 * here: the event handed to each lifecycle step, naming the application.
 */
package weblogic.application;

public class ApplicationLifecycleEvent {

	private final String applicationName;

	public ApplicationLifecycleEvent(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationName() {
		return applicationName;
	}
}
