/*
 * Loads a download task's URL into the browser, reaching the BrowserActivity through the task's
 * target. Mode 10 reads the target as a ButtonListener, and any other mode reads it as a
 * DownloadHandler.
 */
package async;

import app.browser.BrowserActivity;
import listener.ButtonListener;
import ui.DownloadHandler;

// Fallback when resolveUrl finds no download: the URL of the download task (10: X5, 11: system) is loaded in the web view
public final class TaskRunner implements Runnable {
	public final int mode;
	public final Object payload;

	public TaskRunner(int mode, Object payload) {
		this.mode = mode;
		this.payload = payload;
	}

	@Override
	public final void run() {
		// The payload must be an app.webview.tasks.TaskRunner whose target type matches the mode,
		// or a cast here throws ClassCastException.
		app.webview.tasks.TaskRunner task = (app.webview.tasks.TaskRunner) payload;
		BrowserActivity activity;
		if (mode == 10)
			activity = (BrowserActivity) ((ButtonListener) task.target).activity;
		else
			activity = ((DownloadHandler) task.target).activity;
		activity.loadPageUrl((String) task.payload);
	}
}
