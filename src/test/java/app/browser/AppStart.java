/*
 * Starts BrowserActivity under Robolectric with core, tablet and URL settings taken from system
 * properties. It prints each panel's visibility, the address bar text, the last loaded URL, any
 * showing dialog and the last toast, then renders the window to a 480 by 800 PNG. The settings are
 * written before the activity is built, so its start-up sees them.
 */
package app.browser;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppSettings;

// The start command (README): runs the app from its manifest under Robolectric and prints what the screen shows.
// mvn -q test -Dtest=AppStart [-Durl=http://...] [-Dx5=false] [-Dtablet=true]
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// By default the X5 core is on and tablet mode is off; any value other than true, ignoring
		// case, parses as false.
		AppSettings.useX5Core = Boolean.parseBoolean(System.getProperty("x5", "true"));
		AppSettings.tabletMode = Boolean.parseBoolean(System.getProperty("tablet", "false"));
		String url = System.getProperty("url", "");
		// An empty url property keeps the plain MAIN intent; otherwise the URL arrives as a VIEW
		// intent's data.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (!url.isEmpty())
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		// One second of main-looper time lets posted start-up work run before the screen is read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		System.out.println("application:      " + activity.getApplication().getClass().getName());
		System.out.println("screen:           " + activity.getClass().getName() + " (" + (AppSettings.useX5Core ? "X5" : "system") + " core)");
		// Each row pairs a printed name with its view id, kept as a string so the table stays one
		// type.
		String[][] panels = { { "top panel", "2131230896" }, { "bottom panel", "2131230851" }, { "home container", "2131230866" },
				{ "progress bar", "2131230881" }, { "loading layer", "2131230870" }, { "error layer", "2131230869" },
				{ "hint", "2131230860" }, { "download overlay", "2131230864" } };
		for (String[] panel : panels) {
			View view = activity.findViewById(Integer.parseInt(panel[1]));
			// isShown also needs every ancestor to be visible, so a panel inside a hidden parent
			// prints hidden, and so does a view that is not found.
			System.out.printf("%-18s%s%n", panel[0] + ":", view != null && view.isShown() ? "visible" : "hidden");
		}
		System.out.println("address bar:      \"" + activity.urlInput.getText() + "\"");
		WebView webView = activity.systemWebView;
		// The X5 view wins when it exists; its getView result is cast to an android WebView.
		if (activity.x5WebView != null)
			webView = (WebView) activity.x5WebView.getView();
		System.out.println("web view URL:     " + (webView == null ? null : Shadows.shadowOf(webView).getLastLoadedUrl()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// The alert shadow's title and message are used only when the latest alert dialog is
			// this same dialog; other dialogs are read from their title and message views, or
			// print blank.
			ShadowAlertDialog alert = ShadowAlertDialog.getLatestAlertDialog() == dialog ? Shadows.shadowOf((android.app.AlertDialog) dialog) : null;
			TextView title = dialog.findViewById(2131230902);
			TextView message = dialog.findViewById(2131230859);
			System.out.println("dialog title:     " + (alert != null ? alert.getTitle() : title != null ? title.getText() : ""));
			System.out.println("dialog text:      " + (alert != null ? alert.getMessage() : message != null ? message.getText() : ""));
		} else
			System.out.println("dialog:           none");
		System.out.println("last toast:       " + ShadowToast.getTextOfLatestToast());

		View root = activity.getWindow().getDecorView();
		// Measuring and laying out at exactly 480 by 800 gives the decor view a size before it is
		// drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Native graphics mode, set on the class, makes draw fill the bitmap with real pixels.
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot:       target/screen.png");
	}
}
