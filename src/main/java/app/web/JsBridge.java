/*
 * Exposes methods to page JavaScript and routes them to the WebViewController given to the
 * constructor. getSource compares the text a page sends against two decoded constants and sets the
 * shared MainApplication.enabled flag. down hands a download to the host activity's UI thread.
 * decodeScript is the helper that turns an encoded constant into plain text.
 */
package app.web;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.browser.MainApplication;

public final class JsBridge {
    public final WebViewController host;

    public static void trace(String str, String str2) {
    }

    public static String getSecret() {
        return "nhm5fplwyz0200riyhlbeuai836xjkinvuiq1p6sg2jx877";
    }

    // Decodes a Base64 payload, keeps the part after the separator and unescapes it.
    public static String decodeScript(String str) {
        String payload;
        try {
            String str2 = new String(Base64.decode(str, 0));
            getSecret();
            // Keeps the second piece after the separator; if the decoded text has no separator,
            // index 1 is out of range and the catch returns the input unchanged.
            payload = str2.split("\ue7c8\u01d8\u0103")[1];
        } catch (Exception e) {
            getSecret();
            return str;
        }
        getSecret();
        getSecret();
        String replace = payload.replace("\\'", "'");
        getSecret();
        getSecret();
        String replace2 = replace.replace("\\n", "\n");
        getSecret();
        getSecret();
        String replace3 = replace2.replace("\\r", "");
        getSecret();
        return replace3;
    }

    public JsBridge(WebViewController webViewController) {
        this.host = webViewController;
        getSecret();
    }

    @JavascriptInterface
    public void getSource(String str) {
        getSecret();
        trace("w7nHnMSD7p+Ix5jEg3RydWXun4jHmMSDZMO5xIU=", "w7nHnMSD7p+Ix5jEg3RydWXun4jHmMSDZMO5xIU=");
        String decodeScript = decodeScript("w7nHnMSD7p+Ix5jEg3RydWXun4jHmMSDZMO5xIU=");
        // A match with the first constant sets enabled to true. A match with only the second sets
        // it to false, because decodeScript.equals(str) is then false. Any other string leaves the
        // flag as it was.
        if (!decodeScript.equals(str)) {
            getSecret();
            if (decodeScript("Y2bEhe6fiMeYxINmYWxzZe6fiMeYxIPDvMeUxIc=").equals(str)) {
                MainApplication.enabled = decodeScript.equals(str);
            }
        } else {
            MainApplication.enabled = decodeScript.equals(str);
        }
        getSecret();
    }

    @JavascriptInterface
    public void openImage(String str) {
        this.host.getClass();
        getSecret();
    }

    @JavascriptInterface
    public void down(String url, String fileName) {
        Activity activity = this.host.activity;
        // JavascriptInterface methods are called off the UI thread, so the DownloadTask is posted
        // to the activity's UI thread.
        activity.runOnUiThread(new DownloadTask(activity, fileName, url, 1));
        getSecret();
    }
}
