/*
 * Dialog key listener that consumes the search key by returning true, so the dialog does not act
 * on it, and lets every other key through; both kind branches behave alike.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SearchKeyListener implements DialogInterface.OnKeyListener {

	public final int kind;

	public SearchKeyListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (kind) {
		case 0: {
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			} else {
				return false;
			}
		}
		default: {
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			} else {
				return false;
			}
		}
		}
	}
}
