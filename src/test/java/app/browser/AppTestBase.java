package app.browser;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.config.AppSettings;

// Starts BrowserActivity as the manifest does and restores AppSettings after each test.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private final Map<Field, Object> settings = new HashMap<>();

	@Before
	public void saveSettings() throws Exception {
		for (Field field : AppSettings.class.getFields())
			if (Modifier.isStatic(field.getModifiers()))
				settings.put(field, field.get(null));
	}

	@After
	public void restoreSettings() throws Exception {
		for (Map.Entry<Field, Object> entry : settings.entrySet())
			entry.getKey().set(null, entry.getValue());
	}

	public static BrowserActivity start(Intent intent) {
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
		class ExitTrap extends SecurityException {
		}
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrap();
			}
		});
		try {
			action.run();
			return false;
		} catch (ExitTrap exit) {
			return true;
		} finally {
			System.setSecurityManager(previous);
		}
	}

	public static WebView engineView(BrowserActivity activity) {
		return activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
	}

	public static String loadedUrl(BrowserActivity activity) {
		return Shadows.shadowOf(engineView(activity)).getLastLoadedUrl();
	}
}
