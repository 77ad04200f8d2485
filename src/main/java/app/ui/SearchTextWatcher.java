/*
 * Watches text edits in one of two modes. In mode 0 the target is a BrowserActivity, and
 * afterTextChanged reads the URL field's text. In any other mode the target is a SearchView.
 * onTextChanged then copies the typed text into userQuery and updates the submit, voice and close
 * buttons from it. beforeTextChanged does nothing beyond calling tag.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.browser.BrowserActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    /**
     * A BrowserActivity in mode 0, a SearchView otherwise; the callbacks cast it by mode.
     */
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
        tag();
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks.
    public static String decode(String encoded) {
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            tag();
            mark("d\u01da\u0115", "d\u01da\u0115");
            // Text without the separator makes index 1 throw, and the input is returned unchanged.
            payload = decoded.split("d\u01da\u0115")[1];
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
        // Escaped carriage returns are stripped rather than converted.
        String result = withNewlines.replace("\\r", "");
        tag();
        return result;
    }

    public static void mark(String first, String second) {}

    public static String tag() {
        return "a6l11sshefadnanbw2f30bztgj5ssu";
    }

    private final void ignoreAfterTextChanged(Editable editable) {
        tag();
    }

    private final void ignoreBeforeTextChanged(int i, int i1, int i2, CharSequence sequence) {
        tag();
    }

    private final void ignoreOnTextChanged(int i, int i1, int i2, CharSequence sequence) {
        tag();
    }

    private final void ignoreTextChange(int i, int i1, int i2, CharSequence sequence) {
        tag();
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 0:
                BrowserActivity activity2 = (BrowserActivity) this.target;
                // getText is checked for null before toString, so a field with no text leaves this
                // branch without doing anything.
                String text = activity2.urlInput.getText() != null ? activity2.urlInput.getText().toString() : null;
                if (text != null) {
                    String current = activity2.urlInput.getText().toString();
                    tag();
                    mark("", "");
                    current.equalsIgnoreCase("");
                }
                tag();
                return;
            default:
                tag();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        tag();
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                break;
            default:
                SearchView searchView = (SearchView) this.target;
                // The query text is stored in userQuery first; TextUtils.isEmpty is true for null
                // or zero-length text, and that flag drives every button update below.
                boolean isEmpty = TextUtils.isEmpty(searchView.userQuery = searchView.queryTextView.getText());
                // Submit is enabled only when some text has been typed.
                searchView.updateSubmitButton(!isEmpty);
                boolean canShow = searchView.voiceButtonEnabled;
                int visibility = View.GONE;
                // Voice input replaces submit only when it is enabled, the view is expanded and
                // the query is empty. Typing a first character makes isEmpty false, so the voice
                // button goes back to GONE.
                if (canShow && !searchView.iconified && isEmpty) {
                    searchView.submitButton.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                searchView.voiceButton.setVisibility(visibility);
                // The close button and submit area are updated after both buttons have their new
                // visibility.
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                break;
        }
        tag();
    }
}
