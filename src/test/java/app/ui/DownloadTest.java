/*
 * Drives the download path in Robolectric against a local JDK HttpServer that answers every path
 * with a 13-byte PDF body and an attachment Content-Disposition naming report.pdf. Tests enter
 * through the engine's download listener for both cores and through UrlCheckTask directly. They
 * follow the confirm dialog, the overlay, the saved-file dialog and the intent that opens the
 * file, as well as the storage-permission dialog and the short file name shown for various URLs. A
 * new server on a free port is started before each test and stopped after it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.AppTestBase;
import app.browser.BrowserActivity;
import app.config.AppSettings;
import app.dialog.AppUtils;

public class DownloadTest extends AppTestBase {
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port; url() reads the chosen one back from
		// getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "%PDF-1.4 body".getBytes();
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.pdf\"");
			// A positive length equal to the body makes the response fixed-length, so "%PDF-1.4
			// body" arrives whole and matches the file asserted later.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	// The page's download link -> the core's download listener -> resolveUrl off the main thread; past its
	// hidden-prefix branch (always taken, hidden strings are ""): headers -> UrlCheckTask's dialog -> download -> open.
	@Test
	public void downloadsAFileAndOpensIt() throws Exception {
		storage();
		String url = url("/get?id=9");
		// Each pass switches AppSettings.useX5Core before start(), so both cores' download
		// listeners are driven with the same URL and must give the same result.
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			BrowserActivity activity = start();
			shadowOf(engineView(activity)).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 13);
			// On this path the engine ends up reporting the URL concatenated with itself; the wait
			// lasts until the background work has reached the page.
			await(() -> (url + url).equals(loadedUrl(activity)));
			assertEquals(url + url, loadedUrl(activity));
			assertEquals(activity.getString(2131492939), ShadowToast.getTextOfLatestToast());
		}
		BrowserActivity activity = start();
		// the JDK server sends the header name as Content-disposition
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		// The header list's toString, brackets included, is stored under the URL. The UrlCheckTask
		// run next takes the file name report.pdf from it, as the confirm message shows.
		AppUtils.storeParsedValue(url, connection.getHeaderFields().get("Content-disposition").toString());
		connection.disconnect();
		new UrlCheckTask(activity, activity, url).run();
		MessageDialog confirm = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(String.format(activity.getString(R.string.dialog_confirm_download_url_format), "report.pdf"),
				confirm.htmlMessage);
		// The button with this view id on the confirm dialog must show the overlay, and its
		// secondary button must hide it again. The await below then waits for the AlertDialog that
		// follows the write.
		confirm.findViewById(2131230858).performClick();
		assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
		activity.secondaryButton.performClick();
		assertEquals(View.GONE, activity.overlayView.getVisibility());
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// The file lands in the public Downloads folder under the header's name. Its content
		// equals the server body, and the status text has reached "100%".
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
		assertEquals("%PDF-1.4 body", new String(Files.readAllBytes(file.toPath())));
		assertEquals("100%", activity.statusText.getText().toString());
		AlertDialog saved = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(String.format(activity.getString(2131492916), file), shadowOf(saved).getMessage());
		// The negative button starts the viewer. idle(10) runs the posted work first, then the
		// started intent must carry a content URI ending in Download/report.pdf and the PDF MIME
		// type.
		saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("content://app.browser.core/external/Download/report.pdf", open.getData().toString());
		assertEquals("application/pdf", open.getType());
	}

	// Downloads off: the toast; resolveUrl's false hands the URL to async.TaskRunner 10/11, which loads it in the page.
	@Test
	public void downloadsOffShowTheToastAndLoadTheUrlWithEitherCore() throws Exception {
		// With resolveIntents off, the page ends up loading the plain URL, not the doubled form of
		// the first test.
		AppSettings.resolveIntents = false;
		String url = url("/page");
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			BrowserActivity activity = start();
			shadowOf(engineView(activity)).getDownloadListener().onDownloadStart(url, "", "", "text/html", 0);
			await(() -> url.equals(loadedUrl(activity)));
			assertEquals(url, loadedUrl(activity));
			assertEquals(activity.getString(2131492924), ShadowToast.getTextOfLatestToast());
		}
	}

	// Without the storage grant UrlCheckTask shows the permission dialog (its OK opens the setting), no confirm.
	@Test
	public void confirmWaitsForTheStoragePermission() {
		storage();
		BrowserActivity activity = start();
		// Switching this app-op to MODE_IGNORED after storage() withdraws the all-files grant.
		// UrlCheckTask must then show the permission AlertDialog instead of the confirm, and its
		// positive button must open the all-files-access settings screen.
		shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
		new UrlCheckTask(activity, activity, url("/a.pdf")).run();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(2131492919), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent setting = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, setting.getAction());
	}

	// The confirm dialog's short name: the kept header name, else cut from the URL at an image or media extension
	// (a hash of the URL where a query follows), at most 30 chars from the URL and 40 shown.
	@Test
	public void confirmShowsAShortFileName() {
		storage();
		BrowserActivity activity = start();
		String name = "a-very-long-name-of-a-report-kept-from-its-header.pdf";
		AppUtils.storeParsedValue("http://h/kept", "[attachment; filename=\"" + name + "\"]");
		// In the first case the stored name is 53 characters, so ".." plus its last 40 is
		// expected. "Photo.JPG?w=1" is lower-cased and cut after the extension, while
		// "get?f=clip.mp3" has a query and gets a 26-character hash plus ".mp3". "dl?id=7" has no
		// image or media extension and is kept as it stands. A 40-character path is kept to its
		// first 30.
		String[][] cases = { { "http://h/kept", ".." + name.substring(name.length() - 40) },
				{ "http://h/a/Photo.JPG?w=1", "photo.jpg" }, { "http://h/a/b/song.mp3", "song.mp3" },
				{ "http://h/get?f=clip.mp3", "2ced991f6b93985e1fc04ac93d.mp3" }, { "http://h/dl?id=7", "dl?id=7" },
				{ "http://h/" + "n".repeat(40), "n".repeat(30) } };
		for (String[] c : cases) {
			new UrlCheckTask(activity, activity, c[0]).run();
			assertEquals(c[0], String.format(activity.getString(R.string.dialog_confirm_download_url_format), c[1]),
					((MessageDialog) ShadowDialog.getLatestDialog()).htmlMessage);
		}
	}
}
