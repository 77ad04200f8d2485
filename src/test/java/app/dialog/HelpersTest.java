/*
 * Tests static helpers of AppUtils2 on a plain activity: size formatting, the device id,
 * permission checks, the shared toast and its use off the main thread, the cached request queue,
 * SearchKeyListener, and status bar icon colour chosen by luminance.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.browser.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void helpersFormatIdentifyCheckToastAndKeys() throws InterruptedException {
		// the number format and the unit names are hidden strings ("" at run time)
		assertEquals("", AppUtils2.formatSize(0));
		// 512 stays 512; 1536 / 1024 gives 1.5; 3 << 20 gives 3; 9 << 28, which is 2.25 times
		// 2^30, gives 2.25.
		assertEquals("512", AppUtils2.formatSize(512));
		assertEquals("1.5", AppUtils2.formatSize(1536));
		assertEquals("3", AppUtils2.formatSize(3L << 20));
		assertEquals("2.25", AppUtils2.formatSize(9L << 28));
		// the digest's name is hidden too: the id stays the android id plus the serial
		String androidId = Settings.Secure.getString(activity.getContentResolver(), StringDecoder.decodeTaggedBase64(AppUtils2.decodeText("")));
		assertEquals(androidId + Build.SERIAL, AppUtils2.getDeviceId(activity));

		Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Null and "" entries do not fail the check, but every real entry must be granted, so one
		// missing permission or a null context gives false.
		assertTrue(AppUtils2.checkPermissions(activity, new String[] { null, Manifest.permission.CAMERA, "" }));
		assertFalse(AppUtils2.checkPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }));
		assertFalse(AppUtils2.checkPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA }));
		assertFalse(AppUtils2.checkPermissions(null, new String[] { Manifest.permission.CAMERA }));

		AppUtils2.showToast(activity, "one");
		Toast toast = AppUtils2.toast;
		AppUtils2.showToast(activity, "two");
		// The toast object is reused: the second call changes its text instead of making a new
		// toast.
		assertSame(toast, AppUtils2.toast);
		assertEquals("two", ShadowToast.getTextOfLatestToast());
		// a thread with no message loop can't make a toast: it is shown on the main thread and the thread goes on
		AppUtils2.toast = null;
		Thread worker = new Thread(() -> AppUtils2.showToast(activity, "worker"));
		// As a daemon, the worker cannot keep the JVM alive, and join waits at most five seconds
		// for it.
		worker.setDaemon(true);
		worker.start();
		worker.join(5000);
		assertFalse(worker.isAlive());
		// The handed-off toast appears only once the main looper runs.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("worker", ShadowToast.getTextOfLatestToast());
		// Called on the main thread, runOnMainThread shows its text at once, without idling.
		AppUtils2.runOnMainThread(activity, "three");
		assertEquals("three", ShadowToast.getTextOfLatestToast());
		assertSame(AppUtils2.getRequestQueue(), AppUtils2.getRequestQueue());
		assertEquals(20, AppUtils2.getRequestQueue().mode);

		for (int kind = 0; kind < 2; kind++) {
			// Both kinds consume the search key and let back pass through.
			assertTrue(new SearchKeyListener(kind).onKey(null, KeyEvent.KEYCODE_SEARCH, null));
			assertFalse(new SearchKeyListener(kind).onKey(null, KeyEvent.KEYCODE_BACK, null));
		}
	}

	@Test
	public void statusBarIconsTurnDarkFromHalfLuminance() {
		Window window = activity.getWindow();
		// Grey 188 sits just above half luminance and 187 just below; pure green (0.7152) is above
		// half and pure red (0.2126) below.
		int[][] cases = { { Color.rgb(188, 188, 188), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }, { Color.rgb(187, 187, 187), 0 },
				{ Color.GREEN, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }, { Color.RED, 0 } };
		for (int[] c : cases) {
			AppUtils2.applyStatusBarColor(activity, c[0]);
			assertEquals(c[0], window.getStatusBarColor());
			assertEquals(c[1], window.getDecorView().getSystemUiVisibility());
		}
		// After the calls, the window draws system bar backgrounds, which a status bar colour
		// needs in order to show.
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
	}
}
