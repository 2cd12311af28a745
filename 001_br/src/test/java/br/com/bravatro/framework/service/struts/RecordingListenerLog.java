package br.com.bravatro.framework.service.struts;

import br.com.bravatro.framework.foundation.listener.ListenerLog;

import java.util.ArrayList;
import java.util.List;

/** The configured ListenerLog of the tests: keeps what the session listener logs. */
public class RecordingListenerLog implements ListenerLog {

	static final List<String> messages = new ArrayList<String>();

	public void log(String message) {
		synchronized (messages) {
			messages.add(message);
		}
	}
}
