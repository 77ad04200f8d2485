/*
 * Base for Robolectric tests that snapshots AppSettings' static fields before each test and writes
 * them back after, and also clears FileProvider's root cache. Its helpers start the activity,
 * advance the main looper, trap System.exit, fake external storage and read the engine view's last
 * loaded URL.
 */
package app.browser;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import app.config.AppSettings;

// Starts BrowserActivity as the manifest does and restores AppSettings after each test.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private final Map<Field, Object> settings = new HashMap<>();

	@Before
	public void saveSettings() throws Exception {
		// getFields returns only public fields, so non-public settings are neither saved nor
		// restored.
		for (Field field : AppSettings.class.getFields())
			if (Modifier.isStatic(field.getModifiers()))
				settings.put(field, field.get(null));
	}

	// FileProvider keeps the roots it found (an earlier test's storage paths) for the JVM's life
	@Before
	public void forgetFileRoots() throws Exception {
		// This depends on FileProvider's private field name; if that name changes, every test
		// fails here with NoSuchFieldException.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@After
	public void restoreSettings() throws Exception {
		for (Map.Entry<Field, Object> entry : settings.entrySet())
			entry.getKey().set(null, entry.getValue());
	}

	public static BrowserActivity start(Intent intent) {
		// setup drives the activity through create, start and resume, and the 100 ms idle then
		// runs what start-up posted.
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		idle(100);
		return activity;
	}

	public static BrowserActivity start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	public static void idle(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// Runs the action and tells whether it called System.exit (trapped, so the test JVM goes on).
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action) {
		// A local class means the catch below can only take the exception this trap throws.
		class ExitTrap extends SecurityException {
		}
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission lets the action run normally and lets the finally
			// block put the previous manager back.
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// Throwing here stops System.exit before the JVM halts.
				throw new ExitTrap();
			}
		});
		try {
			action.run();
			return false;
		} catch (ExitTrap exit) {
			return true;
		} finally {
			// Restored on every path so that later tests run without the trap.
			System.setSecurityManager(previous);
		}
	}

	// External storage as on a device: a volume the app manages, the public folders under the storage root.
	public static void storage() {
		Path root = ShadowEnvironment.addExternalDir("sdcard").toPath();
		ShadowEnvironment.setExternalStorageDirectory(root);
		ShadowEnvironment.setExternalStoragePublicDirectory(root);
	}

	// Runs the main looper until the work the app's own threads post there shows (10 s at most).
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 200 rounds of a 50 ms sleep plus 10 ms of looper time. On timeout
		// it returns quietly, so callers must assert the condition afterward.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(10);
		}
	}

	public static WebView engineView(BrowserActivity activity) {
		// For the X5 core this relies on getView returning an android WebView; otherwise the cast
		// throws.
		return activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
	}

	public static String loadedUrl(BrowserActivity activity) {
		// Reads the shadow's record of the last loadUrl call, not what the page navigated to
		// afterward.
		return Shadows.shadowOf(engineView(activity)).getLastLoadedUrl();
	}
}
