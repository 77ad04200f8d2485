/*
 * Listens for the Enter key on a view and asks the host activity to load whatever is typed in its
 * urlInput field. It also carries a decodeText helper that takes the second piece of a Base64
 * payload split on a fixed separator and unescapes it.
 */
package app.ui;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import app.browser.BrowserActivity;

public final class EnterKeyListener implements View.OnKeyListener {
   public final BrowserActivity host;

   public EnterKeyListener(BrowserActivity host) {
      this.host = host;
      marker();
   }

   public static String marker() {
      return "lq8ugtdz0wxd4ynnky5xaym981x3tr2y84r4";
   }

   public static void ignoreSpan(String a, String b) {
   }

   // Decodes a Base64 payload and unescapes it; returns the input unchanged if it cannot be decoded.
   public static String decodeText(String text) {
      String payload;
      try {
         String decoded = new String(Base64.decode(text, 0));
         marker();
         // When the separator is missing, index 1 does not exist and the exception returns the
         // input unchanged.
         payload = decoded.split("ǘūď")[1];
      } catch (Exception e) {
         marker();
         return text;
      }

      marker();
      marker();
      ignoreSpan("'", "'");
      String step1 = payload.replace("\\'", "'");
      marker();
      marker();
      ignoreSpan("\n", "\n");
      // Literal backslash-n pairs become real newlines; for example, the payload a\nb becomes "a",
      // a line break, then "b", and the next step removes any literal \r.
      String step2 = step1.replace("\\n", "\n");
      marker();
      marker();
      ignoreSpan("", "");
      String step3 = step2.replace("\\r", "");
      marker();
      return step3;
   }

   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // Enter sends both a down and an up event, so checking ACTION_DOWN loads the page only once
      // per press.
      if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
         this.host.loadPageUrl(this.host.urlInput.getText().toString());
      }

      // Returning false leaves the event unconsumed, so the view's own key handling still runs.
      return false;
   }
}
