/*
 * Extends RequestorBean to record, in the static list calls, the name of each one-way method
 * called before delegating to the parent. The message therefore still reaches its queue. The list
 * is shared by every instance and keeps its entries until a test clears it.
 */
package br.com.bravatro.framework.service.servicegateway.eai;

import br.com.bravatro.framework.foundation.servicegateway.eai.RequestorBean;

import java.util.ArrayList;
import java.util.List;

/** The Requestor bean, recording which one-way call the gateways made. */
public class RecordingRequestorBean extends RequestorBean {

	private static final long serialVersionUID = 1L;

	static final List<String> calls = new ArrayList<String>();

	public void requestASync(String connectionFactory, String queueName, String content) {
		calls.add("requestASync");
		super.requestASync(connectionFactory, queueName, content);
	}

	public void requestASyncWithNotSupportedTransaction(String connectionFactory, String queueName, String content) {
		calls.add("requestASyncWithNotSupportedTransaction");
		super.requestASyncWithNotSupportedTransaction(connectionFactory, queueName, content);
	}
}
