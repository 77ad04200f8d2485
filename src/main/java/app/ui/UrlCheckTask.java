/*
 * A Runnable with two modes fixed by the constructor used. In mode 0 it checks storage permission
 * and derives a short display name from a URL. It then shows a non-cancelable dialog asking to
 * confirm a download; the confirm button is a DialogClickHandler in mode 0 that holds this task.
 * In mode 1 it calls a ResultCallable and posts a TaskRunner with the consumer and result to a
 * Handler. The three Object fields hold different types in each mode.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.dialog.AppUtils;
import app.webview.tasks.TaskRunner;
import app.worker.ResultCallable;
import app.worker.ResultConsumer;

public final class UrlCheckTask implements Runnable {
    public final int mode;
    /**
     * context is an Activity in mode 0 and a ResultCallable in mode 1; source is the URL string or
     * a ResultConsumer; host is the BrowserActivity or a Handler.
     */
    public Object context;
    public Object source;
    public Object host;

    /**
     * Leaves every field null; host must be set to a Handler before run, or post throws a
     * NullPointerException.
     */
    public UrlCheckTask() {
        this.mode = 1;
        tag();
    }

    public UrlCheckTask(BrowserActivity activity, Activity activity2, String str) {
        this.mode = 0;
        this.host = activity;
        this.context = activity2;
        this.source = str;
        tag();
    }

    public static void mark(String first, String second) {}

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String encoded) {
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            tag();
            // Text without the separator makes index 1 throw, and the input is returned unchanged.
            payload = decoded.split("\ue7c8c\u010f")[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        tag();
        mark("\\'", "\\'");
        tag();
        String withQuotes = payload.replace("\\'", "'");
        tag();
        mark("\\n", "\\n");
        tag();
        mark("\n", "\n");
        String withNewlines = withQuotes.replace("\\n", "\n");
        tag();
        tag();
        String result = withNewlines.replace("\\r", "");
        tag();
        return result;
    }

    public static String tag() {
        return "slpg30tr5pvsjpr6s3a3et7hxzr53";
    }

    @Override
    public final void run() {
        Object obj = null;
        switch (this.mode) {
            case 0:
                BrowserActivity activity = (BrowserActivity) this.host;
                // Without storage permission, run shows nothing and returns.
                if (activity.checkStoragePermission()) {
                    String str = (String) this.source;
                    tag();
                    // A decoded suffix that is searched for in the lowercased URL below.
                    String decodeTaggedBase64 = StringDecoder.decodeTaggedBase64(decode("ZsO6xI/un4hjxI93N3pIbE1TTjdwK0l3N25FZ3k1aGNHdnVuNGpEdWNTRHg1enVuNGpFalE9Pe6fiGPEj8O67p+IxJE="));
                    tag();
                    mark("/", "/");
                    // Derives a short file name from the URL; on any failure the URL is shown as it is.
                    try {
                        // A URL with an entry in parsedValues takes the mapped name as it is; only
                        // the 40-character limit below applies to it.
                        if (AppUtils.parsedValues != null && AppUtils.parsedValues.containsKey(str)) {
                            str = (String) AppUtils.parsedValues.get(str);
                        } else {
                            // The name starts at the last "/". A URL with no "/" makes
                            // substring(-1) throw, the outer catch swallows it, and the full URL
                            // is shown instead.
                            String substring = str.substring(str.lastIndexOf("/"));
                            byte[] bytes = str.getBytes();
                            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                                    'e', 'f'};
                            String hash = null;
                            try {
                                tag();
                                // The MD5 digest is written as lowercase hex, high nibble first,
                                // so 16 bytes give 32 characters. Byte 0xA3 (-93) gives (b >>> 4)
                                // & 15 = 10, which is 'a', and b & 15 = 3, giving "a3".
                                MessageDigest instance = MessageDigest.getInstance("MD5");
                                instance.update(bytes);
                                byte[] digest = instance.digest();
                                int length = digest.length;
                                char[] hexChars = new char[length << 1];
                                int pos = 0;
                                for (int j = 0; j < length; j++) {
                                    byte b = digest[j];
                                    int next = pos + 1;
                                    hexChars[pos] = hexDigits[(b >>> 4) & 15];
                                    pos = next + 1;
                                    hexChars[next] = hexDigits[b & 15];
                                }
                                hash = new String(hexChars);
                            } catch (Exception ignored) {
                            }
                            boolean contains = str.toLowerCase().contains(decodeTaggedBase64);
                            tag();
                            mark("&", "&");
                            tag();
                            mark("=", "=");
                            boolean found = false;
                            if (contains) {
                                String lowerCase = str.toLowerCase();
                                substring = (lowerCase.substring(0, lowerCase.indexOf(decodeTaggedBase64)) + decodeTaggedBase64).substring(str.lastIndexOf("/"));
                                // If the cut part still holds "=" or "&", query text is in the
                                // way, so the name becomes the hash plus the matched text.
                                if (substring.contains("=") || substring.contains("&")) {
                                    substring = hash + decodeTaggedBase64;
                                }
                                found = true;
                            }
                            // Image extensions are tried only if the decoded suffix was not found;
                            // the first entry contained in the URL wins.
                            if (!found) {
                                String[] imageExtensions = AppUtils.imageExtension;
                                int index = 0;
                                while (true) {
                                    if (index >= imageExtensions.length) {
                                        break;
                                    }
                                    String lowerCase = str.toLowerCase();
                                    String extension = imageExtensions[index];
                                    if (lowerCase.contains(extension)) {
                                        substring = (lowerCase.substring(0, lowerCase.indexOf(extension)) + imageExtensions[index]).substring(str.lastIndexOf("/"));
                                        if (substring.contains("=") || substring.contains("&")) {
                                            substring = hash + extension;
                                        }
                                        found = true;
                                        break;
                                    }
                                    index++;
                                }
                            }
                            // Media extensions are tried last, with the same cutting and hash
                            // rules; if nothing matches, the part from the last "/" stays.
                            if (!found) {
                                String[] mediaExtensions = AppUtils.mediaExtension;
                                int index = 0;
                                while (true) {
                                    if (index >= mediaExtensions.length) {
                                        break;
                                    }
                                    String lowerCase = str.toLowerCase();
                                    String extension = mediaExtensions[index];
                                    if (lowerCase.contains(extension)) {
                                        String candidate = (lowerCase.substring(0, lowerCase.indexOf(extension)) + mediaExtensions[index]).substring(str.lastIndexOf("/"));
                                        substring = candidate.contains("=") || candidate.contains("&") ? hash + extension : candidate;
                                        break;
                                    }
                                    index++;
                                }
                            }
                            // Only the last 30 characters are kept, then every "/" is removed. A
                            // 35-character "/abc..." keeps its final 30.
                            String trimmed = substring.length() > 30 ? substring.substring(substring.length() - 30) : substring;
                            tag();
                            str = trimmed.replace("/", "");
                        }
                    } catch (Exception ignored) {
                    }
                    // The final cap covers every path, including a mapped name or the full URL. A
                    // 100-character string becomes ".." plus its last 40 characters, 42 in all.
                    if (str.length() > 40) {
                        tag();
                        str = ".." + str.substring(str.length() - 40);
                    }
                    Activity activity2 = (Activity) this.context;
                    MessageDialog messageDialog = new MessageDialog(activity2, R.style.CustomCancelableDialog);
                    messageDialog.dialogWidth = 0;
                    messageDialog.dialogHeight = 300;
                    messageDialog.messageText = null;
                    messageDialog.htmlMessage = null;
                    messageDialog.positiveText = null;
                    messageDialog.negativeText = null;
                    messageDialog.positiveListener = null;
                    messageDialog.negativeListener = null;
                    // The window is sized to dialog_width_small with wrap-content height; if this
                    // throws, an error dialog is shown and the confirmation is still built.
                    try {
                        messageDialog.activity = activity2;
                        activity2.getResources();
                        Window window = messageDialog.getWindow();
                        int dimensionPixelSize = messageDialog.dialogWidth = activity2.getResources().getDimensionPixelSize(R.dimen.dialog_width_small);
                        messageDialog.dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = dimensionPixelSize;
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                        messageDialog.setCanceledOnTouchOutside(true);
                        messageDialog.setCancelable(true);
                    } catch (Exception e) {
                        MessageDialog.showErrorDialog(activity2, e.getLocalizedMessage());
                    }
                    messageDialog.messageText = activity.getString(R.string.dialog_confirm_download_message);
                    // This overrides the earlier setCancelable(true), so the back key does not
                    // dismiss the dialog.
                    messageDialog.setCancelable(false);
                    // The shortened name is only displayed; this.source still holds the full URL.
                    messageDialog.htmlMessage = String.format(activity2.getString(R.string.dialog_confirm_download_url_format), str);
                    String confirmText = activity2.getString(R.string.dialog_confirm_download_confirm_button);
                    // The click handler reads this task's source as the URL and casts context to
                    // BrowserActivity, so context must be a BrowserActivity here too.
                    DialogClickHandler confirmListener = new DialogClickHandler(0, this);
                    messageDialog.positiveText = confirmText;
                    messageDialog.positiveListener = confirmListener;
                    String cancelText = activity2.getString(R.string.dialog_confirm_download_cancel_button);
                    DialogActionListener cancelListener = new DialogActionListener(2);
                    messageDialog.negativeText = cancelText;
                    messageDialog.negativeListener = cancelListener;
                    messageDialog.show();
                }
                tag();
                return;
            default:
                try {
                    // Any exception from call is swallowed, so the consumer is then posted a null
                    // result.
                    obj = ((ResultCallable) this.context).call();
                } catch (Exception ignored) {
                }
                ResultConsumer consumer = (ResultConsumer) this.source;
                ((Handler) this.host).post(new TaskRunner(consumer, obj, 11, false));
                tag();
                return;
        }
    }
}
