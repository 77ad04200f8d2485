/*
 * Reacts to focus changes in one of two modes. In mode 0 the view is a BrowserActivity's URL
 * field. Gaining focus shows the page URL for editing. Losing focus shows the page title,
 * shortened past 14 characters, and hides the soft keyboard. In any other mode the view is a
 * SearchView, and the change is passed on to its own query focus listener if one is set. In mode 0
 * the web view is read according to whether webContainer is a BaseX5WebView.
 */
package app.ui;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.web.browser.x5.BaseX5WebView;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    /**
     * A BrowserActivity in mode 0, a SearchView otherwise; onFocusChange casts it accordingly.
     */
    public final KeyEvent.Callback view;

    public SearchFocusListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.view = callback;
        tag();
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String encoded) {
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            tag();
            mark("\u00f9b\u0111", "\u00f9b\u0111");
            // No separator gives a one-element array; index 1 then throws and the input is
            // returned unchanged.
            payload = decoded.split("\u00f9b\u0111")[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        tag();
        mark("\\'", "\\'");
        tag();
        mark("'", "'");
        String withQuotes = payload.replace("\\'", "'");
        tag();
        mark("\\n", "\\n");
        tag();
        mark("\n", "\n");
        String withNewlines = withQuotes.replace("\\n", "\n");
        tag();
        tag();
        // Escaped carriage returns are removed, not turned into line breaks.
        String result = withNewlines.replace("\\r", "");
        tag();
        return result;
    }

    public static void mark(String first, String second) {}

    public static String tag() {
        return "xhdkqxwz9qmtzh";
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                BrowserActivity activity2 = (BrowserActivity) this.view;
                if (activity2.webContainer != null) {
                    if (hasFocus) {
                        String currentUrl;
                        // The web view is picked by the runtime type of the container, so the
                        // field matches whichever engine is showing the page.
                        if (activity2.webContainer instanceof BaseX5WebView) {
                            currentUrl = activity2.x5WebView.getUrl();
                        } else {
                            currentUrl = activity2.systemWebView.getUrl();
                        }
                        // A null URL leaves the field's text as it was.
                        if (currentUrl != null) {
                            TextView textView = activity2.urlInput;
                            tag();
                            textView.setText(currentUrl);
                        }
                    } else {
                        String title;
                        if (activity2.webContainer instanceof BaseX5WebView) {
                            title = activity2.x5WebView.getTitle();
                        } else {
                            title = activity2.systemWebView.getTitle();
                        }
                        // Titles up to 14 characters, and null (which TextView shows as empty),
                        // are set as they are. A 20-character title becomes its first 14
                        // characters plus "...", 17 in all.
                        if (title == null || title.length() <= 14) {
                            activity2.urlInput.setText(title);
                        } else {
                            TextView textView = activity2.urlInput;
                            String shortTitle = String.valueOf(title.subSequence(0, 14));
                            tag();
                            textView.setText(shortTitle + "...");
                        }
                        // The decoded service name must give an InputMethodManager, or the cast
                        // throws. The keyboard is hidden using the window token of the view that
                        // lost focus.
                        tag();
                        ((InputMethodManager) activity2.getSystemService(StringDecoder.decodeTaggedBase64(decode("w7nun4jEk8O5YsSRdzdwbHhJL3VuNGpEdWNTRGFXNXdkWFJmYldWMGFHOWs3cCtJdzduRWcyYkhuTVNSw7lixJFiZMST")))).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                tag();
                return;
            default:
                SearchView searchView = (SearchView) this.view;
                // Forwarding only happens if the SearchView has a query focus listener; otherwise
                // the change is ignored.
                View.OnFocusChangeListener onFocusChangeListener = searchView.onQueryTextFocusChangeListener;
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(searchView, hasFocus);
                }
                tag();
                return;
        }
    }
}
