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

	public static WebView engineView(BrowserActivity activity) {
		return activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
	}

	public static String loadedUrl(BrowserActivity activity) {
		return Shadows.shadowOf(engineView(activity)).getLastLoadedUrl();
	}
}
