/*
 * Click listener that always hides the activity's loading layer and, for mode 1 only, hides the
 * hint view first. Any mode other than 1 acts like mode 0.
 */
package ui;

import android.view.View;

import app.browser.BrowserActivity;

// Mode 0: brand image click hides the loading layer; mode 1: hint click hides the hint and the loading layer
public final class ViewClickListener implements View.OnClickListener {
	public final BrowserActivity activity;
	public final boolean update;
	public final int mode;

	public ViewClickListener(BrowserActivity activity, boolean update, int mode) {
		this.activity = activity;
		this.update = update;
		this.mode = mode;
	}

	@Override
	public final void onClick(View view) {
		if (mode == 1)
			activity.hintView.setVisibility(View.GONE);
		activity.loadingLayer.setVisibility(View.GONE);
	}
}
