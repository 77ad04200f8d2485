/*
 * Consumes every long press on the view it is attached to.
 */
package app.ui;

import android.view.View;

// Swallows long presses on the web view when long press is turned off
public final class LongClickHandler implements View.OnLongClickListener {
	public final int mode;

	public LongClickHandler(int mode) {
		this.mode = mode;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Returning true marks the event as handled, so no context menu or text selection starts.
		return true;
	}
}
