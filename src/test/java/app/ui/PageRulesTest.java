/*
 * Checks two rules under Robolectric for both cores. When urlInput loses focus it shows the page
 * title, cut when too long. The web view client keeps links that match
 * AppSettings.inAppUrlPatterns and hands others on. openExternalUri is called directly with an
 * intent: link, whose string must reach the started activity unchanged.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;

import app.browser.AppTestBase;
import app.browser.BrowserActivity;
import app.config.AppSettings;

// The rules the address bar and the links rest on.
public class PageRulesTest extends AppTestBase {

	@Test
	public void titleUpTo14CharsShowsWholeLongerIsCut() {
		BrowserActivity a = start();
		for (String[] title : new String[][] { { "http://ab.cd/x", "http://ab.cd/x" }, { "http://ab.cd/xy", "http://ab.cd/x..." } }) {
			a.loadPageUrl(title[0]); // Robolectric's web view titles a page with its URL
			// the keyboard service's name is a hidden string: no service, after the title is set
			assertThrows(NullPointerException.class, () -> a.urlInput.getOnFocusChangeListener().onFocusChange(a.urlInput, false));
			assertEquals(title[1], a.urlInput.getText().toString());
		}
	}

	@Test
	public void linksMatchingAPatternStayOthersGoOut() {
		AppSettings.inAppUrlPatterns = "nomatch.test,LocalHost";
		BrowserActivity a = null;
		for (boolean x5 : new boolean[] { true, false }) {
			AppSettings.useX5Core = x5;
			a = start();
			WebView view = engineView(a);
			WebViewClient client = shadowOf(view).getWebViewClient(); // WebPageClient / BrowserClient behind the engine
			assertFalse(client.shouldOverrideUrlLoading(view, "http://localhost:8080/in"));
			assertTrue(client.shouldOverrideUrlLoading(view, "http://elsewhere.test/")); // launchBrowserChooser
		}
		// the scheme tests before openExternalUri are hidden prefixes (every link passes them): run it directly
		String link = "intent://x#Intent;scheme=demo;end";
		BrowserActivity.openExternalUri(a, link);
		assertEquals(link, shadowOf(a).getNextStartedActivity().getDataString());
	}
}
