package br.com.bravatro.framework;

import br.com.bravatro.framework.foundation.config.ConfigManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.configuration.Configuration;

/**
 * Test helpers: changes a setting already read by a singleton, and records what a class logs.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static Object setField(Object target, String name, Object value) throws Exception {
		Field field = field(target, name);
		Object old = field.get(target);
		field.set(target, value);
		return old;
	}

	/** The settings ConfigManager has loaded, to change one for a test. */
	public static Configuration settings() throws Exception {
		return (Configuration) getField(ConfigManager.getInstance(), "config");
	}

	public static Object getField(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	private static Field field(Object target, String name) throws Exception {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Records the messages logged under a class's name, debug level included. */
	public static class LogRecorder extends Handler {
		public final List<String> messages = new ArrayList<String>();
		private final Logger logger;

		public LogRecorder(Class<?> loggingClass) {
			this(loggingClass.getName());
		}

		public LogRecorder(String loggerName) {
			logger = Logger.getLogger(loggerName);
			logger.setLevel(Level.ALL);
			logger.addHandler(this);
		}

		public void publish(LogRecord record) {
			messages.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
			logger.removeHandler(this);
		}
	}
}
