/*
 * Drives the chrome-client callbacks of both cores, X5ChromeClient and BrowserChromeClient,
 * through the same scenarios. These are JS alert and confirm dialogs and how their buttons settle
 * the JsResult, camera and geolocation permission requests, and entering and leaving a fullscreen
 * custom view. Every outcome is appended as a word to the shared log, so one string comparison at
 * the end of each test checks both the order of events and which core answered.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.browser.AppTestBase;
import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.config.AppSettings;
import app.dialog.AppUtils2;
import listener.ButtonListener;

public class WebDialogsTest extends AppTestBase {
	/**
	 * FULLSCREEN equals WindowManager.LayoutParams.FLAG_FULLSCREEN (0x400) and is tested as a bit
	 * of the window's flags.
	 */
	static final int OK = 2131230858, CANCEL = 2131230894, MESSAGE = 2131230859, FULLSCREEN = 1024;
	/**
	 * JUnit makes a new instance for each test, so log starts empty in every one.
	 */
	final StringBuilder log = new StringBuilder();

	static Object chromeClient(BrowserActivity a) {
		// Uses the X5 view's client when x5WebView is set, else the client the shadow of the
		// system WebView was given.
		return a.x5WebView != null ? a.x5WebView.getWebChromeClient() : Shadows.shadowOf(a.systemWebView).getWebChromeClient();
	}

	// The page's alert or confirm as the running core's engine fires it; clicks a button of the dialog shown
	Dialog answer(BrowserActivity a, boolean confirm, String message, int button) {
		Object client = chromeClient(a);
		// sys stays null on the X5 path, whose anonymous result logs both answers itself. On the
		// platform path only a confirm reaches the receiver lambda, so a cancel is read back from
		// the shadow's wasCancelled after the click.
		android.webkit.JsResult sys = null;
		if (client instanceof X5ChromeClient) {
			com.tencent.smtt.export.external.interfaces.JsResult result = new com.tencent.smtt.export.external.interfaces.JsResult() {
				public void confirm() { log.append("ok "); }
				public void cancel() { log.append("cancel "); }
			};
			if (confirm) ((X5ChromeClient) client).onJsConfirm(a.x5WebView, "", message, result);
			else ((X5ChromeClient) client).onJsAlert(a.x5WebView, "", message, result);
		} else {
			sys = new android.webkit.JsResult(r -> log.append("ok "));
			if (confirm) ((BrowserChromeClient) client).onJsConfirm(a.systemWebView, "", message, sys);
			else ((BrowserChromeClient) client).onJsAlert(a.systemWebView, "", message, sys);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		if (sys != null && Shadows.shadowOf(sys).wasCancelled())
			log.append("cancel ");
		return dialog;
	}

	@Test
	public void jsAlertShowsPageMessageAndOkConfirms() {
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			// The markup must come back as literal text, so the dialog shows the page's message
			// unformatted. OK must also close the dialog.
			Dialog dialog = answer(start(), false, "Sizes: a<b, <b>bold</b>", OK);
			assertEquals("Sizes: a<b, <b>bold</b>", ((TextView) dialog.findViewById(MESSAGE)).getText().toString());
			assertFalse(dialog.isShowing());
		}
		assertEquals("ok ok ", log.toString());
	}

	@Test // the JsResult modes as both chrome clients place them: alert cancel, confirm OK, confirm cancel
	public void jsResultModes() {
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			BrowserActivity a = start();
			answer(a, false, "a", CANCEL);
			answer(a, true, "b", OK);
			answer(a, true, "c", CANCEL);
		}
		// For each core: the alert cancelled gives "cancel", the confirm with OK gives "ok", and
		// the confirm cancelled gives "cancel".
		assertEquals("cancel ok cancel cancel ok cancel ", log.toString());
	}

	@Test
	public void webPermissionRequestsGrantedAndGeolocationAnswered() {
		String[] camera = { android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE };
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			BrowserActivity a = start();
			Object client = chromeClient(a), request;
			if (x5) {
				// Each request object logs a grant with its core's tag and the first granted
				// resource, and a refusal as "deny".
				request = new com.tencent.smtt.export.external.interfaces.PermissionRequest() {
					public Uri getOrigin() { return Uri.parse("http://localhost:8080/"); }
					public String[] getResources() { return camera; }
					public void grant(String[] r) { log.append("x5 ").append(r[0]).append(' '); }
					public void deny() { log.append("deny "); }
				};
				((X5ChromeClient) client).onPermissionRequest((com.tencent.smtt.export.external.interfaces.PermissionRequest) request);
				((X5ChromeClient) client).onGeolocationPermissionsShowPrompt("http://localhost:8080",
						(origin, allow, retain) -> log.append(origin).append(' ').append(allow).append(' '));
				Dialog prompt = ShadowDialog.getLatestDialog();
				assertTrue(((TextView) prompt.findViewById(MESSAGE)).getText().toString().contains("localhost"));
				// CANCEL on the geolocation prompt must call the callback again with false for the
				// same origin.
				prompt.findViewById(CANCEL).performClick();
			} else {
				request = new android.webkit.PermissionRequest() {
					public Uri getOrigin() { return Uri.parse("http://localhost:8080/"); }
					public String[] getResources() { return camera; }
					public void grant(String[] r) { log.append("sys ").append(r[0]).append(' '); }
					public void deny() { log.append("deny "); }
				};
				((BrowserChromeClient) client).onPermissionRequest((android.webkit.PermissionRequest) request);
			}
			idle(10);
			// the runtime-permission step kinds 6/7 take when a resource's permission name is found (the names are
			// hidden): without the camera permission it is asked for and the page is denied, with it the page is granted
			AppUtils2.verifyPermissions(a, new ButtonListener(x5 ? 18 : 17, request), Manifest.permission.CAMERA);
			ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(a).getLastRequestedPermission();
			assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
			assertEquals(1, asked.requestCode);
			Shadows.shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
			AppUtils2.verifyPermissions(a, new ButtonListener(x5 ? 18 : 17, request), Manifest.permission.CAMERA);
			Shadows.shadowOf(a.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		}
		// X5's own default grants the prompt; the dialog's DialogClickListener 0 then answers no
		assertEquals("x5 " + camera[0] + " http://localhost:8080 true http://localhost:8080 false deny x5 " + camera[0]
				+ " sys " + camera[0] + " deny sys " + camera[0] + " ", log.toString());
	}

	@Test
	public void fullscreenVideoCoversWindowAndBackKeyLeavesIt() {
		// With the popup menu enabled, entering fullscreen must open popupMenu, and it must be
		// closed once 3100 ms have been idled.
		AppSettings.showPopupMenu = true;
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			BrowserActivity a = start();
			Object client = chromeClient(a);
			View video = new View(a);
			if (x5) ((X5ChromeClient) client).onShowCustomView(video, () -> log.append("hidden "));
			else ((BrowserChromeClient) client).onShowCustomView(video, () -> log.append("hidden "));
			// The video is attached to the decor view, while webContainer and the view with this
			// id are hidden and the fullscreen flag is set.
			assertSame(a.getWindow().getDecorView(), video.getParent());
			assertEquals(View.GONE, a.webContainer.getVisibility());
			assertEquals(View.GONE, a.findViewById(2131230896).getVisibility());
			assertTrue((a.getWindow().getAttributes().flags & FULLSCREEN) != 0);
			assertTrue(MainApplication.initialized);
			assertTrue(a.popupMenu.isShowing());
			idle(3100);
			assertFalse(a.popupMenu.isShowing());

			// Back clears the flag and restores the view with that id, but the video stays
			// attached and webContainer hidden until onHideCustomView. That call detaches the
			// video and shows the container again. The custom-view callback is logged once per
			// core.
			exits(() -> a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertFalse(MainApplication.initialized);
			assertEquals(0, a.getWindow().getAttributes().flags & FULLSCREEN);
			assertEquals(View.VISIBLE, a.findViewById(2131230896).getVisibility());

			if (x5) ((X5ChromeClient) client).onHideCustomView();
			else ((BrowserChromeClient) client).onHideCustomView();
			assertNull(video.getParent());
			assertEquals(View.VISIBLE, a.webContainer.getVisibility());
		}
		assertEquals("hidden hidden ", log.toString());
	}
}
