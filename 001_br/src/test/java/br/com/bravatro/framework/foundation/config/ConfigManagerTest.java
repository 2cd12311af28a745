/*
 * Checks ConfigManager against the test settings: single values, null for a missing key, a list
 * value and the keys of a subset. It then checks ConfigHelper grouping a subset's keys into one
 * map per element, with the element text under AttributeSet.XML_ELEMENT and each requested
 * attribute under its own name.
 */
package br.com.bravatro.framework.foundation.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.bravatro.framework.foundation.config.xml.AttributeSet;
import br.com.bravatro.framework.foundation.config.xml.ConfigHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ConfigManagerTest {

	private static final String LOCAL_GATEWAY = "br.com.bravatro.framework.service.servicegateway.local.TestLocalGateway";

	@Test
	public void readsValuesListsAndSubsets() throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		assertEquals("testapp", config.getProperty("app.name"));
		assertTrue(config.contains("app.name"));
		assertFalse(config.contains("app.missing"));
		assertNull(config.getProperty("app.missing"));
		assertEquals(Arrays.asList("a", "b", "c"), config.getProperties("lista.valores"));

		List keys = new ArrayList();
		// Keys come back relative to the subset, and an attribute appears as its element's key
		// followed by [@queueName].
		for (Iterator it = config.getSubset("local.servicegateway").getKeys(""); it.hasNext();) {
			keys.add(it.next());
		}
		assertTrue(keys.toString(), keys.contains(LOCAL_GATEWAY));
		assertTrue(keys.toString(), keys.contains(LOCAL_GATEWAY + "[@queueName]"));
	}

	@Test
	public void configHelperGivesElementTextAndAttributes() throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		Map values = ConfigHelper.getValues(config.getSubset("local.servicegateway").getKeys(""),
				new AttributeSet(new String[] { "queueName", "connectionFactory", "absent" }), "local.servicegateway");

		// All keys of the one gateway fold into a single entry keyed by its class name. Asking for
		// an attribute the element lacks, such as absent, gives null.
		assertEquals(1, values.size());
		Map gateway = (Map) values.get(LOCAL_GATEWAY);
		assertEquals("local", gateway.get(AttributeSet.XML_ELEMENT));
		assertEquals("queue.local", gateway.get("queueName"));
		assertEquals("jms/LocalConnFactory", gateway.get("connectionFactory"));
		assertNull(gateway.get("absent"));
	}
}
