/*
 * Routes WebView page, request, navigation and SSL callbacks to one of two hosts, chosen by mode:
 * a BrowserActivity when mode is 0 or a BrowserView when it is 1. The target is cast in each
 * callback according to mode, so the constructor's pair must match. Navigation decides whether a
 * URL stays in the WebView, goes to another app through an Intent, or is handed to the activity's
 * external-open helpers. Finished loads update the host's UI and, in activity mode, run JavaScript
 * built from AppSettings values and strings from StringDecoder.decodeTaggedBase64.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;
import app.config.AppSettings;
import app.web.BrowserView;

/**
 * Fields are set once in the constructor and not changed afterward.
 */
public final class BrowserClient extends WebViewClient {
   // 0: target is a BrowserActivity, otherwise a BrowserView
   public final int mode;
   public final Object target;

   public BrowserClient(int mode, Object target) {
      this.mode = mode;
      this.target = target;
      marker();
   }

   public static String marker() {
      return "";
   }

   public static void ignoreSpan(String a, String b) {
   }

   // Decodes a Base64 payload and unescapes it; returns the input unchanged if it cannot be decoded.
   public static String decodeText(String text) {
      String payload;
      try {
         // Flag 0 is Base64.DEFAULT, and the bytes become text through the platform default
         // charset; malformed input throws and falls into the catch below.
         String decoded = new String(Base64.decode(text, 0));
         marker();
         // Only the second piece after the split is kept; when there is no second piece, the index
         // error is caught and the original text is returned.
         payload = decoded.split("")[1];
      } catch (Exception e) {
         marker();
         return text;
      }

      marker();
      ignoreSpan("\\'", "\\'");
      marker();
      ignoreSpan("'", "'");
      // The escaped quote sequences in the payload become plain quotes before the later
      // replacements run.
      String step1 = payload.replace("\\'", "'");
      marker();
      marker();
      ignoreSpan("\n", "\n");
      String step2 = step1.replace("", "\n");
      marker();
      marker();
      ignoreSpan("", "");
      String step3 = step2.replace("", "");
      marker();
      return step3;
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap icon) {
      switch (this.mode) {
         case 0:
         default:
            // Any mode other than 1 keeps the default behaviour.
            super.onPageStarted(view, url, icon);
            marker();
            break;
         case 1:
            // In this mode target must be a BrowserView; its host may be null, and then nothing is
            // updated.
            BrowserActivity activity = ((BrowserView)this.target).host;
            if (activity != null) {
               activity.setAddressAndLoad(url);
            }

            marker();
      }
   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      switch (this.mode) {
         case 1:
            marker();
            // Returning null lets the WebView fetch the resource itself.
            return null;
         case 0:
         default:
            WebResourceResponse result = super.shouldInterceptRequest(view, url);
            marker();
            return result;
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      switch (this.mode) {
         case 1:
            // Newer request-based callbacks are sent to the String overload so both callback
            // versions share the same mode-1 decision.
            return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
         default:
            return super.shouldOverrideUrlLoading(view, request);
      }
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      switch (this.mode) {
         case 0:
            // The lowercased copy is used only for the isIntentScheme check; the original url is
            // passed to the launch helpers.
            String lower = url.toLowerCase();
            BrowserActivity activity = (BrowserActivity)this.target;
            if (BrowserActivity.isIntentScheme(activity, lower)) {
               String patterns = AppSettings.inAppUrlPatterns;
               marker();
               // An empty pattern list lets every URL accepted by isIntentScheme load in the
               // WebView.
               if (!patterns.equals("")) {
                  String patternList = AppSettings.inAppUrlPatterns;
                  marker();
                  // Parts are not trimmed, so in "a.com, b.com" the second pattern keeps its
                  // leading space and must match with it.
                  String[] parts = patternList.split(",");

                  for (String part : parts) {
                     if (url.toLowerCase().contains(part.toLowerCase())) {
                        return false;
                     }
                  }

                  // No pattern matched, so the URL is offered to the chooser and the WebView does
                  // not load it.
                  BrowserActivity.launchBrowserChooser(activity.thisActivity, url);
                  return true;
               }

               return false;
            } else {
               // URLs rejected by isIntentScheme are handed to openExternalUri, and returning true
               // stops the WebView from loading them.
               BrowserActivity.openExternalUri(activity, url);
            }

            return true;
         default:
            BrowserView v = (BrowserView)this.target;

            // Each break out of this block ends at the progress-bar setup below and returns false,
            // so the page loads inside the view; this includes any exception thrown during the
            // checks.
            loadInView: {
               Uri intentUri;
               boolean startsWithScheme;
               try {
                  marker();
                  if (url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                     break loadInView;
                  }

                  marker();
                  ignoreSpan("", "");
                  if (url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                     break loadInView;
                  }

                  marker();
                  // URLs beginning with "ftp" always stay in the view.
                  if (url.startsWith("ftp")) {
                     break loadInView;
                  }

                  intentUri = Uri.parse(url);
                  // A URL that parses without a scheme is loaded in the view instead of being sent
                  // out as an Intent.
                  if (TextUtils.isEmpty(intentUri.getScheme())) {
                     break loadInView;
                  }

                  marker();
                  ignoreSpan("", "");
                  // The result is kept for the chain below, where a match skips every other prefix
                  // test and goes straight to the Intent launch.
                  startsWithScheme = url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")));
               } catch (Exception e) {
                  break loadInView;
               }

               marker();
               ignoreSpan("", "");
               String schemePrefix = StringDecoder.decodeTaggedBase64(decodeText(""));
               try {
                  // Each nested test rejects one decoded prefix; a URL that matches none returns
                  // true, so nothing is loaded or launched, and a match on any of them goes on to
                  // the Intent launch.
                  if (!startsWithScheme) {
                     marker();
                     ignoreSpan("", "");
                     if (!url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                        marker();
                        ignoreSpan("", "");
                        if (!url.startsWith("")) {
                           marker();
                           ignoreSpan("", "");
                           if (!url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                              marker();
                              ignoreSpan("", "");
                              if (!url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                                 marker();
                                 ignoreSpan("", "");
                                 if (!url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                                    marker();
                                    if (!url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                                       marker();
                                       if (!url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))
                                          && !url.startsWith(schemePrefix)) {
                                          marker();
                                          if (!url.startsWith(StringDecoder.decodeTaggedBase64(decodeText("")))) {
                                             return true;
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  url.startsWith(schemePrefix);
                  marker();
                  ignoreSpan("", "");
                  String intentAction = StringDecoder.decodeTaggedBase64(decodeText(""));
                  // The Intent pairs the decoded action with the URI parsed above, so the
                  // receiving app gets the full original URL.
                  Intent intent = new Intent(intentAction, intentUri);
                  // If no activity can handle the Intent, startActivity throws, and the catch
                  // below sends the URL to the in-view load.
                  v.activity.startActivity(intent);
                  return true;
               } catch (Exception e) {
                  // falls back to loading the page in the view
               }
            }

            // The progress state is reset before the load starts so a previous page's value does
            // not carry over; onPageFinished hides the bar again in this mode.
            v.pendingValue = 0;
            ProgressBar pb = v.progressBar;
            pb.setProgress(0);
            pb.setVisibility(View.VISIBLE);
            // The bar is animated only up to 95 with duration argument 400, and the finished
            // callback takes it the rest of the way by hiding it.
            v.animateProgress(0, 95, 400);
            return false;
      }
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      switch (this.mode) {
         case 0:
            super.onPageFinished(view, url);
            BrowserActivity activity = (BrowserActivity)this.target;
            // Message 0 reaches the activity's handler 5000 ms after each finished load.
            activity.uiHandler.sendEmptyMessageDelayed(0, 5000L);
            // Build.VERSION.SDK is the API level as a string, so it is parsed before the
            // comparison.
            if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
               activity.updateNavButtons();
            }

            String customScript = AppSettings.injectedScript;
            marker();
            String optionalPart = "";
            ignoreSpan("", "");
            // The scripts run in this order: the configured custom script if it is set, then the
            // decoded default script unless skipDefaultScript is true, then the composed script.
            if (!"".equals(customScript)) {
               activity.systemWebView.evaluateJavascript(AppSettings.injectedScript, null);
            }

            if (!AppSettings.skipDefaultScript) {
               marker();
               activity.systemWebView.evaluateJavascript(StringDecoder.decodeTaggedBase64(decodeText("")), null);
            }

            marker();
            ignoreSpan("", "");
            String scriptPrefix = StringDecoder.decodeTaggedBase64(decodeText(""));
            StringBuilder builder = new StringBuilder(scriptPrefix);
            // The composed script is prefix plus an optional middle plus suffix; the middle is
            // added only when appendExtraScript is true and otherwise stays as the initial value
            // of optionalPart.
            if (AppSettings.appendExtraScript) {
               marker();
               optionalPart = StringDecoder.decodeTaggedBase64(decodeText(""));
            }

            builder.append(optionalPart);
            marker();
            String scriptSuffix = StringDecoder.decodeTaggedBase64(decodeText(""));
            String script = builder.append(scriptSuffix).toString();
            activity.systemWebView.evaluateJavascript(script, null);
            marker();
            break;
         default:
            BrowserView v = (BrowserView)this.target;
            v.progressBar.setVisibility(View.GONE);
            v.webView.setVisibility(View.VISIBLE);
            BrowserActivity host = v.host;
            if (host != null) {
               // The finished page's title, not its URL, is passed to setAddressAndLoad.
               host.setAddressAndLoad(view.getTitle());
            }

            super.onPageFinished(view, url);
            marker();
      }
   }

   @Override
   public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      switch (this.mode) {
         case 0:
            // Cancelling the handler stops loading of the page with the certificate error in both
            // modes.
            handler.cancel();
            marker();
            break;
         case 1:
         default:
            handler.cancel();
            marker();
      }
   }
}
