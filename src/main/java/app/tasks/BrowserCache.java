package app.tasks;

import app.webview.tasks.CacheEntry;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Maps keys to lists of listeners and delivers a cache entry to every listener in a list, in list
 * order.
 */
public class BrowserCache {
	public final HashMap<Object, LinkedList> entries = new HashMap<>();

	public interface Listener {
		void onEntry(CacheEntry entry);
	}

	public static void dispatch(LinkedList listeners, CacheEntry entry) {
		// Every element must be a Listener, or the cast throws ClassCastException and the
		// remaining listeners are skipped.
		for (Object listener : listeners) {
			((Listener) listener).onEntry(entry);
		}
	}
}
