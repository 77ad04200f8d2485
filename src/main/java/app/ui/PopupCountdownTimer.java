/*
 * Counts down 3 seconds and acts only when the countdown finishes.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.PopupWindow;

import app.browser.BrowserActivity;

// Mode 0: start-up countdown that hides the hint and loading layer; otherwise dismisses the popup menu when done
public final class PopupCountdownTimer extends CountDownTimer {
	public final BrowserActivity activity;
	public final PopupWindow popup;
	public final int mode;

	public PopupCountdownTimer(BrowserActivity activity, int mode) {
		// 3000 ms in total, with 1000 ms ticks that are ignored.
		super(3000L, 1000L);
		this.activity = activity;
		// Takes the popup menu at construction time, so a menu swapped in later is not the one
		// dismissed.
		this.popup = activity.popupMenu;
		this.mode = mode;
	}

	public PopupCountdownTimer(PopupWindow popup) {
		super(3000L, 1000L);
		this.activity = null;
		this.popup = popup;
		this.mode = 2;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		// Mode 0 never touches popup; every other mode only dismisses it.
		if (mode == 0) {
			activity.hintView.setVisibility(View.GONE);
			activity.loadingLayer.setVisibility(View.GONE);
			return;
		}
		popup.dismiss();
	}
}
