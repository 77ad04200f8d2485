/*
 * Handles BrowserActivity's buttons, where the mode picks the action: toggle the popup menu, hide
 * overlays, reload, go home, navigate back or forward, or clear the URL field. Navigation and
 * reload go to whichever web view, X5 or system, currently fills webContainer.
 */
package app.ui;

import android.view.View;
import android.widget.PopupWindow;

import app.browser.BrowserActivity;
import app.web.browser.x5.BaseX5WebView;

// Toolbar, popup, download-overlay and layer buttons of BrowserActivity, one mode per button
public final class ToolbarClickListener implements View.OnClickListener {
	public final BrowserActivity activity;
	public final int mode;

	public ToolbarClickListener(BrowserActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onClick(View view) {
		BrowserActivity activity = this.activity;
		switch (mode) {
		case 0:
			PopupWindow popup = activity.popupMenu;
			// A second tap on the menu button closes an open popup instead of showing it again.
			if (popup.isShowing())
				popup.dismiss();
			else
				popup.showAsDropDown(activity.findViewById(app.browser.R.id.menu_image));
			return;
		case 1:
		case 2:
			activity.overlayView.setVisibility(View.GONE);
			return;
		case 3:
			activity.popupMenu.dismiss();
			reload();
			return;
		case 6:
			activity.popupMenu.dismiss();
			activity.loadHomeUrl();
			return;
		case 4:
			// Before a web view is attached, back and forward do nothing.
			if (activity.webContainer == null)
				return;
			// The container's type picks which web view field is used.
			if (activity.webContainer instanceof BaseX5WebView)
				activity.x5WebView.goBack();
			else
				activity.systemWebView.goBack();
			// Refreshes the back and forward buttons after the history moves.
			activity.updateNavButtons();
			return;
		case 5:
			if (activity.webContainer == null)
				return;
			if (activity.webContainer instanceof BaseX5WebView)
				activity.x5WebView.goForward();
			else
				activity.systemWebView.goForward();
			activity.updateNavButtons();
			return;
		case 7:
			activity.urlInput.setText("");
			return;
		case 8:
		case 10:
			activity.loadHomeUrl();
			return;
		case 9:
			reload();
			return;
		case 11:
		case 12:
			// The error layer is hidden before the reload, so the new page is visible.
			activity.errorLayer.setVisibility(View.GONE);
			reload();
			return;
		// Any unlisted mode only hides the loading layer.
		default:
			activity.loadingLayer.setVisibility(View.GONE);
			return;
		}
	}

	public final void reload() {
		// Does nothing while no web view is attached.
		if (activity.webContainer == null)
			return;
		if (activity.webContainer instanceof BaseX5WebView)
			activity.x5WebView.reload();
		else
			activity.systemWebView.reload();
	}
}
