/*
 * Handles long presses on the system WebView. Long presses on images get a save-target menu, and
 * each save runs SaveImageTask on a new thread.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import app.browser.BrowserActivity;
import app.browser.core.R;
import app.config.AppSettings;
import app.web.view.TouchWebView;

// The system WebView twin of ImageLongClickListener: the save-image menu on a long-pressed image.
public final class WebLongClick implements View.OnLongClickListener {
    public final BrowserActivity activity;
    public final TouchWebView webView;

    public WebLongClick(BrowserActivity activity, TouchWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false without storage permission leaves the long press unconsumed, so the
        // default handling still runs.
        if (!activity.checkStoragePermission())
            return false;

        WebView.HitTestResult hitTestResult = webView.getHitTestResult();

        // Only plain images and linked images are handled; other hit types fall through
        // unconsumed.
        if ((hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE) && (hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        // Consumes the press so no other long-press action runs, even though nothing is offered.
        if (!AppSettings.saveImageEnabled)
            return true;
        AppUtils2.requestStoragePermissions(activity);
        String[] items = new String[]{
                activity.getString(R.string.save_target_desktop),
                activity.getString(R.string.save_target_browser),
                activity.getString(R.string.save_target_albums),
                activity.getString(R.string.save_get_desc)
        };
        // For image hit types, getExtra() holds the image URL, which may be an http(s) or data:
        // URL.
        final String url = hitTestResult.getExtra();
        DialogInterface.OnClickListener saveImageClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Indices 0 to 2 are save targets; index 3 is the description entry, which only
                // closes the dialog.
                if (which < 3) {
                    new Thread(new SaveImageTask(url, activity, which, 0)).start();
                }
                dialogInterface.cancel();
            }
        };
        // In a single-choice list, every tap fires the listener at once, so picking an item starts
        // the save straight away.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, 0, saveImageClickListener)
                .create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.save_pre_picture));
        dialog.show();
        return true;
    }
}
