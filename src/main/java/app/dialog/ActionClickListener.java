/*
 * Forwards a dialog button click to AppUtils2.showInputDialog with the owner, target and argument
 * captured at construction. The static decodeBase64Text Base64-decodes its input, keeps the text
 * after the first fixed separator (up to a second one, if present), and unescapes quotes, newlines
 * and carriage returns; any exception returns the input unchanged.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.Base64;

import app.browser.BrowserActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener {
	public final BrowserActivity owner;
	public final String target;
	public final String argument;

	public ActionClickListener(BrowserActivity owner, String target, String argument) {
		this.owner = owner;
		this.target = target;
		this.argument = argument;
		fillerText();
	}

	public static void ignorePair(String first, String second) {
	}

	public static String decodeBase64Text(String x) {
		String body;
		try {
			String decoded = new String(Base64.decode(x, Base64.DEFAULT));
			fillerText();
			ignorePair("\u01d6\u00f9\u010d", "\u01d6\u00f9\u010d");
			// With no separator the split has a single element, so index 1 throws and the catch
			// hands back x as given.
			body = decoded.split("\u01d6\u00f9\u010d")[1];
		} catch (Exception ex) {
			fillerText();
			return x;
		}
		fillerText();
		ignorePair("\\'", "\\'");
		fillerText();
		body = body.replace("\\'", "'");
		fillerText();
		fillerText();
		body = body.replace("\\n", "\n");
		fillerText();
		ignorePair("\\r", "\\r");
		fillerText();
		// Escaped carriage returns are removed, not converted, so an escaped \r\n pair ends up as
		// one real newline.
		body = body.replace("\\r", "");
		fillerText();
		return body;
	}

	public static String fillerText() {
		return "zpogasjb013nm5ky8a53ne8gywvgm";
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils2.showInputDialog(
				this.owner, this.target, this.argument);
		fillerText();
	}
}
