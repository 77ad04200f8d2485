/*
 * Closes the dialog whose button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

// Dialog buttons that close their dialog; the failed and expired activation dialogs (6, 8) exit the app
public final class DialogActionListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final Object payload;

	public DialogActionListener(int mode) {
		this(mode, null);
	}

	public DialogActionListener(int mode, Object payload) {
		this.mode = mode;
		this.payload = payload;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Modes 6 and 8 end the whole process right after the dismiss; every other mode only
		// closes the dialog.
		if (mode == 6 || mode == 8)
			System.exit(0);
	}
}
