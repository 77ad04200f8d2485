/*
 * Handles messages in one of three modes fixed at construction: closing a dialog activity with a
 * toast, forwarding dialog button clicks, or building and configuring the browser activity's web
 * view. handleMessage switches on mode, then on message.what, and reads the shared target field in
 * a different way for each mode. In browser mode, a what of 1 picks the X5 or system web view from
 * AppSettings, configures it, and then wires the matching pull-to-refresh layout. The static
 * helpers decodeBase64Text, blank and ignore supply decoded text and placeholder strings to these
 * branches.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.utils.TbsLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.browser.main.dialog.activity.DialogActivity;
import app.web.browser.x5.BaseX5WebView;
import ui.DownloadHandler;
import app.ui.LongClickHandler;
import app.ui.RepeatingTask;
import app.ui.ScrollRefreshHandler;
import app.ui.WebPageClient;
import app.ui.BrowserClient;
import app.web.BrowserView;
import app.web.WebViewController;
import app.web.view.TouchWebView;
import app.web.view.X5TouchWebView;
import app.config.AppSettings;
import listener.ButtonListener;

//
// Handler that closes a dialog activity, forwards dialog button clicks,
// or sets up the browser's web view, depending on the constructor used.
//
public final class PageLoadHandler extends Handler {
    // Weak reference to a dialog activity (mode 0) or to a dialog (mode 1), or the browser activity (mode 2)
    public Object target;
    /**
     * Chooses the branch of handleMessage. Modes 0 and 1 have their own cases, while 2, and any
     * other value, falls into the shared default body. It is final, so each instance keeps the
     * mode its constructor set.
     */
    public final int mode;

    /**
     * Button-forwarding mode: handleMessage reads target as a weak reference and passes its
     * referent as the DialogInterface to click listeners.
     */
    public PageLoadHandler() {
        mode = 0x01;
        blank();
    }

    /**
     * The activity is held weakly so queued messages do not keep it reachable after it finishes;
     * mode 0 checks for a cleared reference before acting.
     */
    public PageLoadHandler(DialogActivity dialogActivity) {
        super();
        mode = 0;
        target = new WeakReference<DialogActivity>(dialogActivity);
        blank();
    }

    /**
     * Held as a plain reference; handleMessage casts target straight to BrowserActivity in this
     * mode.
     */
    public PageLoadHandler(BrowserActivity browserActivity) {
        super();
        mode = 0x02;
        target = browserActivity;
        blank();
    }

    /**
     * Base64-decodes s, keeps the second piece of a split, and then applies three replacements to
     * that piece. Any failure returns the input unchanged, so callers always get a string back.
     */
    public static String decodeBase64Text(String s) {
        String s1;
        try {
            // The decoded bytes are turned into text with the platform default charset.
            String s2 = new String(Base64.decode(s, Base64.DEFAULT));
            // If the split yields fewer than two pieces, the index throws and the catch returns s.
            s1 = s2.split(blank())[1];
            // Turns each backslash-quote pair back into a plain single quote.
            s1 = s1.replace("\\'", "'");
            s1 = s1.replace(blank(), "\n");
            s1 = s1.replace(blank(), blank());
        } catch (Exception ex) {
            return s;
        }
        blank();

        return s1;
    }

    /**
     * Returns an empty string; the file uses it as the argument for separators, replacements and
     * placeholders, and some calls discard the result.
     */
    public static String blank() {
        return "";
    }

    /**
     * Does nothing with either argument.
     */
    public static void ignore(String first, String second) {
    }

    @Override
    public final void handleMessage(Message message) {
        // Mode 0x02 and any unlisted mode share one body.
        switch (mode) {
            case 0x02:
            default: {
                int what = message.what;
                switch (what) {
                    // A what of 0 returns without calling super.handleMessage.
                    case 0: {
                        break;
                    }
                    default: {
                        if (what == 1) {
                            boolean coreUseToggle = AppSettings.useX5Core;
                            blank();
                            // These two names are decoded before the branch because both branches
                            // use them for the database and geolocation directories.
                            String scratchpad = StringDecoder.decodeTaggedBase64(decodeBase64Text(blank()));
                            blank();
                            ignore(blank(), blank());

                            String wrappedDir = StringDecoder.decodeTaggedBase64(decodeBase64Text(blank()));
                            final BrowserActivity activity = (BrowserActivity) target;
                            if (coreUseToggle) {
                                // The view found by id is stored both as the container and as the
                                // X5 web view, so both fields refer to one object.
                                activity.webContainer = (ViewGroup) activity.findViewById(AppSettings.tabletMode ? 0x7f0800bd : 0x7f0800bb);
                                activity.x5WebView = (X5TouchWebView) activity.webContainer;
                                activity.webContainer.setDrawingCacheEnabled(true);
                                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                activity.webContainer.setLayoutParams(params);
                                activity.x5WebView.setOnLongClickListener(new ImageLongClickListener(activity, activity.x5WebView));
                                // When long press is turned off, the container gets a
                                // LongClickHandler, and a RepeatingTask starts 2000 ms later on a
                                // Handler tied to the current thread's looper. The argument 0
                                // marks the X5 path, and the system path passes 1.
                                if (!AppSettings.enableLongPress) {
                                    activity.webContainer.setOnLongClickListener(new LongClickHandler(0));
                                    Handler _handler = new Handler();
                                    _handler.postDelayed(new RepeatingTask(activity, _handler, 0), 2000L);
                                }
                                // This must run first, because the progressBar read in the
                                // WebViewController constructor below is the one it sets up.
                                activity.initProgressBar();
                                activity.x5WebView.setWebViewPage(activity);
                                activity.x5WebView.setDownloadListener(new ButtonListener(16, activity));
                                WebViewController controller = new WebViewController(activity, activity.x5WebView, activity.progressBar, activity.thisActivity);
                                com.tencent.smtt.sdk.WebSettings settings = activity.x5WebView.getSettings();
                                settings.setAllowFileAccess(true);
                                settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                                settings.setSupportZoom(false);
                                settings.setBuiltInZoomControls(false);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setSupportMultipleWindows(false);
                                settings.setLoadWithOverviewMode(true);
                                settings.setAppCacheEnabled(true);
                                settings.setDatabaseEnabled(true);
                                settings.setDomStorageEnabled(true);
                                settings.setJavaScriptEnabled(true);
                                settings.setGeolocationEnabled(true);
                                // The constant comes from android.webkit but is passed to the X5
                                // settings object as its int value.
                                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setLoadWithOverviewMode(true);
                                // Long.MAX_VALUE removes any practical cap on the app cache size.
                                settings.setAppCacheMaxSize((0x7fffffffffffffffL));
                                blank();
                                // This third directory name is used only for the X5 app cache
                                // path; the system branch sets no app cache path.
                                String wrappedScratch = StringDecoder.decodeTaggedBase64(decodeBase64Text(blank()));
                                settings.setAppCachePath(activity.getDir(wrappedScratch, Context.MODE_PRIVATE).getPath());
                                settings.setDatabasePath(activity.getDir(wrappedDir, Context.MODE_PRIVATE).getPath());
                                settings.setGeolocationDatabasePath(activity.getDir(scratchpad, Context.MODE_PRIVATE).getPath());
                                settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
                                activity.x5WebView.setWebViewClient(new WebPageClient(0, activity));
                                // The home URL is loaded here only when loadHomeOnStart is false.
                                if (!AppSettings.loadHomeOnStart) {
                                    activity.loadHomeUrl();
                                }
                                // The elapsed value covers only the gap between two clock reads.
                                // For example, reads of 1000 and 1003 ms make the log line the
                                // decoded prefix followed by "3".
                                long nowMs = System.currentTimeMillis();
                                blank();
                                ignore(blank(), blank());

                                String wrappedPrefix = StringDecoder.decodeTaggedBase64(decodeBase64Text(blank()));
                                String logLine = new StringBuilder(wrappedPrefix).
                                        append(System.currentTimeMillis() - nowMs).toString();
                                blank();
                                TbsLog.d(StringDecoder.decodeTaggedBase64(decodeBase64Text(blank())), logLine);
                                // createInstance comes before getInstance so that a manager exists
                                // when sync is called; applyX5Settings runs between the two.
                                CookieSyncManager.createInstance(activity);
                                activity.applyX5Settings();
                                CookieSyncManager.getInstance().sync();
                            } else {
                                // System web view path: it has the same container and long-press
                                // setup as the X5 path, using index 1 and different view ids.
                                activity.webContainer = (ViewGroup) activity.findViewById(AppSettings.tabletMode ? 0x7f0800be : 0x7f0800bc);
                                activity.systemWebView = (TouchWebView) activity.webContainer;
                                activity.webContainer.setDrawingCacheEnabled(true);
                                android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                activity.webContainer.setLayoutParams(params);
                                activity.systemWebView.setOnLongClickListener(new WebLongClick(activity, activity.systemWebView));
                                if (!AppSettings.enableLongPress) {
                                    activity.webContainer.setOnLongClickListener(new LongClickHandler(1));
                                    Handler _handler = new Handler();
                                    _handler.postDelayed(new RepeatingTask(activity, _handler, 1), 2000L);
                                }
                                activity.initProgressBar();
                                activity.systemWebView.setWebViewPage(activity);
                                activity.systemWebView.setDownloadListener(new DownloadHandler(activity));
                                BrowserView browserView = new BrowserView(activity, activity.systemWebView, activity.progressBar, activity.thisActivity);
                                // The page client is attached before the settings are configured,
                                // unlike the X5 path, which sets its client after them.
                                activity.systemWebView.setWebViewClient(new BrowserClient(0, activity));
                                android.webkit.WebSettings settings = activity.systemWebView.getSettings();
                                settings.setAllowFileAccess(true);
                                settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                                settings.setSupportZoom(false);
                                settings.setBuiltInZoomControls(false);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setSupportMultipleWindows(false);
                                settings.setDomStorageEnabled(true);
                                settings.setJavaScriptEnabled(true);
                                settings.setGeolocationEnabled(true);
                                // Password saving is turned off only on this path.
                                settings.setSavePassword(false);
                                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                                settings.setDisplayZoomControls(false);
                                settings.setUseWideViewPort(true);
                                settings.setLoadWithOverviewMode(true);
                                settings.setDatabasePath(activity.getDir(wrappedDir, Context.MODE_PRIVATE).getPath());
                                settings.setGeolocationDatabasePath(activity.getDir(scratchpad, Context.MODE_PRIVATE).getPath());
                                settings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                                if (!AppSettings.loadHomeOnStart) {
                                    activity.loadHomeUrl();
                                }
                                // The time read is discarded, so nothing is timed or logged on
                                // this path.
                                System.currentTimeMillis();
                                CookieSyncManager.createInstance(activity);
                                activity.applyX5Settings();
                                CookieSyncManager.getInstance().sync();
                            }

                            // The pull-to-refresh wiring depends on which web view type ended up
                            // in webContainer. ScrollRefreshHandler gets 0 for X5 and 1 for the
                            // system view, the same indexes the long-press setup uses.
                            if (activity.webContainer instanceof BaseX5WebView) {
                                PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) activity.findViewById(0x7f080093);
                                // In tablet mode this view is hidden and the refresh layout is
                                // shown; otherwise it is the other way round.
                                activity.findViewById(0x7f0800bb).setVisibility(AppSettings.tabletMode ? View.GONE : View.VISIBLE);
                                refreshLayout.setVisibility(AppSettings.tabletMode ? View.VISIBLE : View.GONE);
                                // Ties the layout's last-update time to this handler, which is
                                // also passed to the refresh handler.
                                refreshLayout.setLastUpdateTimeRelateObject(this);
                                refreshLayout.setPtrHandler(new ScrollRefreshHandler(this, refreshLayout, 0));
                            } else {
                                PtrClassicFrameLayout refreshLayout = (PtrClassicFrameLayout) activity.findViewById(0x7f080094);
                                activity.findViewById(0x7f0800bc).setVisibility(AppSettings.tabletMode ? View.GONE : View.VISIBLE);

                                refreshLayout.setVisibility(AppSettings.tabletMode ? View.VISIBLE : View.GONE);
                                refreshLayout.setLastUpdateTimeRelateObject(this);
                                refreshLayout.setPtrHandler(new ScrollRefreshHandler(this, refreshLayout, 1));
                            }
                        }
                        // The base Handler implementation does nothing. This call is reached for
                        // every nonzero what, not only 1.
                        super.handleMessage(message);
                        break;
                    }
                }
                blank();
                break;
            }

            case 0: {
                // Dialog-activity mode: nothing happens if the activity has been collected or the
                // message is null.
                ActivityHost host = (ActivityHost) ((WeakReference<?>) target).get();
                if (host != null && message != null) {
                    DialogActivity activity = ((DialogActivity) host);
                    int what = message.what;
                    blank();
                    String flag = blank();
                    ignore(blank(), blank());

                    // The fallback toast text is decoded before the what check, so it is ready for
                    // both handled codes.
                    String decoded = StringDecoder.decodeTaggedBase64(decodeBase64Text(flag));

                    // Only 101 and 102 are acted on; any other what is ignored.
                    if (what != 101) {
                        if (what == 102) {
                            Toast.makeText(activity, decoded, Toast.LENGTH_SHORT).show();
                            activity.finish();
                            Dialog dlg = activity.dialog;
                            if (dlg != null) {
                                dlg.dismiss();
                            }
                        }
                    } else {
                        // obj must be a String or null. A null or empty value falls back to the
                        // decoded text.
                        String rawMsg = ((String) message.obj);
                        if (TextUtils.isEmpty(rawMsg)) {
                            rawMsg = decoded;
                        }
                        Toast.makeText(activity, rawMsg, Toast.LENGTH_SHORT).show();

                        // The activity is finished first, and then its dialog is dismissed if one
                        // is set.
                        activity.finish();
                        Dialog dlg = activity.dialog;
                        if (dlg != null) {
                            dlg.dismiss();
                        }
                    }
                }
                blank();
                break;
            }

            // Dialog-button mode.
            case 0x01: {
                int what = message.what;
                // -3, -2 and -1 are DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE and
                // BUTTON_POSITIVE. For these, obj is the click listener and receives the
                // referenced dialog, which is null if the reference has been cleared.
                if (what != -3 && what != -2 && what != -1) {
                    // For what 1, obj is a DialogInterface that is dismissed directly; other
                    // values do nothing.
                    if (what == 1) {
                        ((DialogInterface) message.obj).dismiss();
                    }
                } else {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference<?>) target).get(), message.what);
                }
                blank();
                break;
            }
        }
    }
}
