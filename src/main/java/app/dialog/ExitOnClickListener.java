/*
 * Closes the dialog on click and, when built with cancelable false, then ends the whole process
 * with System.exit(0).
 */
package app.dialog;

import android.content.DialogInterface;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {
	public final boolean cancelable;

	public ExitOnClickListener(boolean cancelable) {
		this.cancelable = cancelable;
	}

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!cancelable) {
			System.exit(0);
		}
	}

}
