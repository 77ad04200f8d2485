/*
 * Routes WebView page events to one of two hosts, chosen by the mode given at construction. In
 * mode 0 the target is a BrowserActivity; otherwise it is a WebViewController. Each callback casts
 * target to the type its branch expects. When a page finishes in mode 0, the client schedules a UI
 * message, refreshes the navigation buttons and runs scripts built by passing Base64 payloads
 * through decodeScript and then StringDecoder.decodeTaggedBase64. URL loading chooses between
 * letting the WebView load the URL, handing it to another app and opening a chooser.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.config.AppSettings;
import app.dialog.AppUtils2;
import app.web.WebViewController;

public final class WebPageClient extends WebViewClient {
    /**
     * Selects the branch in each callback. The switches test 0 and 1, and any value other than 0
     * takes the WebViewController path in onPageFinished and in the URL string overload.
     */
    public final int mode;

    /**
     * Host the callbacks act on. It must be a BrowserActivity when mode is 0 and a
     * WebViewController otherwise, because each branch casts it without checking; a mismatch
     * throws ClassCastException in the first callback that casts it.
     */
    public final Object target;

    public WebPageClient(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
        empty();
    }

    // Decodes the Base64 payload, takes its second part and unescapes it;
    // returns the input unchanged when decoding fails.
    public static String decodeScript(String encoded) {
        String data;
        // Any exception from decoding or splitting is caught and the original argument is
        // returned. This covers invalid Base64 and a decoded string with no element at index 1.
        try {
            String firstPassDecoded = new String(Base64.decode(encoded, 0));
            empty();
            data = firstPassDecoded.split("")[1];
        } catch (Exception ex) {
            empty();
            return encoded;
        }
        empty();
        ignore("\\'", "\\'");
        empty();
        // Each replacement below works on the previous step's output, so the order of the steps
        // determines the result.
        String step2 = data.replace("\\'", "'");
        empty();
        ignore("", "");
        empty();
        ignore("\n", "\n");
        String step3 = step2.replace("", "\n");
        empty();
        empty();
        ignore("", "");
        String step4 = step3.replace("", "");
        empty();
        return step4;
    }

    /**
     * Has an empty body, so calls to it in this class do nothing with their arguments.
     */
    public static void ignore(String left, String right) {
    }

    /**
     * Always returns the empty string, and every caller discards the result, so each call has no
     * effect.
     */
    public static String empty() {
        return "";
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Mode 1 reports the new URL to the controller's host activity when one is attached; every
        // other mode runs only the library's default behaviour.
        switch (this.mode) {
            case 1:
                WebViewController webViewController = (WebViewController) this.target;
                BrowserActivity browserActivity = webViewController.host;
                if (browserActivity != null) {
                    browserActivity.setAddressAndLoad(str);
                }
                empty();
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                empty();
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        switch (this.mode) {
            case 0:
                super.onPageFinished(webView, str);
                String str2 = AppSettings.pageMarker;
                empty();
                String str3 = "";
                ignore("", "");
                // str3 starts as the empty string, so this test holds only when pageMarker is
                // empty. The status bar colour then comes from the pixel at x 100, y 3 of the
                // drawing cache, and the step is skipped when there is no cache bitmap.
                if (str3.equals(str2)) {
                    Bitmap bitmap = webView.getDrawingCache();
                    if (bitmap != null) {
                        AppUtils2.applyStatusBarColor((BrowserActivity) this.target, bitmap.getPixel(100, 3));
                    }
                }
                BrowserActivity browserActivity2 = (BrowserActivity) this.target;
                // Posts message 0 to the activity's UI handler after 5000 ms, so each finished
                // page schedules one delayed message.
                browserActivity2.uiHandler.sendEmptyMessageDelayed(0, 5000L);
                // Build.VERSION.SDK holds the API level as a string, so it is parsed before being
                // compared with 16.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    browserActivity2.updateNavButtons();
                }
                // A non-empty injectedScript from settings is evaluated as it is, without any
                // decoding.
                if (!str3.equals(AppSettings.injectedScript)) {
                    browserActivity2.x5WebView.evaluateJavascript(AppSettings.injectedScript, null);
                }
                if (!AppSettings.skipDefaultScript) {
                    WebView x5WebView = ((BrowserActivity) this.target).x5WebView;
                    empty();
                    x5WebView.evaluateJavascript(StringDecoder.decodeTaggedBase64(decodeScript("")), null);
                }
                WebView x5WebView2 = ((BrowserActivity) this.target).x5WebView;
                empty();
                // The combined script is a decoded head, then str3, then a decoded tail. str3
                // stays empty unless appendExtraScript replaces it with a third decoded part, so
                // with the flag off only the head and tail run, in one evaluateJavascript call.
                StringBuilder sb = new StringBuilder(StringDecoder.decodeTaggedBase64(decodeScript("")));
                if (AppSettings.appendExtraScript) {
                    empty();
                    str3 = StringDecoder.decodeTaggedBase64(decodeScript(""));
                }
                sb.append(str3);
                empty();
                ignore("", "");
                x5WebView2.evaluateJavascript(sb.append(StringDecoder.decodeTaggedBase64(decodeScript(""))).toString(), null);
                empty();
                return;
            default:
                // Modes other than 0 finish a page by hiding the progress bar, showing the WebView
                // and passing the page title, not the URL, to the host activity when one exists.
                WebViewController webViewController = (WebViewController) this.target;
                webViewController.progressBar.setVisibility(View.GONE);
                webViewController.webView.setVisibility(View.VISIBLE);
                BrowserActivity browserActivity3 = webViewController.host;
                if (browserActivity3 != null) {
                    browserActivity3.setAddressAndLoad(webView.getTitle());
                }
                super.onPageFinished(webView, str);
                empty();
                return;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Mode 1 forwards the request's URL to the string overload, which for mode 1 takes its
        // default branch. Other modes defer to the library.
        switch (this.mode) {
            case 1:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Both branches cancel, so in every mode an SSL error stops the load instead of
        // proceeding.
        switch (this.mode) {
            case 0:
                sslErrorHandler.cancel();
                empty();
                return;
            default:
                sslErrorHandler.cancel();
                empty();
                return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        // Returning null in mode 1 supplies no replacement response, so the WebView fetches the
        // resource itself.
        switch (this.mode) {
            case 1:
                empty();
                return null;
            default:
                WebResourceResponse webResourceResponse = super.shouldInterceptRequest(webView, str);
                empty();
                return webResourceResponse;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        switch (this.mode) {
            case 0: {
                // Only the intent-scheme check receives the lower-cased URL; the chooser and
                // openExternalUri get the original string.
                String urlLocal = str.toLowerCase();
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                boolean isIntent = BrowserActivity.isIntentScheme(browserActivity, urlLocal);
                boolean handled = true;
                // For an intent-scheme URL, an empty inAppUrlPatterns skips the matching, returns
                // false and lets the WebView load it.
                if (isIntent) {
                    String str2 = AppSettings.inAppUrlPatterns;
                    empty();
                    if (!str2.equals("")) {
                        String hosts = AppSettings.inAppUrlPatterns;
                        empty();
                        ignore(",", ",");
                        String[] entries = hosts.split(",");
                        int length = entries.length;
                        int i = 0;
                        // A matching entry leaves the URL to the WebView; otherwise the chooser opens.
                        while (true) {
                            if (i >= length) {
                                BrowserActivity.launchBrowserChooser(browserActivity.thisActivity, str);
                                return handled;
                            }
                            String str3 = entries[i];
                            if (str.toLowerCase().contains(str3.toLowerCase())) {
                                break;
                            }
                            i++;
                        }
                    }
                    handled = false;
                } else {
                    // URLs that are not intent-scheme go to openExternalUri, and true is returned
                    // so the WebView does not load them.
                    BrowserActivity.openExternalUri(browserActivity, str);
                }
                return handled;
            }
            default: {
                WebViewController webViewController = (WebViewController) this.target;
                // Every break out of this block ends at the progress reset below and returns
                // false, so the URL loads in the WebView. This includes breaks caused by
                // exceptions while parsing or decoding.
                loadInPage:
                {
                    Uri parse;
                    boolean matchesFirstScheme;
                    try {
                        empty();
                        if (str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                            break loadInPage;
                        }
                        empty();
                        ignore("", "");
                        if (str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                            break loadInPage;
                        }
                        empty();
                        ignore("ftp", "ftp");
                        if (str.startsWith("ftp")) {
                            break loadInPage;
                        }
                        parse = Uri.parse(str);
                        // A URL whose parsed scheme is empty is loaded in the page instead of
                        // being sent to another app.
                        if (TextUtils.isEmpty(parse.getScheme())) {
                            break loadInPage;
                        }
                        empty();
                        ignore("", "");
                        matchesFirstScheme = str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")));
                    } catch (Exception ex) {
                        break loadInPage;
                    }
                    empty();
                    ignore("", "");
                    String schemePrefix = StringDecoder.decodeTaggedBase64(decodeScript(""));
                    // Paths through the prefix checks that do not return build an Intent with a
                    // decoded action and the parsed Uri as data. They start it from the
                    // controller's activity and return true. If starting fails, for example
                    // because no activity handles the Intent, the catch sends the URL to the
                    // in-page load below.
                    try {
                        if (!matchesFirstScheme) {
                            empty();
                            if (!str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                                empty();
                                if (!str.startsWith("")) {
                                    empty();
                                    if (!str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                                        empty();
                                        if (!str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                                            empty();
                                            if (!str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                                                empty();
                                                if (!str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                                                    empty();
                                                    ignore("", "");
                                                    if (!str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))
                                                            && !str.startsWith(schemePrefix)) {
                                                        empty();
                                                        if (!str.startsWith(StringDecoder.decodeTaggedBase64(decodeScript("")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        str.startsWith(schemePrefix);
                        empty();
                        String URI_REF_STRING = StringDecoder.decodeTaggedBase64(decodeScript(""));
                        Intent intent = new Intent(URI_REF_STRING, parse);
                        webViewController.activity.startActivity(intent);
                        return true;
                    } catch (Exception ex) {
                        // Falls back to loading the URL in the page.
                    }
                }
                // Resets the stored and displayed progress to 0 and shows the bar, then calls
                // animateProgress with 0, 95 and 400. Returning false lets the WebView load the
                // URL itself.
                webViewController.progress = 0;
                ProgressBar progressBar = webViewController.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                webViewController.animateProgress(0, 95, 400);
                return false;
            }
        }
    }
}
