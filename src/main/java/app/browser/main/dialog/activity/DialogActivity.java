/*
 * Shows a progress dialog that cannot be cancelled, which stays up until its PageLoadHandler
 * closes it.
 */
package app.browser.main.dialog.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import app.dialog.ActivityHost;
import app.dialog.PageLoadHandler;

// Shows a waiting dialog until its handler gets message 101 or 102 (PageLoadHandler mode 0 closes it).
public class DialogActivity extends Activity implements ActivityHost {
    /**
     * Public so the handler can dismiss it.
     */
    public Dialog dialog;
    /**
     * Created at field initialisation with this activity as host, so it exists before onCreate
     * runs.
     */
    public final PageLoadHandler handler = new PageLoadHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(this);
        // Back presses and outside taps cannot close it; only the handler can.
        dialog.setCancelable(false);
        dialog.show();
    }
}
