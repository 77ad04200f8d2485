/*
 * Reacts to a long press on an image in the X5 web view by offering a list of save targets.
 * onLongClick filters the hit type, checks a setting and requests storage permissions, then hands
 * the hit result to SaveImageClickListener, which does the saving.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.browser.BrowserActivity;
import app.browser.core.R;
import app.web.view.X5TouchWebView;
import app.config.AppSettings;

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final X5TouchWebView webView;


    public ImageLongClickListener(Activity activity, X5TouchWebView webView) {
        this.activity = activity;
        this.webView = webView;
        String s = dummyString();
    }

    public static String dummyString() {
        return "q7vs5dghn7br1ar3b95lj2bc";
    }

    public static void ignore(String s, String s1) {
    }

    /**
     * Base64-decodes, splits on a three-character separator and keeps part 1. It then unescapes
     * quotes, turns literal backslash-n into newlines and drops literal backslash-r. Invalid input
     * returns unchanged.
     */
    public static String decode(String str) {
        String desc0;
        try {
            String result = new String(Base64.decode(str, Base64.DEFAULT));
            dummyString();
            ignore("\u00f9\u01da\u010b", "\u00f9\u01da\u010b");
            String[] strArr = result.split("\u00f9\u01da\u010b");
            desc0 = strArr[1];
        } catch (Exception e) {
            String desc = dummyString();
            return str;
        }

        dummyString();
        ignore("\\'", "\\'");
        dummyString();
        desc0 = desc0.replace("\\'", "'");

        dummyString();
        ignore("\\n", "\\n");
        dummyString();
        ignore("\n", "\n");
        String emptyString2 = desc0.replace("\\n", "\n");

        dummyString();
        dummyString();
        ignore("", "");
        desc0 = emptyString2.replace("\\r", "");

        String desc = dummyString();
        return desc0;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The activity must be a BrowserActivity, or this cast throws.
        if (!((BrowserActivity) activity).checkStoragePermission())
            return false;

        WebView.HitTestResult hitTestResult = webView.getHitTestResult();

        // False for non-image hits lets the web view run its default long-press handling.
        if ((hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE) && (hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        // When saving is disabled, the press is consumed without showing a dialog.
        if (!AppSettings.saveImageEnabled)
            return true;
        AppUtils2.requestStoragePermissions(activity);
        String[] items = new String[]{
                activity.getString(R.string.save_target_desktop),
                activity.getString(R.string.save_target_browser),
                activity.getString(R.string.save_target_albums),
                activity.getString(R.string.save_get_desc)
        };
        // Four items, with index 0 preselected. Only the first three start a save.
        DialogInterface.OnClickListener saveImageClickListener = new SaveImageClickListener(this, hitTestResult);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, 0, saveImageClickListener)
                .create();
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.save_pre_picture));
        dialog.show();
        return true;
    }
}
