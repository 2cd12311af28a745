/*
 * Checks the caching done by ValueHandler and ValueListHandler. The handlers below raise the
 * static calls counter each time they really load, so a count that stays the same proves the
 * answer came from the cache. Criteria carries the name and page that make up its unique id, so
 * equal values hit the same cache entry.
 */
package br.com.bravatro.framework.service.valuehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import br.com.bravatro.framework.TestSupport;
import br.com.bravatro.framework.foundation.cache.CacheConfigManager;
import br.com.bravatro.framework.foundation.cache.CacheManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ValueHandlerTest {

	public static class Criteria extends PaginatedCriteria {
		private String name;
		private int page;

		public Criteria(String name, int page) {
			this.name = name;
			this.page = page;
		}

		public String getName() {
			return name;
		}

		public int getPage() {
			return page;
		}
	}

	/**
	 * Shared by all handlers in this class and reset before each test.
	 */
	static int calls;

	public static class CountingHandler extends ValueHandler {
		public CountingHandler(Criteria criteria) {
			super(criteria);
		}

		protected Object _getValue() {
			calls++;
			return "valor de " + ((Criteria) getCriteria()).getName();
		}
	}

	/**
	 * Loads exactly like CountingHandler and differs only by class, which lets a test show that
	 * caching depends on the handler class.
	 */
	public static class NotListedHandler extends CountingHandler {
		public NotListedHandler(Criteria criteria) {
			super(criteria);
		}
	}

	public static class CountingListHandler extends ValueListHandler {
		public CountingListHandler(Criteria criteria) {
			super(criteria);
		}

		protected List _getList() {
			calls++;
			return Arrays.asList(((Criteria) getCriteria()).getName(), "b");
		}

		/**
		 * Reports 40 while the list holds two items, so the test can tell the full size (40) from
		 * the current size (2).
		 */
		protected Long _getCount() {
			return Long.valueOf(40);
		}
	}

	@Before
	public void clear() {
		// Both are reset, since a value left in the cache by an earlier test would stop calls from
		// rising.
		calls = 0;
		CacheManager.getInstance().clearAllCaches();
	}

	@Test
	public void valueComesFromTheCacheForAnEqualCriteria() throws Exception {
		assertEquals("valor de a", new CountingHandler(new Criteria("a", 1)).getValue());
		assertEquals("valor de a", new CountingHandler(new Criteria("a", 1)).getValue());
		assertEquals(1, calls);

		// Page 2 gives a different unique id, so this misses the cache and calls goes from 1 to 2.
		new CountingHandler(new Criteria("a", 2)).getValue();
		assertEquals(2, calls);

		CountingHandler ignoring = new CountingHandler(new Criteria("a", 1));
		ignoring.ignoreCache();
		ignoring.getValue();
		assertEquals(3, calls);

		// clearCache on a handler with other criteria still empties the entry for name a, page 1,
		// so the next call loads again and calls goes from 3 to 4.
		new CountingHandler(new Criteria("z", 9)).clearCache();
		new CountingHandler(new Criteria("a", 1)).getValue();
		assertEquals(4, calls);
	}

	@Test
	public void listComesWithSizesAndFromTheCache() throws Exception {
		ValueList list = new CountingListHandler(new Criteria("a", 1)).getList();
		assertEquals(Arrays.asList("a", "b"), list.getList());
		assertEquals(Long.valueOf(2), list.getCurrentListSize());
		assertEquals(Long.valueOf(40), list.getFullListSize());

		assertEquals(list.getList(), new CountingListHandler(new Criteria("a", 1)).getList().getList());
		assertEquals(1, calls);
	}

	@Test
	public void classNotListedOrCacheDisabledIsNeverCached() throws Exception {
		new NotListedHandler(new Criteria("a", 1)).getValue();
		new NotListedHandler(new Criteria("a", 1)).getValue();
		assertEquals(2, calls);

		// Caching is turned off through the manager's enabled field and restored in finally; two
		// equal calls then both load, taking calls from 2 to 4.
		Object old = TestSupport.setField(CacheConfigManager.getInstance(), "enabled", Boolean.FALSE);
		try {
			new CountingHandler(new Criteria("a", 1)).getValue();
			new CountingHandler(new Criteria("a", 1)).getValue();
			assertEquals(4, calls);
		} finally {
			TestSupport.setField(CacheConfigManager.getInstance(), "enabled", old);
		}
	}

	@Test
	public void uniqueIdFollowsTheProperties() {
		assertEquals(new Criteria("a", 1).getUniqueId(), new Criteria("a", 1).getUniqueId());
		assertNotEquals(new Criteria("a", 1).getUniqueId(), new Criteria("a", 2).getUniqueId());
	}
}
