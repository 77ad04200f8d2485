/*
 * Handles page-level events for the X5 WebView on behalf of one WebViewController: file pickers,
 * geolocation and media permission prompts, load progress, titles, fullscreen video, and
 * JavaScript alert and confirm dialogs. Most handlers read and write state on that controller
 * (activity, webView, progressBar, mCustomView, mCustomViewCallback) and on static AppSettings and
 * MainApplication flags. onShowCustomView and onHideCustomView work as a pair: the first stores
 * the fullscreen view and its callback on the controller, and the second removes the view and
 * fires that stored callback. Dialog text comes from decodeText passed through
 * StringDecoder.decodeScript.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;

import app.R;
import app.ui.DialogActionListener;
import app.ui.PopupCountdownTimer;
import app.ui.MessageDialog;
import app.dialog.TaggedText;
import app.webview.tasks.TaskRunner;
import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.StringDecoder;
import app.config.AppSettings;
import org.greenrobot.eventbus.EventBus;

public final class X5ChromeClient extends WebChromeClient {
    public final WebViewController container;

    public X5ChromeClient(WebViewController webViewController) {
        super();
        container = webViewController;
        blank();
    }

    /**
     * Returns an empty string and has no other effect; every call in this class discards the
     * result.
     */
    public static String blank() {
        return "";
    }

    // Decodes a Base64 payload, keeps the part after the separator and unescapes it.
    public static String decodeText(String s) {
        String payload;
        try {
            String str = new String(Base64.decode(s, 0));
            blank();
            // With an empty pattern the split yields one element per character, so index 1 is the
            // second character. Text that decodes to fewer than two characters throws here, and
            // the catch returns the original argument.
            payload = str.split("")[1];
        } catch (Exception e) {
            blank();
            return s;
        }
        blank();
        blank();
        report("'", "'");
        String replace = payload.replace("\\'", "'");
        blank();
        blank();
        String replace2 = replace.replace("", "\n");
        blank();
        report("", "");
        blank();
        String replace3 = replace2.replace("", "");
        blank();
        return replace3;
    }

    /**
     * Has an empty body, so the calls to it in decodeText do nothing.
     */
    public static void report(String str, String str2) {
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        BrowserActivity browserActivity = (BrowserActivity) this.container.activity;
        browserActivity.filePathCallbackArray = valueCallback;
        browserActivity.showMenuDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        BrowserActivity browserActivity = (BrowserActivity) this.container.activity;
        browserActivity.filePathCallback = valueCallback;
        browserActivity.showMenuDialog();
        blank();
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        WebViewController webViewController = this.container;
        blank();
        String decodedBase64 = StringDecoder.decodeScript(decodeText(""));
        try {
            MessageDialog messageDialog = new MessageDialog(webViewController.activity);
            messageDialog.messageText = webViewController.activity.getString(R.string.permission_label);
            // new URL throws MalformedURLException when the current page URL is null or not
            // absolute. The catch below then drops the whole dialog without showing anything.
            StringBuilder builder = new StringBuilder(decodedBase64).append(new URL(this.container.webView.getUrl()).getHost());
            blank();
            messageDialog.htmlMessage = builder.append(StringDecoder.decodeScript(decodeText(""))).toString();
            blank();
            String decodeScript = StringDecoder.decodeScript(decodeText(""));
            // The negative button gets a DialogClickListener holding the geolocation callback and
            // origin. The positive button gets a DialogActionListener(4), which is given neither.
            DialogClickListener dialogClickListener = new DialogClickListener(geolocationPermissionsCallback, origin, 0);
            messageDialog.negativeText = decodeScript;
            messageDialog.negativeListener = dialogClickListener;
            blank();
            String decodeScript2 = StringDecoder.decodeScript(decodeText(""));
            DialogActionListener dialogActionListener = new DialogActionListener(4);
            messageDialog.positiveText = decodeScript2;
            messageDialog.positiveListener = dialogActionListener;
            messageDialog.show();
        } catch (Exception ignored) {
        }
        // The superclass handler runs whether or not the dialog was shown.
        super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
        blank();
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // The request is handled by TaskRunner kind 7 on the UI thread. That kind maps the
        // requested resources to a runtime permission and then either asks for the permission or
        // grants every resource.
        this.container.activity.runOnUiThread(new TaskRunner(X5ChromeClient.this, 7, permissionRequest));
        blank();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebViewController webViewController = this.container;
        // The placeholder is inflated only on first use and cached on the controller, so later
        // calls return the same view.
        if (webViewController.mPlaceHolderView == null) {
            webViewController.mPlaceHolderView = LayoutInflater.from(webViewController.activity).inflate(R.layout.video_progress, (ViewGroup) null);
        }
        View view = webViewController.mPlaceHolderView;
        blank();
        return view;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        WebViewController webViewController = this.container;
        int progress = webViewController.progress;
        // Once the stored progress has reached 95, any new value of at least 40 animates the bar
        // to 100. For example, stored 96 and new 50 call animateProgress(96, 100, 100). This
        // method never updates the stored progress itself.
        if (progress >= 95 && newProgress >= 40) {
            webViewController.animateProgress(progress, 100, 100);
        }
        if (newProgress >= 40 && webViewController.progressBar.getVisibility() == View.VISIBLE) {
            webViewController.progressBar.setVisibility(View.GONE);
        }
        // The two thresholds differ: at 40 the bar is hidden and at 60 the page is shown. For a
        // new value from 40 to 59 the bar is gone while a hidden webView stays hidden.
        if (newProgress >= 60 && webViewController.webView.getVisibility() != View.VISIBLE) {
            webViewController.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
        blank();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The page title is handed to setAddressAndLoad only when the controller has a
        // BrowserActivity host.
        BrowserActivity browserActivity = this.container.host;
        if (browserActivity != null) {
            browserActivity.setAddressAndLoad(title);
        }
        blank();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Announces the fullscreen switch on the default EventBus before any state changes.
        TaggedText taggedText = new TaggedText(332341);
        EventBus.getDefault().post(taggedText);
        String orientation = AppSettings.orientation;
        blank();
        // The enabled flag follows whether the orientation setting equals a decoded constant, and
        // initialized is set on every call.
        MainApplication.enabled = decodeText("").equals(orientation);
        MainApplication.initialized = true;
        WebViewController webViewController = this.container;
        Activity activity = webViewController.activity;
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setFullscreen(true);
        }
        // With blockCustomView set, the player is dismissed at once through its callback and no
        // view is stored. This is why onHideCustomView does nothing in that mode.
        if (AppSettings.blockCustomView) {
            customViewCallback.onCustomViewHidden();
        } else {
            webViewController.webView.setVisibility(View.GONE);
            // A second custom view while one is already showing is refused. Its callback is told
            // it is hidden and the method returns early, which skips the popup menu step below.
            if (webViewController.mCustomView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                blank();
                return;
            }
            // A view can have only one parent, and addView throws otherwise, so the view is
            // detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webViewController.mCustomView = view;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(webViewController.mCustomView, layoutParams);
            // The stored callback is what onHideCustomView fires later; it stays set until the
            // next onShowCustomView.
            webViewController.mCustomViewCallback = customViewCallback;
        }
        if (AppSettings.showPopupMenu) {
            // This cast requires the activity to be a BrowserActivity whenever showPopupMenu is
            // on. The popup opens under the URL bar and is paired with a PopupCountdownTimer.
            BrowserActivity browserActivity = (BrowserActivity) activity;
            PopupWindow popupWindow = browserActivity.popupMenu;
            popupWindow.showAsDropDown(browserActivity.findViewById(R.id.url_layout));
            new PopupCountdownTimer(popupWindow).start();
        }
        super.onShowCustomView(view, customViewCallback);
        blank();
    }

    @Override
    public final void onHideCustomView() {
        if (!AppSettings.blockCustomView) {
            WebViewController webViewController = this.container;
            // A hide with no stored custom view is ignored, so repeated hide calls are harmless.
            if (webViewController.mCustomView == null) {
                blank();
                return;
            }
            String orientation = AppSettings.orientation;
            blank();
            Activity activity = webViewController.activity;
            // Landscape is chosen only when the orientation setting equals the decoded constant;
            // every other value gives portrait.
            activity.setRequestedOrientation(!orientation.equals(decodeText("")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webViewController.mCustomView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(webViewController.mCustomView);
            webViewController.mCustomView = null;
            // The callback saved by onShowCustomView is notified after the view leaves the decor
            // view. Then the page and the user's fullscreen preference are restored.
            webViewController.mCustomViewCallback.onCustomViewHidden();
            webViewController.webView.setVisibility(View.VISIBLE);
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).setFullscreen(AppSettings.fullscreen);
            }
        }
        blank();
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        WebViewController webViewController = this.container;
        try {
            Activity activity = webViewController.activity;
            Context context = webViewController.activity;
            try {
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.messageText = context.getString(R.string.permission_label);
                // The page message is HTML-escaped because it goes into htmlMessage. Markup in it
                // therefore shows as text, and a null message stays null.
                messageDialog.htmlMessage = message == null ? null : TextUtils.htmlEncode(message);
                String string = context.getString(R.string.menu_cancel);
                JsResultClickListener jsResultClickListener = new JsResultClickListener(jsResult, 1);
                messageDialog.negativeText = string;
                messageDialog.negativeListener = jsResultClickListener;
                String string2 = context.getString(R.string.ok);
                JsResultClickListener jsResultClickListener2 = new JsResultClickListener(jsResult, 0);
                messageDialog.positiveText = string2;
                messageDialog.positiveListener = jsResultClickListener2;
                messageDialog.show();
                return true;
            } catch (Exception ignored) {
                jsResult.cancel();
                return true;
            }
        } catch (Exception ignored) {
            return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        WebViewController webViewController = this.container;
        MessageDialog messageDialog = new MessageDialog(webViewController.activity);
        Context context = webViewController.activity;
        messageDialog.messageText = context.getString(R.string.menu_restart);
        messageDialog.htmlMessage = message == null ? null : TextUtils.htmlEncode(message);
        String string = context.getString(R.string.menu_cancel);
        JsResultClickListener jsResultClickListener = new JsResultClickListener(jsResult, 3);
        messageDialog.negativeText = string;
        messageDialog.negativeListener = jsResultClickListener;
        String string2 = context.getString(R.string.ok);
        JsResultClickListener jsResultClickListener2 = new JsResultClickListener(jsResult, 2);
        messageDialog.positiveText = string2;
        messageDialog.positiveListener = jsResultClickListener2;
        messageDialog.show();
        return true;
    }
}
