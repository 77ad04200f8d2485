/*
 * Boots the browser activity once with each web core, setting the core flag before start(), and
 * checks the application class, a visible view, the type of container built and the first URL
 * loaded.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.config.AppSettings;
import app.web.browser.x5.BaseX5WebView;

public class StartTest extends AppTestBase {

	@Test
	public void startsFromManifestAndLoadsHomeUrlWithEitherCore() {
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			BrowserActivity activity = start();
			assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
			assertEquals(View.VISIBLE, activity.findViewById(2131230896).getVisibility());
			assertEquals(x5, activity.webContainer instanceof BaseX5WebView);
			// The home URL must be followed by a query string, and the failure message shows the
			// URL actually loaded.
			assertTrue(loadedUrl(activity), loadedUrl(activity).startsWith(AppSettings.homeUrls + "?"));
			assertEquals(activity.currentUrl, loadedUrl(activity));
		}
	}
}
