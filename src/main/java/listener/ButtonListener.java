/*
 * One listener class whose mode decides how its activity field is read. It is either the target
 * handed to a new download thread, or a pending web permission request that onResult answers.
 */
package listener;

import com.tencent.smtt.sdk.DownloadListener;

import app.webview.tasks.TaskRunner;

// Mode 16: X5 download listener (TaskRunner kind 4); 17/18: permission results of the chrome clients; 20: queue placeholder
public final class ButtonListener implements DownloadListener {
	public final int mode;
	/**
	 * Holds whatever the first constructor was given, such as the download target or a
	 * PermissionRequest; the boolean constructor leaves it null.
	 */
	public final Object activity;

	public ButtonListener(int mode, Object target) {
		this.mode = mode;
		this.activity = target;
	}

	public ButtonListener(int mode, boolean flag) {
		this.mode = mode;
		this.activity = null;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Every download start spawns its own thread, which keeps the follow-up work off the
		// calling thread.
		new Thread(new TaskRunner(this, 4, url)).start();
	}

	// Modes 17/18: the web page's request (system / X5) is granted when the runtime permission is, else denied
	public final void onResult(boolean granted) {
		// Modes other than 17 and 18 ignore the result entirely.
		if (mode == 17) {
			android.webkit.PermissionRequest request = (android.webkit.PermissionRequest) activity;
			// Granting getResources() grants every resource the page asked for, not a subset.
			if (granted)
				request.grant(request.getResources());
			else
				request.deny();
		} else if (mode == 18) {
			com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) activity;
			if (granted)
				request.grant(request.getResources());
			else
				request.deny();
		}
	}
}
