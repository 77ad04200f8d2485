/*
 * Handles two kinds of dialog, chosen by constructor. Mode 0 checks an activation code typed into
 * an EditText against a hash of other input, stores the results in the activity's preferences and
 * reports the outcome in an alert. Mode 1 presents a SpinnerView's adapter as a single-choice
 * alert and passes the chosen position back to the spinner. Both modes share the four public
 * fields, whose meaning depends on the mode. onClick branches on the mode, and showAt must run
 * before dismiss or isShowing can see a dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertController;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alert.AlertBuilder;
import app.ui.DialogActionListener;
import app.ui2.ConstantsHolder;
import widget.DialogPresenter;
import widget.SpinnerView;
import widget.ListViewHelper;
import widget.PopupListAdapter;

import app.browser.BrowserActivity;
import app.browser.StringDecoder;

public final class DialogHandler implements DialogInterface.OnClickListener, DialogPresenter {

    /**
     * Selects the branch in onClick: 0 for activation-code checking, any other value for spinner
     * selection.
     */
    public final int mode;

    /**
     * In mode 0, the EditText holding the typed code. In mode 1, the dialog created by showAt,
     * cleared by dismiss.
     */
    public KeyEvent.Callback dialogRef;

    /**
     * In mode 0, the BrowserActivity whose preferences are written. In mode 1, the dialog title
     * set through setTitle.
     */
    public Object primary;

    /**
     * In mode 0, the EditText whose text is hashed. In mode 1, the PopupListAdapter given to
     * setAdapter, which showAt requires.
     */
    public Object secondary;

    /**
     * In mode 0, a string appended to the hashed text. In mode 1, the SpinnerView that owns the
     * popup.
     */
    public final Object key;

    /**
     * Builds a mode 0 handler. The first EditText holds the code, and the second holds the text
     * that is hashed together with str.
     */
    public DialogHandler(EditText text, BrowserActivity activity, EditText editText2, String str) {
        mode = 0;
        dialogRef = text;
        primary = activity;
        secondary = editText2;
        key = str;
        placeholder();
    }

    /**
     * Builds a mode 1 handler. Title and adapter stay null until setTitle and setAdapter are
     * called.
     */
    public DialogHandler(SpinnerView spinnerView) {
        mode = 1;
        key = spinnerView;
        placeholder();
    }

    // Decodes Base64, takes the second section and restores escaped characters; returns the input unchanged on failure
    public static String decodePayload(String encoded) {
        // Any exception in the Base64 decode or the split, such as an index out of range, makes
        // the method return its input unchanged.
        String payload;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            placeholder();
            payload = decoded.split("")[1];
        } catch (Exception e) {
            placeholder();
            return encoded;
        }
        placeholder();
        discard("\\'", "\\'");
        placeholder();
        String unescaped = payload.replace("\\'", "'");
        placeholder();
        placeholder();
        String withNewlines = unescaped.replace("", "\n");
        placeholder();
        discard("", "");
        placeholder();
        String result = withNewlines.replace("", "");
        placeholder();
        return result;
    }

    /**
     * Does nothing with its arguments.
     */
    public static void discard(String first, String second) {}

    /**
     * Always returns an empty string, and every caller ignores the result.
     */
    public static String placeholder() {
        return "";
    }

    @Override
    public void dismiss() {
        // Clearing the reference after dismissing makes isShowing return false and turns a second
        // dismiss into a no-op.
        alert.AlertDialogImpl alertDialog = (alert.AlertDialogImpl) dialogRef;
        if (alertDialog != null) {
            alertDialog.dismiss();
            dialogRef = null;
        }
        placeholder();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj2 = key;
        switch (mode) {
            case 0:
                // The trimmed code must be exactly the first six hash characters. A code of six
                // characters or fewer is compared whole, with no expiry check.
                String trim = ((EditText) dialogRef).getText().toString().trim();
                int length = trim.length();
                BrowserActivity activity = (BrowserActivity) primary;
                placeholder();
                discard("", "");
                String str2 = StringDecoder.decode(decodePayload(""));
                placeholder();
                discard("", "");
                String str3 = StringDecoder.decode(decodePayload(""));
                placeholder();
                discard("", "");
                String str4 = StringDecoder.decode(decodePayload(""));
                String str;
                if (length > 6) {
                    // The first six characters are the code, the rest is a hex day count multiplied by 23
                    String substring = trim.substring(6);
                    trim = trim.substring(0, 6);
                    Calendar instance = Calendar.getInstance();
                    placeholder();
                    discard("", "");
                    instance.setTime(new Date(StringDecoder.decode(decodePayload(""))));
                    int i2 = -1;
                    try {
                        // The suffix counts only when its hex value is a multiple of 23. For
                        // example, "8a" is 138, which is 23 × 6, so it gives 6 days. "10" is 16,
                        // which leaves i2 at -1, as does a suffix that is not hex.
                        int parseInt = Integer.parseInt(substring, 16);
                        if (parseInt % 23 == 0) {
                            i2 = parseInt / 23;
                        }
                    } catch (NumberFormatException unused) {
                    }
                    // Adds the day count to the base date parsed above. An invalid suffix moves
                    // the base date back one day.
                    instance.add(Calendar.DAY_OF_YEAR, i2);
                    Date time = instance.getTime();
                    // An expiry at or before the current moment shows the failure message and
                    // returns before any preference is written or the hash is checked.
                    if (time.compareTo(new Date()) <= 0) {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setMessage(str2);
                        alertDialog.setTitle(str4);
                        alertDialog.setCancelable(false);
                        // -2 is DialogInterface.BUTTON_NEGATIVE. The listener argument chooses the
                        // action taken when the button is pressed.
                        alertDialog.setButton(-2, str3, new DialogActionListener(6));
                        alertDialog.show();
                        placeholder();
                        return;
                    }
                    // The expiry is saved as Date.toString text and also formatted into the
                    // success message built below.
                    String expiry = time.toString();
                    int i3 = ConstantsHolder.constant;
                    SharedPreferences.Editor edit = activity.getPreferences(0).edit();
                    placeholder();
                    edit.putString(StringDecoder.decode(decodePayload("")), expiry);
                    edit.commit();
                    placeholder();
                    StringBuilder sb = new StringBuilder(StringDecoder.decode(decodePayload("")));
                    placeholder();
                    StringBuilder withDate = sb.append(new SimpleDateFormat(StringDecoder.decode(decodePayload(""))).format(time));
                    placeholder();
                    discard("", "");
                    str = withDate.append(StringDecoder.decode(decodePayload(""))).toString();
                } else {
                    placeholder();
                    discard("", "");
                    str = StringDecoder.decode(decodePayload(""));
                }
                String obj3 = ((EditText) secondary).getText().toString();
                String str5 = (String) obj2;
                String hash;
                try {
                    // The hash covers the second EditText's text followed by the key string.
                    String input = obj3 + str5;
                    placeholder();
                    discard("", "");
                    MessageDigest instance2 = MessageDigest.getInstance("");
                    instance2.update(input.getBytes());
                    byte[] digest = instance2.digest();
                    StringBuilder sb2 = new StringBuilder();
                    for (int i4 = 0; i4 < digest.length; i4++) {
                        // Adding 256 forces three hex digits, and dropping the first keeps two, so
                        // each byte becomes two lowercase digits. For example, byte -1 gives 511,
                        // which is "1ff" and becomes "ff". Byte 5 gives 261, which is "105" and
                        // becomes "05".
                        sb2.append(Integer.toString((digest[i4] & 255) + 256, 16).substring(1));
                    }
                    // Only the first six hex characters, that is three digest bytes, are compared
                    // with the code.
                    hash = sb2.toString().substring(0, 6);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    hash = null;
                }
                // On a match, two preference entries are committed, one of them holding the device
                // id from AppUtils2. Then the success dialog with listener 7 is shown. A mismatch
                // shows the failure message with listener 8.
                if (hash.equals(trim)) {
                    int i5 = ConstantsHolder.constant;
                    SharedPreferences.Editor edit2 = activity.getPreferences(0).edit();
                    placeholder();
                    discard("", "");
                    String prefKey = StringDecoder.decode(decodePayload(""));
                    placeholder();
                    edit2.putString(prefKey, decodePayload(""));
                    edit2.commit();
                    String deviceId = AppUtils2.getDeviceId(activity);
                    SharedPreferences.Editor edit3 = activity.getPreferences(0).edit();
                    placeholder();
                    discard("", "");
                    edit3.putString(StringDecoder.decode(decodePayload("")), deviceId);
                    edit3.commit();
                    AlertDialog alertDialog2 = new AlertDialog.Builder(activity).create();
                    alertDialog2.setMessage(str);
                    alertDialog2.setTitle(str4);
                    alertDialog2.setCancelable(false);
                    alertDialog2.setButton(-2, str3, new DialogActionListener(7));
                    alertDialog2.show();
                } else {
                    AlertDialog alertDialog3 = new AlertDialog.Builder(activity).create();
                    alertDialog3.setMessage(str2);
                    alertDialog3.setTitle(str4);
                    alertDialog3.setCancelable(false);
                    alertDialog3.setButton(-2, str3, new DialogActionListener(8));
                    alertDialog3.show();
                }
                placeholder();
                return;
            default:
                // The spinner takes the clicked position. It receives an item click, with the
                // adapter's id for that row, only when it has an item-click listener. The popup
                // then closes.
                SpinnerView spinnerView = (SpinnerView) obj2;
                spinnerView.setSelection(i);
                if (spinnerView.getOnItemClickListener() != null) {
                    spinnerView.performItemClick(null, i, ((PopupListAdapter) secondary).getItemId(i));
                }
                dismiss();
                placeholder();
                return;
        }
    }

    @Override
    public boolean isShowing() {
        // Stays false until showAt has stored a dialog, and again after dismiss.
        Dialog dialog = (Dialog) dialogRef;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void reportError(int error) {
        placeholder();
        // The error code is ignored. Only a fixed tag and message are logged.
        String tag = StringDecoder.decode(decodePayload(""));
        placeholder();
        Log.e(tag, StringDecoder.decode(decodePayload("")));
        placeholder();
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public void showAt(int x, int y) {
        // Without an adapter nothing is shown, and dialogRef keeps its previous value.
        if (secondary == null) {
            placeholder();
            return;
        }
        SpinnerView spinnerView = (SpinnerView) key;
        AlertBuilder builder = new AlertBuilder(spinnerView.getPopupContext());
        CharSequence title = (CharSequence) primary;
        alert.AlertParams alertParams = builder.params;
        if (title != null) {
            alertParams.title = title;
        }
        PopupListAdapter popupListAdapter = (PopupListAdapter) secondary;
        int i = spinnerView.getSelectedItemPosition();
        alertParams.adapter = popupListAdapter;
        alertParams.listener = this;
        // The spinner's current selection is pre-checked in the list. This handler receives the
        // row clicks, which reach onClick.
        alertParams.checkedItem = i;
        alertParams.flag = true;
        alert.AlertDialogImpl create = builder.create();
        // Stored before show so that dismiss and isShowing act on this dialog.
        dialogRef = create;
        AlertController.RecycleListView listView = create.controller.listView;
        // The x and y arguments set the list's text direction and text alignment, not a screen
        // position.
        ListViewHelper.setTextDirection(listView, x);
        ListViewHelper.setTextAlignment(listView, y);
        create.show();
        placeholder();
    }

    @Override
    public int getCheckedItem() {
        // Always 0, whatever the spinner's selection.
        return 0;
    }

    @Override
    public Drawable getIcon() {
        placeholder();
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // Reads whatever primary holds. This is a title only in mode 1, because mode 0 stores the
        // activity here.
        CharSequence charSequence = (CharSequence) primary;
        placeholder();
        return charSequence;
    }

    @Override
    public void setTitle(CharSequence title) {
        primary = title;
        placeholder();
    }

    @Override
    public void setIcon(Drawable drawable) {
        placeholder();
        discard("", "");
        // The drawable is not used. The call only logs a fixed error.
        String tag = StringDecoder.decode(decodePayload(""));
        placeholder();
        discard("", "");
        Log.e(tag, StringDecoder.decode(decodePayload("")));
        placeholder();
    }

    @Override
    public void setIconId(int resource) {
        placeholder();
        discard("", "");
        // The resource id is ignored apart from logging a fixed error.
        String tag = StringDecoder.decode(decodePayload(""));
        placeholder();
        discard("", "");
        Log.e(tag, StringDecoder.decode(decodePayload("")));
        placeholder();
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // The cast throws ClassCastException for any adapter that is not a PopupListAdapter.
        secondary = (PopupListAdapter) listAdapter;
        placeholder();
    }

    @Override
    public void setButtonId(int i) {
        placeholder();
        discard("", "");
        // The button id is ignored. Only a fixed error is logged.
        String tag = StringDecoder.decode(decodePayload(""));
        placeholder();
        discard("", "");
        Log.e(tag, StringDecoder.decode(decodePayload("")));
        placeholder();
    }
}
