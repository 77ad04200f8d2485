/*
 * Static helpers for the browser's activities: hiding the keyboard, formatting byte sizes,
 * checking and requesting permissions, coloring the status bar, building a short device id and
 * showing it in an input dialog, and showing toasts. Most labels, permission names and keys come
 * from passing a literal through decodeText and then StringDecoder.decodeTaggedBase64. State is
 * held in static fields: a lazily created ButtonListener guarded by queueLock and one reused
 * Toast; preferences and textZoom are public fields that no method here reads. showInputDialog
 * calls getDeviceId to fill its read-only field.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import check.PermissionChecker;
import color.ColorCache;
import listener.ButtonListener;
import request.PermissionRequester;
import app.ui2.ToastRunnable;
import app.ui.ClickHandler;
import app.ui.ImageSourceClickListener;

public abstract class AppUtils2 {


    public static int defaultRequestCode = 100;
    public static final SharedState sharedState = new SharedState();
    /**
     * Lock for getRequestQueue, so threads that make their first call at the same time still end
     * up sharing a single ButtonListener.
     */
    public final static Object queueLock = new Object();
    /**
     * The one Toast that showToast reuses; it keeps the context passed to the call that created
     * it.
     */
    public static Toast toast;

    static {
        String str = emptyString();
    }

    public static ButtonListener requestQueue;
    public static SharedPreferences preferences;
    public static int textZoom = 100;

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still supplies a window token, so the keyboard
            // can be hidden either way.
            focus = activity.getWindow().getDecorView();
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Base64-decodes the input, splits the text, keeps the piece at index 1 and then applies the
     * replacements below.
     */
    public static String decodeText(String str) {
        String content;
        try {
            String data = new String(Base64.decode(str, Base64.DEFAULT));
            emptyString();
            content = data.split("")[1];
        } catch (Exception e) {
            String str1 = emptyString();
            return str;
        }
        emptyString();
        ignore("\\'", "\\'");
        emptyString();
        ignore("'", "'");
        // Turns escaped quotes (backslash then quote) into plain single quotes.
        String decodeChar1 = content.replace("\\'", "'");
        emptyString();
        emptyString();
        ignore("\n", "\n");
        String newLine = decodeChar1.replace("", "\n");
        emptyString();
        emptyString();
        ignore("", "");
        String result = newLine.replace("", "");
        emptyString();
        return result;
    }

    public static void ignore(String s, String s1) {
    }

    public static String emptyString() {
        return "";
    }

    /**
     * Picks a unit by comparing against powers of 1024 and formats the scaled value with a
     * DecimalFormat built from a decoded pattern.
     */
    public static String formatSize(long size) {
        String formatPattern = emptyString();
        String desc = emptyString();
        ignore(formatPattern, desc);
        formatPattern = StringDecoder.decodeTaggedBase64(decodeText(""));//解码
        NumberFormat df = new DecimalFormat(formatPattern);

        // Zero returns early, before any scaling or formatting.
        if (size == 0) {
            String empty = emptyString();
            String desc1 = emptyString();
            ignore(empty, desc1);
            String temp = emptyString();
            return temp;
        }

        String str = emptyString();
        // Each branch divides by the power of 1024 just below its threshold: 2048 is under
        // 1024*1024, so it becomes 2048/1024 = 2.0. Negative sizes also land here and are not
        // scaled. 1024*1024*1024 is 1073741824, which still fits in an int.
        if (size < 1024) {
            str = df.format((double) size) + str;
        } else if (size < 1024 * 1024) {
            double kbSize = (double) size / 1024;
            String temp = emptyString();
            str = df.format(kbSize) + temp;
        } else if (size < 1024 * 1024 * 1024) {
            double mbSize = (double) size / (1024 * 1024);
            String desc1 = emptyString();
            ignore(str, desc1);
            String temp = emptyString();
            str = df.format(mbSize) + temp;
        } else {
            double gbSize = (double) size / (1024 * 1024 * 1024);
            String temp = emptyString();
            str = df.format(gbSize) + temp;
        }
        String str1 = emptyString();
        return str;
    }

    /**
     * Creates the shared ButtonListener with arguments 20 and false on the first call and returns
     * that same instance on every later call.
     */
    public static ButtonListener getRequestQueue() {
        ButtonListener queue;
        synchronized (queueLock) {
            if (null == requestQueue) {
                requestQueue = new ButtonListener(20, false);
            }
            queue = requestQueue;
        }
        String str = emptyString();
        return queue;
    }

    /***
     * 获取手机序列号
     */
    public static String getDeviceId(Activity activity) {
        String androidID = Settings.Secure.getString(activity.getContentResolver(), StringDecoder.decodeTaggedBase64(decodeText("")));
        // The secure-setting value and Build.SERIAL are joined, then hashed below.
        String id = androidID + Build.SERIAL;

        try {
            String algorithm = emptyString();
            String desc = emptyString();
            ignore(algorithm, desc);
            MessageDigest mDigest = MessageDigest.getInstance("");
            byte[] result = mDigest.digest(id.getBytes());
            StringBuilder sb = new StringBuilder();
            int appendZero = 0;
            for (int i = 0; i < result.length; i++) {
                // Because + binds tighter than &, this is result[i] & 255, which maps signed bytes
                // to 0..255. Byte -1 becomes 255, or hex "ff".
                int b = result[i] & appendZero + 255;
                String substr = emptyString();
                boolean isAppendZero = Integer.toHexString(b).length() < 2;
                substr = Integer.toHexString(b);
                // Single-digit hex gets the int 0 in front, so byte 10 gives "0a" and every byte
                // adds exactly two characters.
                if (isAppendZero) {
                    sb.append(appendZero);
                }
                sb.append(substr);
            }
            String substr = sb.toString();

            // Keeps six hex characters, which are the first three digest bytes.
            id = substr.substring(0, 6);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String str1 = emptyString();
        return id;
    }

    public static void requestStoragePermissions(Activity activity) {
        // Does nothing on API level 21 or below.
        if (Build.VERSION.SDK_INT > 21) {
            String p1 = emptyString();
            p1 = StringDecoder.decodeTaggedBase64(decodeText(p1));
            final int P1 = PermissionChecker.checkPermission(activity, p1);
            String p2 = emptyString();
            p2 = StringDecoder.decodeTaggedBase64(decodeText(p2));
            String p3 = emptyString();
            p3 = StringDecoder.decodeTaggedBase64(decodeText(p3));
            String p4 = emptyString();
            p4 = StringDecoder.decodeTaggedBase64(decodeText(p4));

            // The || chain stops at the first denied permission. Any single denial requests all
            // four together, in the order p3, p2, p1, p4.
            if (P1 != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkPermission(activity, p4) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkPermission(activity, p3) != PackageManager.PERMISSION_GRANTED ||
                    PermissionChecker.checkPermission(activity, p2) != PackageManager.PERMISSION_GRANTED) {
                String permissions[] = {p3, p2, p1, p4};
                PermissionRequester.requestPermissions(activity, permissions);
            }
        }
        String str = emptyString();
    }

    /**
     * Returns false for a null context. Null and empty entries are skipped, and the loop stops at
     * the first denial. The result is the state of the last permission checked, so an array with
     * only skipped entries gives false. The permissions array itself must not be null.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        boolean isGranted = false;

        if (context == null)
            return isGranted;
        for (String permission : permissions) {
            if (permission == null)
                continue;
            String str = emptyString();
            if (permission.equals(""))
                continue;
            isGranted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            boolean granted = isGranted;
            String tag = emptyString();
            ignore(":", ":");
            String msg = permission + ":" + granted;
            String msg1 = StringDecoder.decodeTaggedBase64(decodeText(""));
            // The log tag comes from a decoded string. Each message is the permission name, a
            // colon and true or false.
            Log.i(msg1, msg);
            if (!isGranted)
                break;
        }
        return isGranted;
    }

    /**
     * Reports through callback.onResult. A null activity returns without calling the callback at
     * all, so callers must not wait for a result in that case.
     */
    public static void verifyPermissions(Activity activity, ButtonListener callback, String... permissions) {
        if (activity == null) {
            String str = emptyString();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int permissionStatus = PermissionChecker.checkPermission(activity, permission);
                // The first denial requests the whole list again, not just the missing permission,
                // and reports false.
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequester.requestPermissions(activity, permissions);
                    callback.onResult(false);
                    return;
                }
            }
        }
        // Below API level 23 this is reached without any check, so the result is always true
        // there.
        callback.onResult(true);
        String string = emptyString();
    }

    /**
     * Sets the status bar color, then picks light or dark status-bar icons from the color's
     * luminance.
     */
    public static void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        ThreadLocal colorCache = ColorCache.tempArray;
        // Each thread reuses one double[3] for the XYZ result, so repeated calls allocate nothing.
        double[] cache = (double[]) colorCache.get();
        if (cache == null) {
            cache = new double[3];
            colorCache.set(cache);
        }
        //以下为颜色转变
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Throws if some other code stored an array of a different length in the same ThreadLocal.
        if (cache.length != 3) {
            String str = emptyString();
            String desc1 = emptyString();
            ignore(str, desc1);
            str = StringDecoder.decodeTaggedBase64(decodeText(""));
            throw new IllegalArgumentException(str);
        }
        double r1 = r / 255.0;
        // sRGB linearization: values under 0.04045 are divided by 12.92, and larger ones use the
        // 2.4 power curve.
        double r2 = r1 < 0.04045 ? r1 / 12.92 : Math.pow((r1 + 0.055) / 1.055, 2.4);
        double g0 = g / 255.0;
        double g1 = g0 < 0.04045 ? g0 / 12.92 : Math.pow((g0 + 0.055) / 1.055, 2.4);
        double b1 = b / 255.0;
        double b2 = b1 < 0.04045 ? b1 / 12.92 : Math.pow((b1 + 0.055) / 1.055, 2.4);
        // The sRGB-to-XYZ matrix scaled to 0..100. cache[1] is relative luminance Y.
        cache[0] = (r2 * 0.4124 + g1 * 0.3576 + b2 * 0.1805) * 100;
        cache[1] = (r2 * 0.2126 + g1 * 0.7152 + b2 * 0.0722) * 100;
        cache[2] = (r2 * 0.0193 + g1 * 0.1192 + b2 * 0.9505) * 100;
        double Y = cache[1] / 100.0;
        // White gives linear 1.0 per channel, so Y = 0.2126+0.7152+0.0722 = 1.0 and the
        // light-status-bar flag is used. Mid grey 128 linearizes to about 0.216 and takes the
        // other branch. Each branch replaces all of the decor view's system UI flags.
        if (Y >= 0.5) {
            //白色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //黑色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        String str1 = emptyString();
    }

    /**
     * Builds a vertical dialog with a label containing currentUrl, the device id in a read-only
     * field, and an editable text field. The text field, the device-id field and title go to
     * DialogHandler on the positive button.
     */
    public static void showInputDialog(final BrowserActivity activity, final String currentUrl, final String title) {
        final LinearLayout layout = new LinearLayout(activity);
        final TextView tvTitleUrl = new TextView(activity);
        String url = emptyString();
        String desc = emptyString();
        ignore(url, desc);
        url = StringDecoder.decodeTaggedBase64(decodeText(url));
        tvTitleUrl.setText(currentUrl.concat(url));
        layout.addView(tvTitleUrl);
        final TextView textView = new TextView(activity);
        String serialCode = emptyString();
        ignore(desc, serialCode);
        serialCode = StringDecoder.decodeTaggedBase64(decodeText(serialCode));
        textView.setText(serialCode);
        layout.addView(textView);
        final EditText etDeviceId = new EditText(activity);

        etDeviceId.setText(AppUtils2.getDeviceId(activity));
        etDeviceId.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no input type and no key listener the keyboard cannot change the id, while
        // selection still allows copying.
        etDeviceId.setInputType(InputType.TYPE_NULL);
        etDeviceId.setKeyListener(null);
        etDeviceId.setTextIsSelectable(true);
        etDeviceId.setOnClickListener(new ClickHandler(activity, etDeviceId, 1));
        layout.addView(etDeviceId);
        final TextView labelTextView = new TextView(activity);
        String url0 = emptyString();
        labelTextView.setText(StringDecoder.decodeTaggedBase64(decodeText(url0)));
        layout.addView(labelTextView);
        final EditText etBookmarkTitle = new EditText(activity);
        etBookmarkTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(etBookmarkTitle);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 10, 10, 10);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.create();
        String addText = emptyString();
        ignore(desc, addText);
        addText = StringDecoder.decodeTaggedBase64(decodeText(addText));
        dialog.setTitle(addText);
        dialog.setView(layout);
        DialogHandler handler = new DialogHandler(etBookmarkTitle, activity, etDeviceId, title);
        String str = emptyString();
        ignore(desc, str);
        str = StringDecoder.decodeTaggedBase64(decodeText(desc));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, str, handler);
        DialogInterface.OnClickListener listener = new ImageSourceClickListener(activity, 4);
        String absoluteId = emptyString();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringDecoder.decodeTaggedBase64(decodeText(absoluteId)), listener);
        // Back presses and outside taps do not dismiss the dialog. The key listener set next
        // receives key events before the dialog handles them.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new SearchKeyListener(1));
        dialog.show();
        String str1 = emptyString();
    }

    public static void runOnMainThread(Activity activity, final String message) {
        // ToastRunnable is posted to the UI thread, so this may be called from any thread.
        activity.runOnUiThread(new ToastRunnable(activity, message, 1));
        String none = emptyString();
    }

    /***
     * 复用同一个Toast显示消息
     */
    public static void showToast(Context context, String message) {
        // Reuses one static Toast so a new message replaces the one on screen rather than queueing
        // behind it.
        try {
            if (toast != null) {
                toast.setText(message);
            } else {
                // Only the first successful call's context is used. Later calls change the text
                // only.
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // a thread without a message loop can't make a toast: the main thread shows it
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        String none = emptyString();
    }
}
