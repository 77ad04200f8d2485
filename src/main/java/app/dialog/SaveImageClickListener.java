/*
 * Handles a choice from the image save list by starting a save on a background thread.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

public final class SaveImageClickListener implements DialogInterface.OnClickListener {
    public final ImageLongClickListener parent;
    public final WebView.HitTestResult hitTestResult;

    public SaveImageClickListener(ImageLongClickListener parent, WebView.HitTestResult hitTestResult) {
        this.parent = parent;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        final String url = hitTestResult.getExtra();
        // Indexes 0 to 2 start a SaveImageTask with the image URL. Any other index starts nothing,
        // and the dialog closes either way.
        if (i < 3) {
            Activity activity = parent.activity;
            new Thread(new SaveImageTask(url, activity, i, 0)).start();
        }
        dialogInterface.cancel();
    }
}
