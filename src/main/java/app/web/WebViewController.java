/*
 * Configures an X5 web view for the browser activity and animates its page-load progress bar. The
 * constructor builds the page and chrome clients around this controller, registers a JavaScript
 * bridge, restores the text zoom from shared preferences, applies script, storage, cache and
 * layout settings, and styles the progress bar. It attaches the clients only at the end.
 * animateProgress keeps a single shared animator in progressAnimator, replacing any running one.
 * decodeText is the first of two decoding steps that produce the bridge name, directory names and
 * extension keys.
 */
package app.web;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.config.AppSettings;
import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.dialog.AppUtils2;
import app.ui.WebPageClient;
import app.web.view.X5TouchWebView;

public final class WebViewController {
    public final BrowserActivity host;
    public final X5TouchWebView webView;
    public final ProgressBar progressBar;
    public final WebSettings webSettings;
    public final Activity activity;

    public View mCustomView;
    public IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    public View mPlaceHolderView;

    /**
     * Starts an int animation from startValue to endValue over durationMs with a decelerating
     * curve, so 30 to 100 over 300 ms moves quickly at first and slows near 100; any running
     * animator is stopped first so only one drives the bar.
     */
    public void animateProgress(int startValue, int endValue, int durationMs) {
        ValueAnimator progressAnimation = this.progressAnimator;
        if (progressAnimation != null && progressAnimation.isRunning()) {
            // Update listeners are detached before cancel so the old animator sends no further
            // values, while its end listener stays attached and still receives the end callback.
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }

        this.progressAnimator = ValueAnimator.ofInt(startValue, endValue);
        this.progressAnimator.addUpdateListener(new ProgressAnimListener(1, this));
        this.progressAnimator.addListener(new AnimationEndListener(1, this));
        this.progressAnimator.setDuration(durationMs);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
    }

    public int progress = 0;
    /**
     * Each animateProgress call replaces this instance, and the next call checks it to stop a
     * running animation.
     */
    public ValueAnimator progressAnimator;

    /**
     * Both clients receive this controller before its fields are set, but they are attached to the
     * view only after every setting below has been applied.
     */
    public WebViewController(BrowserActivity host, X5TouchWebView webView, ProgressBar progressBar, Activity activity) {
        WebPageClient pageClient = new WebPageClient(1, this);
        X5ChromeClient chromeClient = new X5ChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.webSettings = webView.getSettings();

        Object jsBridge = new JsBridge(this);
        // Page scripts reach the bridge object under the name produced by the two decoding steps.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decodeTaggedBase64(decodeText("")));

        webSettings.setBlockNetworkImage(false);

        Context prefsContext = MainApplication.instance;
        // Preferences cannot be opened without the application instance, so construction fails
        // here if it is null.
        if (prefsContext == null) throw new IllegalStateException();

        // Get default zoom level from app prefs
        int defaultZoom = AppUtils2.textZoom;
        // Preferences are opened lazily and cached in AppUtils2, so later reads and the save below
        // reuse the same object.
        SharedPreferences cachedPreferences = AppUtils2.preferences;
        if (cachedPreferences == null) {
            AppUtils2.preferences = prefsContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences preferences = AppUtils2.preferences;

        // Ensure the stored value is at least 50%
        if ((AppUtils2.textZoom = preferences.getInt("", defaultZoom)) < 50) {
            // Use a sensible default (e.g., 100% = normal size)
            AppUtils2.textZoom = 100;

            // This runs only when the stored zoom is under 50. A stored 30 becomes 100 and is
            // written back with commit, which saves synchronously, so the next read also gets 100.
            // A value of 50 or more, such as 120, is kept as stored.
            Context saveContext = MainApplication.instance;
            if (saveContext == null) throw new IllegalStateException();
            int zoomPercentage = AppUtils2.textZoom;
            if (AppUtils2.preferences == null) {
                AppUtils2.preferences = saveContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            AppUtils2.preferences.edit().putInt("", zoomPercentage).commit();
        }

        // Apply text zoom as a percentage (100% = normal size)
        webSettings.setTextZoom(AppUtils2.textZoom);

        // This local shadows the webSettings field, so every setting below goes through a fresh
        // getSettings result.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        String userAgent = AppSettings.userAgent;

        // The user agent is overridden only when the configured value is not the empty string.
        if (!"".equals(userAgent))
            webSettings.setUserAgentString(AppSettings.userAgent);

        // The same flag chooses the HTTP cache mode here and switches the app cache on or off
        // below.
        if (AppSettings.cacheEnabled) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
         else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        boolean enableAppCache = AppSettings.cacheEnabled;
        webSettings.setAppCacheEnabled(enableAppCache);

        long maxCacheSize = Long.MAX_VALUE;
        webSettings.setAppCacheMaxSize(maxCacheSize);

        Context context = webView.getContext().getApplicationContext();
        // getDir creates the directory when it is missing. The app cache sits under the
        // application context, while the database path below uses the view's own context.
        String appCachePath = context.getDir(StringDecoder.decodeTaggedBase64(decodeText("")), Context.MODE_MULTI_PROCESS).getPath();
        webSettings.setAppCachePath(appCachePath);

        Context dbContext = webView.getContext();
        String dbPath = dbContext.getDir(StringDecoder.decodeTaggedBase64(decodeText("")), Context.MODE_MULTI_PROCESS).getPath();
        webSettings.setDatabasePath(dbPath);

        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The extra options are sent through invokeMiscMethod only when the view returns an
        // extension; otherwise this block is skipped.
        if (webView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();

            bundle.putBoolean(StringDecoder.decodeTaggedBase64(decodeText("")), true);
            bundle.putBoolean(StringDecoder.decodeTaggedBase64(decodeText("")), false);
            bundle.putInt(StringDecoder.decodeTaggedBase64(decodeText("")), 1);

            webView.getX5WebViewExtension().invokeMiscMethod(StringDecoder.decodeTaggedBase64(decodeText("")), bundle);
        }

        IX5WebViewExtension extension = webView.getX5WebViewExtension();
        if (extension != null) {
            extension.setScrollBarFadingEnabled(false);
        }

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        // The bar runs from 0 to 100, a percentage scale, and starts empty with no secondary
        // progress.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        int red = 86;
        int green = 146;
        int blue = 165;
        progressBar.setBackgroundColor(Color.rgb(red, green, blue));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
    }

    public static String decodeText(String text) {
        // Any failure, such as invalid Base64 or decoded text shorter than two characters, returns
        // the input unchanged.
        try {
            // Flag 0 is Base64.DEFAULT.
            byte[] decodedBytes = Base64.decode(text, 0);
            String decodedStr = new String(decodedBytes);
            // Splitting on an empty pattern yields one string per character, so result[1] is the
            // second character of the decoded text.
            String[] result = decodedStr.split("");

            String encoded = result[1];
            String replaced1 = encoded.replace("\\'", "'");
            String replaced2 = replaced1.replace("", "\n");
            String replaced3 = replaced2.replace("", "");

            return replaced3;
        } catch (Exception e) {
            // Return the input unchanged on error
            return text;
        }
    }

    /**
     * Takes two strings and does nothing with them.
     */
    public static void ignore(String first, String second) {}

    /**
     * Always returns the empty string.
     */
    public static String emptyString() {
        return "";
    }
}
