/*
 * Shows the stored message as a long toast with the activity as context when run; the kind 0 case
 * and the default case make the same toast, so kind does not change the result.
 */
package app.ui2;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
	public final int kind;
	public final Activity activity;

	public final String message;

	public ToastRunnable(final Activity activity, final String message, final int kind) {
		this.kind = kind;
		this.activity = activity;
		this.message = message;
	}


	@Override
	public final void run() {
		switch (kind) {
		case 0:
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			return;

		default:
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			return;
		}
	}
}
