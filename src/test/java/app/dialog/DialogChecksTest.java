/*
 * Tests the update check, the activation dialog, the result dialogs' buttons and DialogActivity's
 * closing messages in the started browser. A local HttpServer serves the update XML and counts
 * requests in hits, which is how a test tells whether a fetch happened, and stopServer frees the
 * port after each test. Where a dialog's buttons cannot be reached through the app flow, the test
 * builds an AlertDialog with the same listeners and clicks them directly.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.AppTestBase;
import app.browser.BrowserActivity;
import app.browser.main.dialog.activity.DialogActivity;
import app.config.AppSettings;
import app.ui.DialogActionListener;
import app.ui.DialogClickHandler;
import app.web.DialogClickListener;

public class DialogChecksTest extends AppTestBase {
	/**
	 * Incremented on the server's own thread and read by the test thread, hence atomic.
	 */
	final AtomicInteger hits = new AtomicInteger();
	HttpServer server;

	// The update XML on 127.0.0.1 (its tag names are hidden strings, so these are examples)
	String serveUpdateXml() throws Exception {
		byte[] xml = "<update><version>99</version><cancel>true</cancel><url>http://localhost:8080/app.apk</url></update>".getBytes();
		// Port 0 lets the system choose a free port, and the URL returned carries the actual one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update.xml", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, xml.length);
			exchange.getResponseBody().write(xml);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/update.xml";
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	@Test
	public void updateCheckFetchesUpdateUrlAndItsDialogButtonsAct() throws Exception {
		AppSettings.updateCheckEnabled = true;
		AppSettings.updateUrl = serveUpdateXml();
		BrowserActivity activity = start();
		// The check runs off the main thread, so this polls up to 100 times 50 ms, about five
		// seconds, for the first request.
		for (int i = 0; i < 100 && hits.get() == 0; i++)
			Thread.sleep(50);
		// Starting the activity fetches the update file exactly once.
		assertEquals(1, hits.get());
		// the dialog for another version hangs on the hidden tag names: its buttons as UpdateChecker sets them
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		UpdateChecker checker = new UpdateChecker(false, activity, AppSettings.updateUrl);
		// Button -1 is positive and -2 negative; DialogClickListener in mode 1 opens the APK URL
		// in another activity.
		dialog.setButton(-1, "OK", new DialogClickListener(checker, "http://localhost:8080/app.apk", 1));
		dialog.setButton(-2, "Cancel", new DialogClickHandler(2, "")); // the XML's cancel value equal to the hidden text
		dialog.show();
		dialog.getButton(-1).performClick();
		idle(10);
		assertEquals("http://localhost:8080/app.apk", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
		// With "no" as its text, the same negative click leaves the app running, while the
		// dialog's own handler ends it.
		assertFalse(exits(() -> new DialogClickHandler(2, "no").onClick(dialog, -2)));
		assertTrue(exits(() -> {
			dialog.getButton(-2).performClick();
			idle(10);
		}));
	}

	@Test // once a day unless forced: the day of the last check is kept in preferences
	public void updateCheckOncePerDayUnlessForced() throws Exception {
		String url = serveUpdateXml();
		BrowserActivity activity = start();
		// Without force, the second run finds the day already stored and makes no request.
		new UpdateChecker(false, activity, url).run();
		new UpdateChecker(false, activity, url).run();
		assertEquals(1, hits.get());
		// Forcing skips the day check, so the third run fetches again.
		new UpdateChecker(true, activity, url).run();
		assertEquals(2, hits.get());
	}

	@Test // the check is in force from the start and nothing passes it
	public void activationDialogShowsDeviceIdAndLetsNoCodePass() {
		AppSettings.expiryCheckEnabled = true;
		AppSettings.expiryMessage = "Activate this copy";
		BrowserActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout form = (LinearLayout) Shadows.shadowOf(dialog).getView();
		assertEquals("Activate this copy", ((TextView) form.getChildAt(0)).getText().toString());
		// The form's children at 0, 2 and 4 are the message, the device id field and the code
		// entry.
		EditText deviceId = (EditText) form.getChildAt(2);
		assertEquals(AppUtils2.getDeviceId(activity), deviceId.getText().toString());
		// Clicking the device id field copies its text to the clipboard.
		deviceId.performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(deviceId.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		((EditText) form.getChildAt(4)).setText("abcdef");
		// the code's digest name is hidden text: the check stops there (hash null) and stores nothing
		assertThrows(NullPointerException.class, () -> {
			dialog.getButton(-1).performClick();
			idle(10);
		});
		// The preferences stay empty, so no activation was recorded.
		assertTrue(activity.getPreferences(0).getAll().isEmpty());
		// Negative on the activation dialog ends the app.
		assertTrue(exits(() -> {
			dialog.getButton(-2).performClick();
			idle(10);
		}));
	}

	@Test // a code longer than six characters carries a day count (hex, x23) added to a hidden date; result dialogs
	public void activationDayCountAndResultDialogs() {
		BrowserActivity activity = start();
		EditText code = new EditText(activity), deviceId = new EditText(activity);
		deviceId.setText(AppUtils2.getDeviceId(activity));
		// 30 days times 23 is 690, which is 2b2 in hex, so the code becomes abcdef2b2, with the
		// count after the sixth character.
		code.setText("abcdef" + Integer.toHexString(30 * 23));
		DialogHandler check = new DialogHandler(code, activity, deviceId, "");
		assertThrows(IllegalArgumentException.class, () -> check.onClick(null, -1)); // new Date("")
		assertTrue(activity.getPreferences(0).getAll().isEmpty());
		StringBuilder exited = new StringBuilder();
		for (int mode : new int[] { 6, 7, 8 }) { // expired, activated, wrong code
			AlertDialog result = new AlertDialog.Builder(activity).create();
			result.setButton(-2, "OK", new DialogActionListener(mode));
			result.show();
			exited.append(exits(() -> {
				result.getButton(-2).performClick();
				idle(10);
			})).append(' ');
			assertFalse(result.isShowing());
		}
		// Modes 6 and 8 end the app; mode 7, activated, only closes its dialog.
		assertEquals("true false true ", exited.toString());
	}

	@Test
	public void dialogActivityClosedByMessages101And102WithToast() {
		StringBuilder toasts = new StringBuilder();
		// Message 101 with empty text, 101 with text, and 102 each finish the activity and show
		// exactly one toast.
		for (Object[] message : new Object[][] { { 101, "" }, { 101, "done" }, { 102, "done" } }) {
			// Each message finishes its activity, so every case starts a fresh one.
			DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
			assertTrue(activity.dialog.isShowing());
			int before = ShadowToast.shownToastCount();
			activity.handler.obtainMessage((Integer) message[0], message[1]).sendToTarget();
			idle(10);
			assertTrue(activity.isFinishing());
			assertFalse(activity.dialog.isShowing());
			toasts.append(ShadowToast.shownToastCount() - before).append(' ');
		}
		assertEquals("1 1 1 ", toasts.toString());
	}
}
