/*
 * Stand-in for WebLogic's weblogic.application.ApplicationLifecycleEvent, which cannot be had
 * here: the event handed to each lifecycle step.
 */
package weblogic.application;

public class ApplicationLifecycleEvent {
}
