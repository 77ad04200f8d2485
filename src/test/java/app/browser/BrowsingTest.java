/*
 * Starts BrowserActivity from changed AppSettings and checks start-up, page loading, the address
 * bar, the toolbar, back and exit, pull to refresh, web client callbacks, the progress bar, the
 * overlay layers, long press and web settings. Most tests loop over CORES, so each runs once with
 * the X5 core and once with the system web view. engineView and loadedUrl read whichever view the
 * activity built.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppSettings;
import app.dialog.AppUtils2;
import app.dialog.PreferenceStore;
import app.dialog.TaggedText;
import app.ui.BrowserClient;
import app.ui.RepeatingTask;
import app.ui.ToolbarClickListener;
import app.ui.WebPageClient;
import app.web.BrowserChromeClient;
import app.web.X5ChromeClient;

// Browsing from the app's start, with both cores where the code has both.
public class BrowsingTest extends AppTestBase {
	static final String PAGE = "http://localhost:8080/some/page";
	/**
	 * X5 first, then the system core.
	 */
	static final boolean[] CORES = { true, false };

	static BrowserActivity start(boolean x5) {
		// Set before start, because the activity picks its core while starting.
		AppSettings.useX5Core = x5;
		return start();
	}

	@Test
	public void startAppliesSettingsBuildsPopupAndJoinsBus() {
		AppSettings.showTopPanel = false;
		AppSettings.statusBarColor = "#FF0000";
		AppSettings.orientation = "landscape";
		AppSettings.immersiveMode = true;
		AppSettings.screenshotsAllowed = false;
		BrowserActivity a = start();
		// Start-up has made the running Application the static instance.
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.instance);
		assertEquals(View.GONE, a.findViewById(2131230896).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(2131230851).getVisibility());
		assertEquals(Color.RED, a.getWindow().getStatusBarColor());
		assertEquals(0, a.getRequestedOrientation());
		// The mask checks only these two flag bits, so other window flags do not matter.
		assertEquals(1024 | 8192, a.getWindow().getAttributes().flags & (1024 | 8192));
		// The expected system UI visibility is checked only after focus is gained.
		a.onWindowFocusChanged(true);
		assertEquals(5894, a.getWindow().getDecorView().getSystemUiVisibility());
		assertNotNull(a.popupMenu.getContentView().findViewById(2131230899));
		assertTrue(EventBus.getDefault().isRegistered(a));
	}

	@Test
	public void homePageSetsUpCoreAndLayoutAndLoadsIntentAndBusUrls() {
		// i runs over (X5, phone), (X5, tablet), (system, phone) and (system, tablet), and each
		// pair has its own container id.
		for (int i = 0; i < 4; i++) {
			boolean x5 = i < 2, tablet = i % 2 == 1;
			AppSettings.useX5Core = x5;
			AppSettings.tabletMode = tablet;
			BrowserActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)));
			assertSame(a.findViewById(x5 ? (tablet ? 0x7f0800bd : 0x7f0800bb) : (tablet ? 0x7f0800be : 0x7f0800bc)), a.webContainer);
			assertTrue(a.webContainer.isShown());
			WebView v = engineView(a);
			assertSame(x5 ? X5ChromeClient.class : BrowserChromeClient.class,
					x5 ? a.x5WebView.getWebChromeClient().getClass() : shadowOf(v).getWebChromeClient().getClass());
			assertSame(x5 ? WebPageClient.class : BrowserClient.class,
					x5 ? a.x5WebView.getWebViewClient().getClass() : shadowOf(v).getWebViewClient().getClass());
			assertEquals(PAGE, loadedUrl(a));
			// currentUrl holds the home URL plus a query, while the intent's URL is what was
			// loaded.
			assertTrue(a.currentUrl.startsWith(AppSettings.homeUrls + "?"));
			// A new intent loads its data URL into the running activity.
			a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE + "/new")));
			assertEquals(PAGE + "/new", loadedUrl(a));
			TaggedText message = new TaggedText(33221);
			message.text = PAGE + "/bus";
			// The assertion follows the post with no idling, so delivery to the activity, which
			// joined the bus at start, happens inside post.
			EventBus.getDefault().post(message);
			assertEquals(PAGE + "/bus", loadedUrl(a));
		}
	}

	@Test
	public void addressBarLoadsTypedUrlShowsItOnFocusShowsTitleAndClears() {
		for (boolean x5 : CORES) {
			BrowserActivity a = start(x5);
			a.urlInput.setText(PAGE);
			// Enter on the address bar loads its text.
			a.urlInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			assertEquals(PAGE, loadedUrl(a));
			a.urlInput.requestFocus();
			assertEquals(PAGE, a.urlInput.getText().toString());
			// the title is the page's (its URL here); the keyboard service's name is a hidden string: no service
			assertThrows(NullPointerException.class, () -> a.urlInput.clearFocus());
			assertEquals(PAGE.substring(0, 14) + "...", a.urlInput.getText().toString());
			if (x5)
				a.x5WebView.getWebChromeClient().onReceivedTitle(a.x5WebView, "Title");
			else
				shadowOf(engineView(a)).getWebChromeClient().onReceivedTitle(engineView(a), "Title");
			// A title from the chrome client replaces the shortened URL.
			assertEquals("Title", a.urlInput.getText().toString());
			a.clearButton.performClick();
			assertEquals("", a.urlInput.getText().toString());
		}
	}

	@Test
	public void toolbarNavigatesDimsButtonsAndShowsMenu() {
		for (boolean x5 : CORES) {
			BrowserActivity a = start(x5);
			WebView v = engineView(a);
			shadowOf(v).pushEntryToHistory(a.currentUrl); // the engine's history: home, then a page
			shadowOf(v).pushEntryToHistory(PAGE);
			// Going back to home leaves back dimmed at alpha 120 and forward fully opaque at 255;
			// going forward swaps them.
			a.backButton.performClick();
			assertEquals(1, shadowOf(v).getGoBackInvocations());
			assertEquals(120, a.backButton.getImageAlpha());
			assertEquals(255, a.forwardButton.getImageAlpha());
			a.forwardButton.performClick();
			assertEquals(1, shadowOf(v).getGoForwardInvocations());
			assertEquals(255, a.backButton.getImageAlpha());
			assertEquals(120, a.forwardButton.getImageAlpha());
			// With history, a back press goes back instead of exiting, which makes the second
			// goBack.
			assertFalse(exits(a::onBackPressed));
			assertEquals(2, shadowOf(v).getGoBackInvocations());
			a.refreshButton.performClick();
			assertEquals(1, shadowOf(v).getReloadInvocations());
			a.findViewById(2131230853).performClick(); // the menu button: the popup, whose items go home and reload
			assertTrue(a.popupMenu.isShowing());
			// Each home control is tried after loading PAGE, so the assertion shows that this
			// click loaded the home URL.
			for (View home : new View[] { a.homeButton, a.logoView, a.popupMenu.getContentView().findViewById(2131230900) }) {
				a.loadPageUrl(PAGE);
				home.performClick();
				assertEquals(a.currentUrl, loadedUrl(a));
			}
			// The popup's home item also closed the popup.
			assertFalse(a.popupMenu.isShowing());
			a.findViewById(2131230853).performClick();
			a.popupMenu.getContentView().findViewById(2131230899).performClick();
			assertFalse(a.popupMenu.isShowing());
			assertEquals(2, shadowOf(v).getReloadInvocations());
			// the download overlay's buttons, set as DialogClickHandler sets them
			a.tertiaryButton.setOnClickListener(new ToolbarClickListener(a, 1));
			a.secondaryButton.setOnClickListener(new ToolbarClickListener(a, 2));
			// Modes 1 and 2 both hide the overlay.
			for (View button : new View[] { a.tertiaryButton, a.secondaryButton }) {
				a.overlayView.setVisibility(View.VISIBLE);
				button.performClick();
				assertEquals(View.GONE, a.overlayView.getVisibility());
			}
		}
	}

	@Test
	public void backWithoutHistoryToastsThenExitsOrAsks() {
		BrowserActivity a = start();
		// Zero puts the last press far in the past, so this press only toasts and the next one
		// exits.
		BrowserActivity.lastBackPressTime = 0;
		assertFalse(exits(a::onBackPressed));
		assertEquals(a.getString(2131492930), ShadowToast.getTextOfLatestToast());
		assertTrue(exits(a::onBackPressed));
		AppSettings.exitConfirm = true;
		BrowserActivity b = start();
		// The cancel button goes first, since it only closes the dialog and a new back press
		// reopens it. OK goes last because it finishes the activity.
		for (int button : new int[] { 2131230894, 2131230858 }) {
			assertFalse(exits(b::onBackPressed));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(b.getString(2131492933), ((TextView) dialog.findViewById(2131230902)).getText().toString());
			assertEquals(b.getString(2131492914), ((TextView) dialog.findViewById(2131230859)).getText().toString());
			// OK's System.exit is trapped, and MessageDialog's button swallows the trap: finishing tells
			exits(() -> dialog.findViewById(button).performClick());
			boolean ok = button == 2131230858;
			assertEquals(ok, dialog.isShowing());
			assertEquals(ok, b.isFinishing());
		}
	}

	@Test
	public void pullToRefreshReloadsAndCompletesAfterOneSecond() {
		AppSettings.tabletMode = true;
		for (boolean x5 : CORES) {
			BrowserActivity a = start(x5);
			// The pull layouts are found per core by id and must be shown with tablet mode on.
			PtrFrameLayout layout = a.findViewById(x5 ? 0x7f080093 : 0x7f080094);
			assertTrue(layout.isShown());
			layout.setOffsetToRefresh(0); // refresh where it stands: Robolectric's clock stands still while the header scrolls
			layout.autoRefresh(true);
			// Starting a refresh reloads the engine view at once.
			assertEquals(1, shadowOf(engineView(a)).getReloadInvocations());
			idle(900);
			// Still refreshing at 900 ms, before the one-second completion.
			assertTrue(layout.isRefreshing());
			idle(700); // DeferredTask at 1 s, then ultra-ptr's minimum loading time (wall clock) of 0.5 s
			assertFalse(layout.isRefreshing());
		}
		AppSettings.loadHomeOnStart = true; // no page loaded yet: the web view has no URL, a pull reloads
		for (boolean x5 : CORES) {
			BrowserActivity a = start(x5);
			PtrFrameLayout layout = a.findViewById(x5 ? 0x7f080093 : 0x7f080094);
			layout.setOffsetToRefresh(0);
			layout.autoRefresh(true);
			// Even with no URL loaded yet, a pull reloads.
			assertEquals(1, shadowOf(engineView(a)).getReloadInvocations());
		}
	}

	@Test
	public void pageFinishedUpdatesNavAndRunsScriptsLinksStaySslCancels() {
		for (boolean x5 : CORES) {
			BrowserActivity a = start(x5);
			WebView v = engineView(a);
			// No script has run before a page finishes.
			assertNull(shadowOf(v).getLastEvaluatedJavascript());
			shadowOf(v).getWebViewClient().onPageFinished(v, a.currentUrl);
			assertEquals(120, a.backButton.getImageAlpha());
			// onPageFinished evaluates a script and dims back, since the history is empty.
			assertEquals("", shadowOf(v).getLastEvaluatedJavascript());
			// It also leaves a message with what 0 queued on uiHandler.
			assertTrue(a.uiHandler.hasMessages(0));
			// false means the web view loads other hosts itself.
			assertFalse(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://elsewhere.test/"));
			boolean[] cancelled = { false };
			// Only cancel is recorded; passing a null SslError shows that the client does not read
			// the error.
			shadowOf(v).getWebViewClient().onReceivedSslError(v, new SslErrorHandler() {
				@Override
				public void cancel() {
					cancelled[0] = true;
				}
			}, null);
			assertTrue(cancelled[0]);
		}
	}

	@Test
	public void progressBarAnimatesAndHides() {
		for (boolean x5 : CORES) {
			BrowserActivity a = start(x5);
			WebView v = engineView(a);
			ProgressBar bar = a.progressBar;
			// a link followed in the page client the core's controller builds (mode 1) starts the bar: 0 -> 95
			if (x5)
				new WebPageClient(1, ((X5ChromeClient) a.x5WebView.getWebChromeClient()).container).shouldOverrideUrlLoading(a.x5WebView, PAGE);
			else
				new BrowserClient(1, ((BrowserChromeClient) shadowOf(v).getWebChromeClient()).host).shouldOverrideUrlLoading(v, PAGE);
			// Half a second animates the bar to 95 and keeps it visible.
			idle(500);
			assertEquals(95, bar.getProgress());
			assertEquals(View.VISIBLE, bar.getVisibility());
			// Progress 100 from the chrome client completes the bar and hides it within 200 ms.
			shadowOf(v).getWebChromeClient().onProgressChanged(v, 100);
			idle(200);
			assertEquals(100, bar.getProgress());
			assertEquals(View.GONE, bar.getVisibility());
		}
	}

	@Test
	public void splashHintAndErrorLayersHide() {
		AppSettings.splashEnabled = true;
		PreferenceStore.entries.put("", "stored"); // a stored value other than the (hidden) one: no update run
		BrowserActivity a;
		try {
			a = start();
		} finally {
			PreferenceStore.entries.remove("");
		}
		// With the splash setting on, the loading layer is shown at start.
		assertEquals(View.VISIBLE, a.loadingLayer.getVisibility());
		// Three loading-layer views and the hint each hide the loading layer, but only the hint
		// also hides itself.
		for (int id : new int[] { 2131230871, 2131230873, 2131230874, 2131230860 }) {
			a.loadingLayer.setVisibility(View.VISIBLE);
			a.hintView.setVisibility(View.VISIBLE);
			a.findViewById(id).performClick();
			assertEquals(View.GONE, a.loadingLayer.getVisibility());
			assertEquals(id == 2131230860 ? View.GONE : View.VISIBLE, a.hintView.getVisibility());
		}
		// Both error-layer buttons hide the layer and reload, which gives two reloads in total.
		for (int id : new int[] { 2131230898, 2131230897 }) {
			a.errorLayer.setVisibility(View.VISIBLE);
			a.findViewById(id).performClick();
			assertEquals(View.GONE, a.errorLayer.getVisibility());
		}
		assertEquals(2, shadowOf(engineView(a)).getReloadInvocations());
		AppSettings.splashEnabled = false;
		AppSettings.hintVisible = true;
		BrowserActivity b = start();
		assertEquals(View.VISIBLE, b.hintView.getVisibility());
		// A visible hint hides itself within three seconds.
		idle(3000);
		assertEquals(View.GONE, b.hintView.getVisibility());
	}

	@Test
	public void longPressOffSwallowsLongPressAndKeepsClearingClipboard() throws Exception {
		AppSettings.enableLongPress = false;
		for (boolean x5 : CORES) {
			BrowserActivity a = start(x5);
			// the engine hands a long press to the view's listener (Robolectric's WebView provider does not)
			assertTrue(shadowOf(engineView(a)).getOnLongClickListener().onLongClick(engineView(a)));
			idle(4000);
			// The listener returned true, consuming the long press, and a RepeatingTask is still
			// queued after four seconds of looper time.
			assertTrue(pending(RepeatingTask.class));
		}
	}

	// whether a task of this type waits in the main looper's queue
	static boolean pending(Class<?> type) throws Exception {
		// Walks the main queue's private linked list through its mMessages head and next links;
		// renaming either field makes this throw NoSuchFieldException.
		Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
		head.setAccessible(true);
		next.setAccessible(true);
		// Only messages posted as Runnables have a callback, so messages carrying only a what code
		// never match.
		for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
			if (type.isInstance(m.getCallback()))
				return true;
		return false;
	}

	@Test
	public void textZoomFromPreferencesAndWebSettings() {
		AppSettings.userAgent = "TestAgent";
		AppSettings.cacheEnabled = false;
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("", 4);
		// 150 is kept, while 20 is raised to 100 both in the web settings and in the value written
		// back to the preferences.
		for (int zoom : new int[] { 150, 20 })
			for (boolean x5 : CORES) {
				// commit writes synchronously, so the start that follows reads this zoom.
				preferences.edit().putInt("", zoom).commit();
				AppUtils2.preferences = null; // read this run's application, not an earlier test's
				WebSettings settings = engineView(start(x5)).getSettings();
				assertEquals(zoom < 50 ? 100 : zoom, settings.getTextZoom());
				assertEquals(zoom < 50 ? 100 : zoom, preferences.getInt("", 0));
				// The user agent and no-cache settings carry over to the engine view, and
				// JavaScript is always on.
				assertEquals("TestAgent", settings.getUserAgentString());
				assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
				assertTrue(settings.getJavaScriptEnabled());
			}
	}
}
