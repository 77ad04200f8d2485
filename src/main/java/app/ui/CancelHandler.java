/*
 * Passes a cancelled file-source dialog on to the activity, so pending file callbacks get an
 * answer instead of hanging.
 */
package app.ui;

import android.content.DialogInterface;

import app.browser.BrowserActivity;

// Cancelling the file-source menu hands null to the page's file callbacks
public final class CancelHandler implements DialogInterface.OnCancelListener {
	public final BrowserActivity activity;

	public CancelHandler(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.cancelFileCallbacks();
	}
}
