/*
 * Runs on a Handler and posts itself again every 2000 ms, so one post keeps it going until the
 * activity is finishing.
 */
package app.ui;

import android.os.Handler;

import app.browser.BrowserActivity;

// Clears the clipboard every 2 s while the activity runs
public final class RepeatingTask implements Runnable {
	public final BrowserActivity activity;
	public final Handler handler;
	public final int mode;

	public RepeatingTask(BrowserActivity activity, Handler handler, int mode) {
		this.activity = activity;
		this.handler = handler;
		this.mode = mode;
	}

	@Override
	public final void run() {
		// Once the activity is finishing, it returns without posting again, which ends the loop.
		if (activity.isFinishing())
			return;
		activity.clearClipboard();
		// Each run schedules the next one, so posting the task twice would make it run twice as
		// often.
		handler.postDelayed(this, 2000L);
	}
}
