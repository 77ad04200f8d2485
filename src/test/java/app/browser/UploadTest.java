/*
 * Exercises the page's file-upload path: a core's chrome client asks for a file, the app shows a
 * source menu, the chosen item starts an activity for a result, and the returned result reaches
 * the page's ValueCallback. The callback appends to received, so each flow is read back with
 * received.remove(0), and any leftover value would shift the later checks.
 */
package app.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import alert.AlertDialogImpl;
import app.config.AppSettings;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class UploadTest extends AppTestBase {
	// Every value the page callback gets, in order; a null entry stands for a cancelled choice.
	private final List<Object> received = new ArrayList<>();
	// A raw ValueCallback lets one callback take both a Uri and a Uri[], which is why the
	// unchecked warnings are suppressed.
	private final ValueCallback callback = received::add;
	private final Uri file = Uri.parse("content://media/file/12");

	// The page's file input through the core's chrome client (X5 single-Uri openFileChooser when single), then the
	// source menu's item (0 camera, 1 files, 2 cancel); returns the activity started for a result.
	private IntentForResult choose(BrowserActivity activity, boolean single, int item) {
		// A null x5WebView means the system core was built, and its chrome client is reached
		// through the shadow.
		if (activity.x5WebView == null)
			shadowOf(activity.systemWebView).getWebChromeClient().onShowFileChooser(activity.systemWebView, callback, null);
		else if (single)
			activity.x5WebView.getWebChromeClient().openFileChooser(callback, "", "");
		else
			activity.x5WebView.getWebChromeClient().onShowFileChooser(activity.x5WebView, callback, null);
		((AlertDialogImpl) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, item, item);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private Object result(BrowserActivity activity, IntentForResult started, int code, Intent data) {
		// The result goes back to the activity, which passes it on to the stored callback; its
		// value is taken from the front of received.
		shadowOf(activity).receiveResult(started.intent, code, data);
		return received.remove(0);
	}

	// A page's file input -> the source menu -> files -> the chooser's pick reaches the page's callback.
	@Test
	public void uploadsAChosenFileWithEitherCore() {
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			BrowserActivity activity = start();
			// Item 1 is files; the multi-file callback expects an array even for a single pick.
			IntentForResult chooser = choose(activity, false, 1);
			assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
			assertArrayEquals(new Uri[] { file },
					(Uri[]) result(activity, chooser, Activity.RESULT_OK, new Intent().setData(file)));
		}
	}

	// Per core and callback: the camera (11) hands the photo's content Uri, the chooser (10000) the pick (several
	// through ClipData); a cancelled result, the menu's cancel item and a cancelled menu hand null.
	@Test
	public void fileCallbacksPerCoreAndResult() {
		BrowserActivity x5 = start();
		IntentForResult camera = choose(x5, true, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent carries the output Uri the photo is written to; only the folder part
		// is fixed, while the IMG_ name varies.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content://app.browser.core/external_files/Pictures/", photo.toString().replaceAll("IMG_.*", ""));
		// With the single-Uri callback, a camera result without data hands back that output Uri
		// itself.
		assertEquals(photo, result(x5, camera, Activity.RESULT_OK, null));
		Object photos = result(x5, choose(x5, false, 0), Activity.RESULT_OK, null);
		// With the array callback, the camera result becomes a one-element array holding
		// pendingUri.
		assertArrayEquals(new Uri[] { x5.pendingUri }, (Uri[]) photos);
		assertEquals(file, result(x5, choose(x5, true, 1), Activity.RESULT_OK, new Intent().setData(file)));
		// A cancelled chooser result hands null, not an empty array.
		assertNull(result(x5, choose(x5, false, 1), Activity.RESULT_CANCELED, null));
		AppSettings.useX5Core = false;
		BrowserActivity system = start();
		photos = result(system, choose(system, false, 0), Activity.RESULT_OK, null);
		assertArrayEquals(new Uri[] { system.pendingUri }, (Uri[]) photos);
		Intent two = new Intent();
		// Two picks arrive as ClipData items, and the array handed on keeps their order.
		two.setClipData(new ClipData("", new String[0], new ClipData.Item(file)));
		two.getClipData().addItem(new ClipData.Item(photo));
		assertArrayEquals(new Uri[] { file, photo },
				(Uri[]) result(system, choose(system, false, 1), Activity.RESULT_OK, two));
		// Item 2 cancels: no activity starts, yet the callback is still answered with null.
		assertNull(choose(system, false, 2));
		assertNull(received.remove(0));
		shadowOf(system.systemWebView).getWebChromeClient().onShowFileChooser(system.systemWebView, callback, null);
		// Cancelling the menu itself also answers the callback exactly once, with null.
		ShadowDialog.getLatestDialog().cancel();
		idle(10);
		assertEquals(1, received.size());
		assertNull(received.get(0));
	}

	// FileChooserActivity: its web view's FileChooserClient opens the chooser; the picks go to the page's callbacks.
	@Test
	public void fileChooserActivityHandsThePicks() {
		FileChooserActivity activity = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
		WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.getWebChromeClient().onShowFileChooser(view, callback, null);
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		// FileChooserActivity uses the same request code 10000 as the browser's files item.
		assertEquals(10000, chooser.requestCode);
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] { file }, (Uri[]) received.remove(0));
		view.getWebChromeClient().openFileChooser(callback, "", ""); // the single-file callback gets the one Uri
		chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, received.remove(0));
	}
}
