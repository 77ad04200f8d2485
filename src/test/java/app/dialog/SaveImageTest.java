/*
 * Tests saving an image from a long press with either core. The long-click listener reads the web
 * view's hit test result and offers a folder choice. The chosen entry fetches or decodes the
 * image, writes it to public storage and confirms with a toast. A local server answers every path
 * with the same bytes, and each save compares the written file against them.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.browser.AppTestBase;
import app.browser.BrowserActivity;
import app.browser.R;
import app.config.AppSettings;

public class SaveImageTest extends AppTestBase {
	/**
	 * A short byte array used as the image body; it is served and expected back unchanged.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13 };

	// The long press as the view hands it on (the engine's provider stands in for the view's own under Robolectric)
	private static boolean longPress(WebView view) {
		return shadowOf(view).getOnLongClickListener().onLongClick(view);
	}

	// Long-presses the image at url; chooses item (if the dialog shows) and waits for the saved file in folder.
	private static File save(BrowserActivity activity, int type, String url, int item, String folder) throws Exception {
		// Clearing toasts first makes the wait below end on this save's toast, not on an earlier
		// one.
		ShadowToast.reset();
		WebView view = engineView(activity);
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
		assertTrue(longPress(view));
		// The item picks the target folder, and the caller passes the folder it expects for that
		// item.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The save finishes asynchronously, and its toast marks the end.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
		// Exactly one file is expected, so each folder used must be empty beforehand.
		assertEquals(1, files.length);
		assertEquals(String.format(activity.getString(R.string.str_save_message), files[0]),
				ShadowToast.getTextOfLatestToast());
		assertArrayEquals(PNG, Files.readAllBytes(files[0].toPath()));
		return files[0];
	}

	// A long press on a page's image (X5 ImageLongClickListener, system WebLongClick): the choice dialog,
	// a choice runs SaveImageTask, which fetches the image and writes it, typed, to the chosen folder; the toast.
	@Test
	public void savesALongPressedImageWithEitherCore() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, PNG.length);
			exchange.getResponseBody().write(PNG);
			exchange.close();
		});
		server.start();
		storage();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image?id=11";
			AppSettings.useX5Core = true;
			assertTrue(save(start(), HitTestResult.IMAGE_TYPE, url, 0, Environment.DIRECTORY_PICTURES).getName()
					.endsWith(".png"));
			AppSettings.useX5Core = false;
			// Item 2 with the system core saves to DCIM, where item 0 saved to Pictures.
			save(start(), HitTestResult.SRC_IMAGE_ANCHOR_TYPE, url, 2, Environment.DIRECTORY_DCIM);
		} finally {
			server.stop(0);
		}
	}

	// No image under the finger: not handled; saving images off: handled, no dialog; a data: image is decoded.
	@Test
	public void longPressRules() throws Exception {
		storage();
		BrowserActivity activity = start();
		WebView view = engineView(activity);
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(HitTestResult.SRC_ANCHOR_TYPE, "http://h/"));
		// A link that is not an image leaves the long press unhandled.
		assertFalse(longPress(view));
		AppSettings.saveImageEnabled = false;
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(HitTestResult.IMAGE_TYPE, "http://h/a.png"));
		assertTrue(longPress(view));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppSettings.saveImageEnabled = true;
		// The data: URL carries the same bytes in Base64; they are decoded rather than fetched
		// and, with item 1, saved to Downloads.
		save(activity, HitTestResult.IMAGE_TYPE, "data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP), 1,
				Environment.DIRECTORY_DOWNLOADS);
	}
}
