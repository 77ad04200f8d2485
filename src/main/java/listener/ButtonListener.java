package listener;

import com.tencent.smtt.sdk.DownloadListener;

import app.webview.tasks.TaskRunner;

// Mode 16: X5 download listener (TaskRunner kind 4); 17/18: permission results of the chrome clients; 20: queue placeholder
public final class ButtonListener implements DownloadListener {
	public final int mode;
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
		new Thread(new TaskRunner(this, 4, url)).start();
	}

	// TaskRunner kinds 6/7 grant the web request themselves right after verifyPermissions: nothing is left to do here
	public final void onResult(boolean granted) {
	}
}
