/*
 * Checks DownloadTask from both ends. A Base64 data: URL passed to the JS bridge's down must end
 * up as a file with the same bytes, a save toast and a media-scan broadcast for that file. The
 * private baseName helper is called by reflection over path edge cases, null included.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.browser.AppTestBase;
import app.browser.BrowserActivity;
import app.browser.R;

public class DownloadTaskTest extends AppTestBase {

	// The page hands a data: URL to the JS bridge's down(url, name) -> DownloadTask: the Base64 body to the
	// named file, its type from its first bytes, the toast, the media scan. Hidden strings are "": the folder prefix
	// puts the file in the working directory and the suffix that asks for the type matches every name, whose
	// type is put between all its characters.
	@Test
	public void savesADataUrlThroughTheBridge() throws Exception {
		// The first eight bytes equal the png signature in FileTypeDetectorTest, so the saved
		// file's type comes out as png.
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13 };
		// replace("", s) puts s before every character and at the end; for example
		// "ab".replace("", ".png") is ".pnga.pngb.png". That is the name the file is expected
		// under.
		String saved = "pic.png".replace("", ".png");
		storage();
		BrowserActivity activity = start();
		JsBridge bridge = (JsBridge) shadowOf(engineView(activity)).getJavascriptInterface("");
		try {
			// NO_WRAP keeps the Base64 on one line, so the data URL holds no line breaks.
			bridge.down("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "images/pic.png");
			assertArrayEquals(png, Files.readAllBytes(new File(saved).toPath()));
			assertEquals(String.format(activity.getString(R.string.str_save_message), saved),
					ShadowToast.getTextOfLatestToast());
			List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
			Intent scan = broadcasts.get(broadcasts.size() - 1);
			assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
			assertEquals(Uri.fromFile(new File(saved)), scan.getData());
		} finally {
			new File(saved).delete();
			new File("pic.png").delete();
		}
	}

	// baseName keeps the last part of the name the page gives; no name, ".", ".." or "/" give "".
	@Test
	public void baseNameKeepsTheLastPartOfTheName() throws Exception {
		// baseName is private, hence setAccessible. invoke with a null target works only because
		// the method is static.
		Method baseName = DownloadTask.class.getDeclaredMethod("baseName", String.class);
		baseName.setAccessible(true);
		String[][] cases = { { "a/b/c.txt", "c.txt" }, { "c", "c" }, { "../..", "" }, { ".", "" }, { "/", "" },
				{ "", "" }, { null, "" } };
		for (String[] c : cases)
			assertEquals(c[0], c[1], baseName.invoke(null, c[0]));
	}
}
