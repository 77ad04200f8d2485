/*
 * Handles a dialog button click in one of three ways, chosen by the mode given at construction;
 * the payload's type depends on that mode. Mode 0 takes the UrlCheckTask that built a download
 * confirmation dialog and hands its URL to the activity's primary button, then clicks that button.
 * Mode 1 takes a TaskRunner holding a Context and a File and opens the file in another app through
 * an intent. Any other mode compares a String payload with a decoded value and ends the process on
 * a match. tag and mark have no effect on any result.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.ui2.ConstantsHolder;
import app.ui2.ToastRunnable;
import app.webview.tasks.TaskRunner;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Must be a UrlCheckTask for mode 0, a TaskRunner for mode 1 and a String otherwise; a
     * mismatched pair fails with ClassCastException only when the button is clicked.
     */
    public final Object payload;
    public final int mode;

    public DialogClickHandler(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
        tag();
    }

    public static String tag() {
        return "";
    }

    /**
     * If Base64 decoding throws, or the split result has no second element, the exception is
     * caught and the input is returned unchanged.
     */
    public static String decode(String encoded) {
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            tag();
            payload = decoded.split("")[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        tag();
        tag();
        // Unescapes backslash-quote sequences into plain quotes before the other replacements.
        String withQuotes = payload.replace("\\'", "'");
        tag();
        tag();
        mark("\n", "\n");
        String withNewlines = withQuotes.replace("", "\n");
        tag();
        tag();
        mark("", "");
        String result = withNewlines.replace("", "");
        tag();
        return result;
    }

    public static void mark(String first, String second) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                UrlCheckTask urlCheckTask = (UrlCheckTask) this.payload;
                String url = (String) urlCheckTask.source;
                BrowserActivity browserActivity = (BrowserActivity) urlCheckTask.context;
                // The overlay is shown and the ClickHandler is attached before performClick,
                // because performClick runs the listener at once with the task's URL.
                browserActivity.overlayView.setVisibility(View.VISIBLE);
                browserActivity.primaryButton.setOnClickListener(new ClickHandler(browserActivity, url, 0));
                browserActivity.primaryButton.performClick();
                // The tertiary and secondary buttons are rewired only after the primary click has
                // run, with ToolbarClickListener modes 1 and 2.
                browserActivity.tertiaryButton.setOnClickListener(new ToolbarClickListener(browserActivity, 1));
                browserActivity.secondaryButton.setOnClickListener(new ToolbarClickListener(browserActivity, 2));
                dialog.dismiss();
                tag();
                return;
            case 1:
                TaskRunner taskRunner = (TaskRunner) this.payload;
                // The dialog is dismissed before the intent is built, so it closes even when no
                // app can open the file.
                dialog.dismiss();
                try {
                    tag();
                    Intent intent = new Intent(StringDecoder.decodeTaggedBase64(decode("")));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tag();
                        Uri uri = FileProvider.getUriForFile((Context) taskRunner.payload, ((Context) taskRunner.payload).getPackageName() + StringDecoder.decodeTaggedBase64(decode("")), (File) taskRunner.target);
                        // setFlags replaces any flags already on the intent; the read grant is
                        // then added so the receiving app can open the content Uri.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, ConstantsHolder.getMimeType((File) taskRunner.target));
                    } else {
                        // Before Android 7 a plain file Uri is accepted, so no provider or read
                        // grant is needed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile((File) taskRunner.target), ConstantsHolder.getMimeType((File) taskRunner.target));
                    }
                    ((Context) taskRunner.payload).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Here the Context is cast to Activity so the error text can be shown as a
                    // toast on the UI thread; a non-Activity context would throw
                    // ClassCastException at this point.
                    Activity activity = (Activity) taskRunner.payload;
                    String message = e.toString();
                    activity.runOnUiThread(new ToastRunnable(activity, message, 0));
                }
                tag();
                return;
            default:
                // Only an exact, case-sensitive match ends the process; any other string does
                // nothing.
                String exitArgument = (String) this.payload;
                tag();
                mark("", "");
                if (exitArgument.equals(decode(""))) {
                    System.exit(0);
                }
                tag();
                return;
        }
    }
}
