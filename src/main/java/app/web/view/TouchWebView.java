/*
 * Platform WebView that adds a public BrowserActivity reference, set through setWebViewPage. The
 * field stays null until that setter runs, and nothing in this class reads it.
 */
package app.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.browser.BrowserActivity;

public class TouchWebView extends WebView {
    public BrowserActivity page;

    public TouchWebView(Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setWebViewPage(BrowserActivity page) {
        this.page = page;
    }
}
