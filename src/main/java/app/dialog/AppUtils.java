/*
 * Shared static helpers: a lazily created map filled by storeParsedValue, fixed image and media
 * extension lists, a static counter, and showMessage, which shows a long toast through a
 * TaskRunner on an activity's UI thread or directly for other contexts.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.webview.tasks.TaskRunner;

import java.util.HashMap;

public abstract class AppUtils {

    public static HashMap parsedValues;

    public static final String imageExtension[];
    public static final String mediaExtension[];

    // keeps the first value per key; for "name=value" text only the value, without quotes and ']'
    public static void storeParsedValue(String k, String v) {
        if(parsedValues == null) {
            parsedValues = new HashMap();
        }
        if(parsedValues.containsKey(k)) {
            return;
        }
        // Null values and values without '=' are stored unchanged; for v = a="x"] the split gives
        // [a, "x"]], quotes and ']' are stripped to x, and anything after a second '=' is dropped.
        if((v == null) || (!v.contains("="))) {
            parsedValues.put(k, v);
            return;
        }
        String[] arr = v.split("=");
        // Text such as "=" or "key=" splits into fewer than two parts because trailing empty
        // strings are dropped, so nothing is stored and the key stays free for a later call.
        if((arr == null) || (arr.length < 2)) {
            return;
        }
        String val = arr[1].replace("\"", "").replace("]", "");
        parsedValues.put(k, val);
    }

    public static int count;

    static {
        imageExtension = new String[]{".bmp", ".gif", ".jpeg", ".jpg", ".png"};
        mediaExtension = new String[]{".mp3", ".3gp", ".avi", ".m3u", ".m4a", ".m4b", ".m4p", ".m4u", ".m4v", ".mov", ".mp2", ".mp3", ".mpc", ".mpe", ".mpeg", ".mpg", ".mpg4", ".rmvb"};
        count = 0;
    }

    public static void showMessage(Context context, String toastMessage) {
        // Posting to the activity's UI thread lets callers on background threads use this method.
        if(context instanceof Activity) {
            ((Activity) context).runOnUiThread(new TaskRunner(context, toastMessage, 9, false));
            return;
        }
        Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
    }
}
