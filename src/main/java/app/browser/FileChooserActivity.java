/*
 * Hosts an X5 WebView whose chrome client is given this activity, and turns the result of a system
 * file picker into the page's file callbacks. A picker is started under request code 10000;
 * onActivityResult collects every picked URI, hands the array to filePathCallback and the first
 * URI to legacyFileCallback, then clears both. Both callbacks are answered once per result, with
 * null when nothing was picked.
 */
package app.browser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.ui.FileChooserClient;

public class FileChooserActivity extends Activity {
    /**
     * Receives the whole Uri array, or null when the picker returned nothing; it is nulled after
     * each result so it is answered only once.
     */
    public ValueCallback filePathCallback;
    /**
     * Receives only the first picked Uri, or null; it is cleared together with filePathCallback.
     */
    public ValueCallback legacyFileCallback;

    /**
     * Any type of openable content may be picked; the request code must stay 10000, because
     * onActivityResult ignores every other code.
     */
    public static void openFileChooser(FileChooserActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chrome client gets this activity so it can reach the callback fields that
        // onActivityResult answers.
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new FileChooserClient(this));
        setContentView(webView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests leave both callbacks pending.
        if (requestCode != 10000)
            return;
        // Stays null when the user cancels or no data came back, so the callbacks still get an
        // answer, just a null one.
        Uri[] uris = null;
        if (resultCode == RESULT_OK && data != null) {
            // Multiple selections arrive as ClipData; for example, three picked files give a
            // three-element array in pick order.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++)
                    uris[i] = clipData.getItemAt(i).getUri();
            } else if (data.getData() != null) {
                // A single selection without ClipData comes back as the intent's data URI.
                uris = new Uri[] { data.getData() };
            }
        }
        if (filePathCallback != null)
            filePathCallback.onReceiveValue(uris);
        if (legacyFileCallback != null)
            legacyFileCallback.onReceiveValue(uris == null ? null : uris[0]);
        // Clearing both fields means a later result cannot answer a callback that was already
        // served.
        filePathCallback = null;
        legacyFileCallback = null;
    }
}
