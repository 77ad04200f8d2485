/*
 * Subclass of the X5 WebView that adds nothing; it only forwards the code and XML-inflation
 * constructors.
 */
package app.web.browser.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class BaseX5WebView extends WebView {

    public BaseX5WebView(Context context) {
        super(context);
    }

    public BaseX5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
