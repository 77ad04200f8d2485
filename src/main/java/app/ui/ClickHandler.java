/*
 * Has two modes. Mode 0 treats target as a URL and downloads it on a new thread, with percent or
 * KB progress in the activity's status text; when done it hides the overlay and passes the file to
 * TaskRunner mode 8. Mode 1 treats target as an EditText, copies its text to the clipboard and
 * shows it in a toast.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser.BrowserActivity;
import app.dialog.AppUtils;
import app.webview.tasks.TaskRunner;

// Mode 0: downloads the confirmed URL into the Download folder; mode 1: copies the field's text
public final class ClickHandler implements View.OnClickListener {
	public final BrowserActivity activity;
	public final Object target;
	public final int mode;

	public ClickHandler(BrowserActivity activity, Object target, int mode) {
		this.activity = activity;
		this.target = target;
		this.mode = mode;
	}

	@Override
	public final void onClick(View view) {
		if (mode == 0) {
			final String url = (String) target;
			// Android forbids network I/O on the main thread, so the download runs on its own
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					download(url);
				}
			}).start();
			return;
		}
		String text = ((EditText) target).getText().toString();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text also serves as the clip label.
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public final void download(String url) {
		// Captured in a final local so the anonymous UI runnables below can use it.
		final BrowserActivity activity = this.activity;
		String name = null;
		if (AppUtils.parsedValues != null)
			name = (String) AppUtils.parsedValues.get(url);
		if (name == null || name.equals(""))
			name = Uri.parse(url).getLastPathSegment();
		if (name == null)
			name = "download";
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		// A file with the same name in Download is overwritten.
		final File file = new File(dir, name);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no length, which switches progress from percent to
			// kilobytes.
			long total = connection.getContentLengthLong();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			String shown = "";
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// For example, 500 bytes of 2000 gives "25%"; with an unknown length, 3072 bytes
				// gives "3 KB".
				final String status = total > 0 ? done * 100 / total + "%" : done / 1024 + " KB";
				// A UI update is posted only when the text changes, not once for every 8 KB chunk.
				if (!status.equals(shown)) {
					shown = status;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.statusText.setText(status);
						}
					});
				}
			}
			out.close();
			in.close();
			connection.disconnect();
		} catch (Exception e) {
			final String message = e.toString();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The overlay is hidden on failure too, so the download screen never stays
					// stuck.
					activity.overlayView.setVisibility(View.GONE);
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.overlayView.setVisibility(View.GONE);
				// Runs on the UI thread, and only after the streams are closed and the file is
				// complete.
				new TaskRunner(file, 8, activity).run();
			}
		});
	}
}
