/*
 * Forwards a click on a MessageDialog button to that dialog's positive or negative listener, then
 * dismisses the dialog.
 */
package app.ui;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {

	public final int buttonIndex;
	public final MessageDialog owner;

	public DialogButtonListener(MessageDialog dialog, int index) {
		buttonIndex = index;
		owner = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Only index 0 takes the positive path and any other index the negative one; a listener
		// that throws skips dismiss.
		switch (buttonIndex) {
		default:
			try {
				if (owner.negativeListener != null)
					owner.negativeListener.onClick(owner, 0);
				owner.dismiss();
			} catch (Exception ignored) {
			}
			break;
		case 0:
			try {
				if (owner.positiveListener != null)
					owner.positiveListener.onClick(owner, 0);
				owner.dismiss();
			} catch (Exception ignored) {
			}
			break;
		}
	}
}
