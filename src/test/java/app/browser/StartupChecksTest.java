/*
 * Drives the browser activity's startup checks through AppSettings flags that are set before
 * start(): the notice dialog, the permission request with analytics setup, the parsing of
 * permissionFlags, and the two TaggedText tags posted on the EventBus. Each test reads its results
 * from Robolectric shadows, so it sees only what the activity asked the framework to do.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.AppSettings;
import app.dialog.TaggedText;

public class StartupChecksTest extends AppTestBase {

	@Test
	public void startupNoticeOpensItsLinkAndExitsUnlessCancelable() {
		AppSettings.showAlertDialog = true;
		AppSettings.alertMessage = "Service notice";
		AppSettings.alertUrl = "http://localhost:8080/notice";
		AppSettings.alertCancelable = false;
		BrowserActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Service notice", Shadows.shadowOf(dialog).getMessage());
		// The positive button starts a VIEW intent for alertUrl, and the dialog is no longer
		// showing afterwards.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(AppSettings.alertUrl, opened.getDataString());
		assertFalse(dialog.isShowing());
		// The negative button of a non-cancelable notice ends the app, which exits() reports as
		// true.
		assertTrue(exits(() -> {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle(10);
		}));
	}

	@Test
	public void startupPermissionsRequestedAndUmengInitialised() {
		AppSettings.analyticsEnabled = true;
		AppSettings.umengKey = "5f0a1b2c3d4e5f6a7b8c9d0e";
		BrowserActivity activity = start();
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
		// Request code 1 marks the startup request, and six entries means all four groups were
		// asked for.
		assertEquals(1, request.requestCode);
		assertEquals(6, request.requestedPermissions.length); // storage 2, camera, audio, location 2 (names hidden)
		assertTrue(UMConfigure.getInitStatus());
		assertEquals(AppSettings.umengKey, UMConfigure.sAppkey);
	}

	@Test // permissionFlags: four booleans (storage, camera, audio, location); any other count asks for nothing
	public void permissionFlagsParsing() {
		AppSettings.analyticsEnabled = true;
		BrowserActivity activity = start();
		StringBuilder counts = new StringBuilder();
		for (String flags : new String[] { "true,false,false,true", "false,TRUE,true,false", "true,true,true", "false,false,false,false" }) {
			AppSettings.permissionFlags = flags;
			// The shadow keeps returning the same request object until a new one is made, so an
			// unchanged reference counts as no request.
			Object before = Shadows.shadowOf(activity).getLastRequestedPermission();
			activity.initAnalytics();
			ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
			counts.append(request == before ? 0 : request.requestedPermissions.length).append(' ');
		}
		// Traced: storage plus location gives 2 + 2 = 4; camera plus audio gives 2, with TRUE read
		// regardless of case; three flags and four false flags each give none.
		assertEquals("4 2 0 0 ", counts.toString());
	}

	@Test // TaggedText 33221 loads its URL; 332341 (fullscreen video) closes the popup menu after a while
	public void busMessages() {
		BrowserActivity activity = start();
		TaggedText load = new TaggedText(33221);
		load.text = "http://localhost:8080/from-bus";
		EventBus.getDefault().post(load);
		// The URL is checked with no idling, so the post loads it before it returns.
		assertEquals(load.text, loadedUrl(activity));
		activity.popupMenu.showAsDropDown(activity.findViewById(R.id.menu_image));
		EventBus.getDefault().post(new TaggedText(332341));
		// The menu still shows after 2000 ms and is closed by 3100 ms, so the delay falls between
		// the two.
		idle(2000);
		assertTrue(activity.popupMenu.isShowing());
		idle(1100);
		assertFalse(activity.popupMenu.isShowing());
	}
}
