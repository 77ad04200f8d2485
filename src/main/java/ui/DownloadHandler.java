/*
 * Receives system web view download starts and passes each URL to a fresh thread, along with this
 * handler, from which the activity is later read.
 */
package ui;

import android.webkit.DownloadListener;

import app.browser.BrowserActivity;
import app.webview.tasks.TaskRunner;

// System web view downloads: the URL is resolved off the main thread (TaskRunner kind 5)
public final class DownloadHandler implements DownloadListener {
	public final BrowserActivity activity;

	public DownloadHandler(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		new Thread(new TaskRunner(this, 5, url)).start();
	}
}
