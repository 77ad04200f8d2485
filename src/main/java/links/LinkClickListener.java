/*
 * Dialog button listener that dismisses its dialog and then hands the stored URL to whatever app
 * handles ACTION_VIEW.
 */
package links;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.browser.BrowserActivity;

// The start-up notice's OK: opens its URL outside the app
public final class LinkClickListener implements DialogInterface.OnClickListener {
	public final String url;
	public final int mode;
	public final BrowserActivity activity;

	public LinkClickListener(String url, int mode, BrowserActivity activity) {
		this.url = url;
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Uri.parse does not validate the string, and if no app handles the URI, startActivity
		// throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
