/*
 * Drives pull-to-refresh for a browser page inside a PtrClassicFrameLayout by overriding the
 * refresh hooks of AppSettings. A pull may start only when the content is scrolled to the top.
 * Starting a refresh either reloads the current page or, when its URL ends with a decoded suffix,
 * loads the activity's currentUrl instead. A DeferredTask is then posted one second later. kind
 * picks the web view: 0 uses the X5 view and any other value uses the system WebView.
 */
package app.ui;

import android.util.Base64;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.dialog.PageLoadHandler;
import app.refresh.AppSettings;
import app.tasks.DeferredTask;
import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ScrollRefreshHandler extends AppSettings {
    public final PtrClassicFrameLayout layout;
    /**
     * Its target field must hold the BrowserActivity; onRefreshStart casts it on every refresh.
     */
    public final PageLoadHandler owner;
    /**
     * 0 selects the X5 web view and its DeferredTask mode 8; any other value selects the system
     * WebView and mode 9.
     */
    public final int kind;

    public ScrollRefreshHandler(PageLoadHandler pageLoadHandler, PtrClassicFrameLayout ptrClassicFrameLayout, int i) {
        this.kind = i;
        this.owner = pageLoadHandler;
        this.layout = ptrClassicFrameLayout;
        tag();
    }

    public static String tag() {
        return "iff3i5bpibhtsakhe";
    }

    public static void mark(String first, String second) {}

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String encoded) {
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            tag();
            // split keeps the text after the first separator; input without the separator yields a
            // one-element array, so index 1 throws and the catch returns the input as is.
            payload = decoded.split("\u01d8c\u0101")[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        tag();
        tag();
        String withQuotes = payload.replace("\\'", "'");
        tag();
        tag();
        mark("\n", "\n");
        String withNewlines = withQuotes.replace("\\n", "\n");
        tag();
        tag();
        // Escaped carriage returns are dropped rather than converted, so an escaped CR-LF pair
        // ends as a single newline.
        String result = withNewlines.replace("\\r", "");
        tag();
        return result;
    }

    @Override
    public final boolean canStartRefresh(View view) {
        switch (this.kind) {
            case 0:
                // canScrollVertically(-1) is true while the view can still scroll up, so a pull
                // only starts refreshing at the top; both kinds use the same test.
                return !view.canScrollVertically(-1);
            default:
                return !view.canScrollVertically(-1);
        }
    }

    @Override
    public final void onRefreshStart(PtrFrameLayout frame) {
        switch (this.kind) {
            case 0:
                PageLoadHandler pageLoadHandler = this.owner;
                BrowserActivity activity = (BrowserActivity) pageLoadHandler.target;
                // With no web container nothing is reloaded, but the delayed task below is still
                // posted.
                if (activity.webContainer != null) {
                    String url = activity.x5WebView.getUrl();
                    tag();
                    // A URL ending in the decoded suffix is replaced by currentUrl instead of
                    // reloaded, so the page leaves that address; a null URL falls through to a
                    // plain reload.
                    if (url != null && url.endsWith(StringDecoder.decodeTaggedBase64(decode("Y2TEhceYY8SBWThPNXhKUHVuNGpEdWNTRGF6SXdjaTVvZEczdW40akR1Y1NEWTJMRWxRPT3HmGPEgcecx5zEhQ==")))) {
                        BrowserActivity activity2 = (BrowserActivity) pageLoadHandler.target;
                        activity2.x5WebView.loadUrl(activity2.currentUrl);
                    } else {
                        ((BrowserActivity) pageLoadHandler.target).x5WebView.reload();
                    }
                }
                // The delayed task gets this handler and runs on the frame's message queue 1000 ms
                // after the refresh starts.
                frame.postDelayed(new DeferredTask(8, this), 1000L);
                tag();
                return;
            default:
                PageLoadHandler pageLoadHandler2 = this.owner;
                BrowserActivity activity3 = (BrowserActivity) pageLoadHandler2.target;
                if (activity3.webContainer != null) {
                    // Same steps as kind 0, but using the system WebView and DeferredTask mode 9.
                    String url = activity3.systemWebView.getUrl();
                    tag();
                    mark("7p+Iw7nEg8eYY8SBdzdsanhKSHVuNGpEdWNTRGF6SXdjaTVvZEczdW40akR1Y1NEdzd6SGxzU1THmGPEgWLHlMSD",
                            "7p+Iw7nEg8eYY8SBdzdsanhKSHVuNGpEdWNTRGF6SXdjaTVvZEczdW40akR1Y1NEdzd6SGxzU1THmGPEgWLHlMSD");
                    if (url != null && url.endsWith(StringDecoder.decodeTaggedBase64(decode("7p+Iw7nEg8eYY8SBdzdsanhKSHVuNGpEdWNTRGF6SXdjaTVvZEczdW40akR1Y1NEdzd6SGxzU1THmGPEgWLHlMSD")))) {
                        BrowserActivity activity4 = (BrowserActivity) pageLoadHandler2.target;
                        activity4.systemWebView.loadUrl(activity4.currentUrl);
                    } else {
                        ((BrowserActivity) pageLoadHandler2.target).systemWebView.reload();
                    }
                }
                frame.postDelayed(new DeferredTask(9, this), 1000L);
                tag();
                return;
        }
    }
}
