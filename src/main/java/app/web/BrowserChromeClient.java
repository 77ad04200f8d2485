/*
 * Connects one BrowserView's WebView events to the app's dialogs, progress display, fullscreen
 * video and file chooser, reading and writing that view's shared fields. JavaScript alert and
 * confirm calls become MessageDialogs whose buttons settle the page's JsResult through
 * JsDialogClickListener. Page progress decides when the progress bar hides and the WebView shows.
 * onShowCustomView and onHideCustomView work as a pair: the first stores the fullscreen view and
 * its callback on the host, and the second removes that view and clears the field.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.MessageDialog;
import app.ui.PopupCountdownTimer;
import app.webview.tasks.TaskRunner;
import app.dialog.TaggedText;
import app.browser.BrowserActivity;
import app.browser.MainApplication;
import app.browser.R;
import app.config.AppSettings;
import org.greenrobot.eventbus.EventBus;

public final class BrowserChromeClient extends WebChromeClient {

    /**
     * The BrowserView whose activity, progress bar, WebView and custom-view fields every callback
     * here reads or changes.
     */
    public final BrowserView host;

    public BrowserChromeClient(BrowserView browserView) {
        this.host = browserView;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        BrowserView browserView = this.host;
        // If building or showing the dialog throws, the page's JsResult is cancelled so the script
        // does not wait on an answer that never comes.
        try {
            Activity activity = browserView.activity;
            Context context = browserView.activity;
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.messageText = context.getString(R.string.str_message);
            // HTML-encoding makes page text such as "<b>hi</b>" show literally as
            // "&lt;b&gt;hi&lt;/b&gt;" instead of being rendered as markup.
            messageDialog.htmlMessage = message == null ? null : TextUtils.htmlEncode(message);
            messageDialog.positiveText = context.getString(R.string.str_ok);
            // Mode 1 confirms the result on OK and mode 0 cancels it on Cancel.
            messageDialog.positiveListener = new JsDialogClickListener(jsResult, 1);
            messageDialog.negativeText = context.getString(R.string.str_cancel);
            messageDialog.negativeListener = new JsDialogClickListener(jsResult, 0);
            messageDialog.show();
        } catch (Exception unused) {
            jsResult.cancel();
        }
        // Returning true tells WebView the app handles the alert itself, so no default dialog is
        // shown.
        return true;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        BrowserView browserView = this.host;
        // When the animated bar has already reached 95 or more, it is driven to 100 once the page
        // passes 40; pendingValue is kept up to date by ProgressAnimListener.
        if (browserView.pendingValue >= 95 && newProgress >= 40) {
            browserView.animateProgress(browserView.pendingValue, 100, 100);
        }
        // Example: at progress 50 the bar is hidden but the WebView stays hidden until progress
        // reaches 60, so there is a short gap where neither shows.
        if (newProgress >= 40 && browserView.progressBar.getVisibility() == View.VISIBLE) {
            browserView.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && browserView.webView.getVisibility() != View.VISIBLE) {
            browserView.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        BrowserView browserView = this.host;
        // The host activity may be null, in which case the title is ignored.
        BrowserActivity browserActivity = browserView.host;
        if (browserActivity != null) {
            browserActivity.setAddressAndLoad(title);
        }
    }

    @Override
    public final void onHideCustomView() {
        // When custom views are blocked, onShowCustomView never stores one, so there is nothing to
        // tear down here.
        if (!AppSettings.blockCustomView) {
            BrowserView browserView = this.host;
            if (browserView.customView == null) {
                return;
            }
            // Landscape is chosen only when the orientation setting equals the decoded value, and
            // portrait in every other case.
            int orientation = !AppSettings.orientation.equals(decodeBase64Text("w7xixInHlseWxIlmYWxzZceWx5bEiWbHlMSL")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            Activity activity = browserView.activity;
            activity.setRequestedOrientation(orientation);
            browserView.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(browserView.customView);
            // The field is cleared before the callback is told, so a new onShowCustomView call
            // made from that callback is not refused as a duplicate.
            browserView.customView = null;
            browserView.customViewCallback.onCustomViewHidden();
            browserView.webView.setVisibility(View.VISIBLE);
            // Fullscreen returns to the user's setting after onShowCustomView forced it on.
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).setFullscreen(AppSettings.fullscreen);
            }
        }
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        BrowserView browserView = this.host;
        MessageDialog messageDialog = new MessageDialog(browserView.activity);
        Context context = browserView.activity;
        messageDialog.messageText = context.getString(R.string.str_confirm);
        messageDialog.htmlMessage = message == null ? null : TextUtils.htmlEncode(message);
        messageDialog.positiveText = context.getString(R.string.str_ok);
        // Mode 3 falls to the listener's default branch and confirms, while mode 2 cancels; unlike
        // onJsAlert there is no try block here.
        messageDialog.positiveListener = new JsDialogClickListener(jsResult, 3);
        messageDialog.negativeText = context.getString(R.string.str_cancel);
        messageDialog.negativeListener = new JsDialogClickListener(jsResult, 2);
        messageDialog.show();
        return true;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // An event built from a fixed number is posted to the default EventBus before any checks,
        // so subscribers see it even when custom views are blocked.
        EventBus.getDefault().post(new TaggedText(332341));
        // These two static flags are set on every show request, whatever happens to the view
        // afterwards.
        MainApplication.enabled = decodeBase64Text("ZmHEi8eWx5bEiXRydWXHlseWxIljYsSN").equals(AppSettings.orientation);
        MainApplication.initialized = true;
        BrowserView browserView = this.host;
        Activity activity = browserView.activity;
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setFullscreen(true);
        }
        // A blocked request is answered at once as hidden, so the page leaves its fullscreen
        // state.
        if (AppSettings.blockCustomView) {
            customViewCallback.onCustomViewHidden();
        } else {
            browserView.webView.setVisibility(View.GONE);
            // Only one custom view is kept at a time, and a second request is refused. This early
            // return also skips the popup menu below.
            if (browserView.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                return;
            } else {
                // A View can have only one parent, so it is detached first; otherwise addView on
                // the decor view would throw IllegalStateException.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                browserView.customView = view;
                ((ViewGroup) activity.getWindow().getDecorView()).addView(browserView.customView, layoutParams);
                // The callback is stored so onHideCustomView can report the view as hidden later.
                browserView.customViewCallback = customViewCallback;
            }
        }
        if (AppSettings.showPopupMenu) {
            // This cast requires the host activity to be a BrowserActivity whenever the popup-menu
            // setting is on.
            BrowserActivity browserActivity = (BrowserActivity) activity;
            PopupWindow popupWindow = browserActivity.popupMenu;
            popupWindow.showAsDropDown(browserActivity.findViewById(R.id.menu_image));
            new PopupCountdownTimer(popupWindow).start();
        }
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        BrowserActivity browserActivity = (BrowserActivity) this.host.activity;
        // Returning true commits the app to delivering the chosen files through this stored
        // callback later; it is the only handle kept for that answer.
        browserActivity.legacyFileCallback = valueCallback;
        browserActivity.showMenuDialog();
        return true;
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest permissionRequest) {
        // The request is handed to a TaskRunner with code 6 and run on the UI thread.
        this.host.activity.runOnUiThread(new TaskRunner(this, 6, permissionRequest));
    }

    @Override
    public final View getVideoLoadingProgressView() {
        BrowserView browserView = this.host;
        // The holder layout is inflated only once and then cached on the host for later calls.
        if (browserView.fullscreenView == null) {
            browserView.fullscreenView = LayoutInflater.from(browserView.activity).inflate(R.layout.fullscreen_holder, null);
        }
        return browserView.fullscreenView;
    }

    // Decodes Base64, keeps the part after the separator and unescapes it; returns the input on failure.
    public static String decodeBase64Text(String str) {
        try {
            // A string without the separator makes index [1] throw, and that case falls to the
            // catch block.
            return new String(Base64.decode(str, 0)).split("\u01d6\u01d6\u0109")[1].replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
        } catch (Exception unused) {
            return str;
        }
    }
}
