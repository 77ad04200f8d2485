/*
 * Sets up a system WebView with the app's settings: JavaScript and DOM storage on, zoom controls
 * off, stored text zoom, optional user agent, and cache mode from AppSettings. It also wires page
 * and chrome clients that are given this object, and draws load progress through animateProgress.
 * Those clients and AnimationEndListener read the public fields here.
 */
package app.web;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.config.AppSettings;
import app.dialog.AppUtils2;
import app.ui.BrowserClient;
import app.web.view.TouchWebView;

// The system WebView twin of WebViewController.
public final class BrowserView {
    public final BrowserActivity host;
    public final TouchWebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;

    /**
     * Holds full-screen custom-view state for the chrome client; nothing in this class writes to
     * these three fields.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View fullscreenView;

    /**
     * Target progress, which AnimationEndListener reads to decide whether to hide the bar.
     */
    public int pendingValue = 0;
    public ValueAnimator progressAnimator;

    /**
     * Animates the bar from startValue to endValue, slowing down near the end. Any running
     * animation is stopped first.
     */
    public void animateProgress(int startValue, int endValue, int durationMs) {
        ValueAnimator progressAnimation = this.progressAnimator;
        if (progressAnimation != null && progressAnimation.isRunning()) {
            // Update listeners are removed before cancel, so the old animator cannot write another
            // progress value after the new one starts.
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }

        this.progressAnimator = ValueAnimator.ofInt(startValue, endValue);
        this.progressAnimator.addUpdateListener(new ProgressAnimListener(0, this));
        this.progressAnimator.addListener(new AnimationEndListener(0, this));
        this.progressAnimator.setDuration(durationMs);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
    }

    public BrowserView(BrowserActivity host, TouchWebView webView, ProgressBar progressBar, Activity activity) {
        // The clients are built before the final fields are assigned; they get this object but
        // must not read its fields during construction.
        BrowserClient pageClient = new BrowserClient(1, this);
        BrowserChromeClient chromeClient = new BrowserChromeClient(this);
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;

        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(false);

        // The current static zoom is the fallback when nothing is stored.
        int defaultZoom = AppUtils2.textZoom;
        // Shared preferences are loaded lazily and cached in AppUtils2 for later calls.
        if (AppUtils2.preferences == null) {
            AppUtils2.preferences = MainApplication.instance.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        // A stored zoom below 50 is reset to 100 and saved back; for example, a stored 30 becomes
        // 100 both here and on disk.
        if ((AppUtils2.textZoom = AppUtils2.preferences.getInt("", defaultZoom)) < 50) {
            AppUtils2.textZoom = 100;
            AppUtils2.preferences.edit().putInt("", AppUtils2.textZoom).commit();
        }
        webSettings.setTextZoom(AppUtils2.textZoom);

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
        // Pages served over HTTPS may still load HTTP resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        if (!"".equals(AppSettings.userAgent))
            webSettings.setUserAgentString(AppSettings.userAgent);

        webSettings.setCacheMode(AppSettings.cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The database directory name goes through both decoders before getDir creates or opens
        // it.
        String dbPath = webView.getContext().getDir(StringDecoder.decodeTaggedBase64(WebViewController.decodeText("")), Context.MODE_MULTI_PROCESS).getPath();
        webSettings.setDatabasePath(dbPath);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        // Negative side padding lets the bar run slightly past both edges.
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // The clients are attached last, after every setting is in place.
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
    }
}
