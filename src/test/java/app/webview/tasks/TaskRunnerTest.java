/*
 * Runs TaskRunner, a Runnable built from several argument sets, most of them with an int among
 * them. The cases are a cache entry handed to the listeners filed under a key, a pending job
 * handed to a scheduler, a ResultHolder's outcome published once, a typeface passed to a holder,
 * permission results recorded on the activity, an activity tracker filled and then unregistered,
 * and a stop method called through ReflectiveHooks. Each case builds its own collaborators and
 * checks the state they end in.
 */
package app.webview.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.browser.AppTestBase;
import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.dialog.AppUtils;
import app.tasks.BrowserCache;
import core.Job;
import core.TaskQueue;
import dialog.ResultHolder;
import events.EventBus;
import events.Outcome;
import font.FontHolder;
import permission.ActivityTracker;
import permission.ReflectiveHooks;

public class TaskRunnerTest extends AppTestBase {
	/**
	 * Serves as the cache key the listener is filed under and as the value the three-argument stop
	 * method is expected to store.
	 */
	private static final String HIDDEN = StringDecoder.decodeTaggedBase64(TaskRunner.decodeBase64(""));

	@Test
	public void dispatchesCacheEntriesSchedulesJobsAndPublishesOutcomes() {
		BrowserCache cache = new BrowserCache();
		List<Object> got = new ArrayList<>();
		cache.entries.put(HIDDEN, new LinkedList<>(List.of((BrowserCache.Listener) got::add)));
		CacheEntry entry = new CacheEntry();
		new TaskRunner(cache, 0, entry).run();
		// The second cache has no listeners, and got still holds one entry, so an empty cache
		// delivers nothing and does not throw.
		new TaskRunner(new BrowserCache(), 0, entry).run();
		assertEquals(List.of(entry), got);

		TaskQueue queue = new TaskQueue();
		queue.holder.scheduler = got::add;
		Job job = new Job();
		job.id = 7;
		queue.pending.add(7);
		// Job 7 must reach the scheduler and be removed from pending.
		new TaskRunner(queue, 1, job).run();
		assertEquals(List.of(entry, job), got);
		assertTrue(queue.pending.isEmpty());

		TaskRunner poster = new TaskRunner(new EventBus());
		((ResultHolder) poster.payload).add(new Outcome("event", got::add));
		poster.run();
		assertEquals("event", got.get(2));
		// A second run of the same poster must throw IllegalStateException, so each poster
		// publishes once.
		assertThrows(IllegalStateException.class, poster::run);
	}

	@Test
	public void toastsAndHandsOverTypefaces() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtils.showMessage(activity, "saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());

		FontHolder font = new FontHolder();
		// This first run happens before font.holder is set and must not fail; the second must hand
		// over the very same Typeface instance.
		new TaskRunner(font, Typeface.MONOSPACE, 10, false).run();
		Typeface[] set = { null };
		font.holder = typeface -> set[0] = typeface;
		new TaskRunner(font, Typeface.MONOSPACE, 10, false).run();
		assertSame(Typeface.MONOSPACE, set[0]);
	}

	@Test
	public void handsPermissionResultsAndTracksAndStopsActivities() throws Exception {
		BrowserActivity activity = start();
		Application app = RuntimeEnvironment.getApplication();
		// the package manager grants what the manifest asks for (the camera), not the contacts
		new TaskRunner(activity, 12, new String[] { Manifest.permission.CAMERA }).run();
		assertTrue(activity.permissionGranted);
		// The same activity flips back to false, so every run overwrites permissionGranted rather
		// than accumulating.
		new TaskRunner(activity, 12, new String[] { Manifest.permission.READ_CONTACTS }).run();
		assertFalse(activity.permissionGranted);

		ActivityTracker tracker = new ActivityTracker();
		new TaskRunner(activity, 13, tracker).run();
		assertSame(activity, tracker.activity);
		app.registerActivityLifecycleCallbacks(tracker);
		// The tracker must be gone from the application's private mActivityLifecycleCallbacks list
		// after this run.
		new TaskRunner(tracker, 14, app).run();
		assertFalse(ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks").contains(tracker));

		// default: the activity thread's stop method (three arguments, else two) is called reflectively
		Map<Object, Object> thread = new HashMap<>();
		try {
			// With only the two-argument fallback, the runner calls put(activity, false). The
			// three-argument replace(activity, false, HIDDEN) then succeeds only because that
			// false is still stored, and it leaves HIDDEN there.
			ReflectiveHooks.fallback = Map.class.getMethod("put", Object.class, Object.class);
			new TaskRunner(activity, 15, thread).run();
			assertEquals(false, thread.get(activity));
			ReflectiveHooks.method = Map.class.getMethod("replace", Object.class, Object.class, Object.class);
			new TaskRunner(activity, 15, thread).run();
			assertEquals(HIDDEN, thread.get(activity));
			// what the stop method throws is logged
			new TaskRunner(activity, 15, Map.of()).run();
		} finally {
			// The hooks are static, so they are reset for the tests that follow.
			ReflectiveHooks.method = ReflectiveHooks.fallback = null;
		}
	}
}
