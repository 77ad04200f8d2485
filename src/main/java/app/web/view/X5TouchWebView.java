/*
 * Same as TouchWebView but built on BaseX5WebView. It keeps a BrowserActivity reference that is
 * null until setWebViewPage is called and is not read within this class.
 */
package app.web.view;

import android.content.Context;
import android.util.AttributeSet;

import app.browser.BrowserActivity;
import app.web.browser.x5.BaseX5WebView;

public class X5TouchWebView extends BaseX5WebView {
    public BrowserActivity page;

    public X5TouchWebView(Context context) {
        super(context);
    }

    public X5TouchWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setWebViewPage(BrowserActivity page) {
        this.page = page;
    }
}
