/*
 * Tests two dialog helpers on a plain activity. DialogHandler built on a SpinnerView shows a list
 * dialog and hands a click back to the spinner. PageLoadHandler turns messages into button clicks
 * on the dialog it holds weakly, or into that dialog's dismissal.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import alert.AlertDialogImpl;
import widget.PopupListAdapter;
import widget.SpinnerView;

@RunWith(RobolectricTestRunner.class)
public class DialogPartsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void spinnerPopupShowsAtTheSelectionAndAClickSelectsPerformsAndDismisses() {
		SpinnerView spinner = new SpinnerView(activity);
		ArrayAdapter<String> items = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" });
		spinner.setAdapter(items);
		// Selecting 1 before showing lets the test check that the list opens with that row
		// checked.
		spinner.setSelection(1);
		int[] clicked = { -1 };
		spinner.setOnItemClickListenerInt((parent, view, position, id) -> clicked[0] = position);
		DialogHandler popup = new DialogHandler(spinner);
		popup.setAdapter(new PopupListAdapter(items));
		popup.setTitle("Pick");
		popup.showAt(View.TEXT_DIRECTION_RTL, View.TEXT_ALIGNMENT_CENTER);

		AlertDialogImpl dialog = (AlertDialogImpl) ShadowDialog.getLatestDialog();
		ListView list = dialog.controller.listView;
		assertTrue(popup.isShowing());
		assertEquals("Pick", Shadows.shadowOf(dialog).getTitle());
		assertEquals(1, list.getCheckedItemPosition());
		assertEquals(View.TEXT_ALIGNMENT_CENTER, list.getRawTextAlignment());
		// Clicking row 2 selects it on the spinner, calls the spinner's listener with 2 and
		// dismisses the dialog.
		list.performItemClick(null, 2, 2);
		assertEquals(2, spinner.getSelectedItemPosition());
		assertEquals(2, clicked[0]);
		assertFalse(dialog.isShowing());
		assertFalse(popup.isShowing());
	}

	@Test
	public void buttonHandlerHandsButtonClicksToTheListenerAndDismisses() {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		PageLoadHandler buttons = new PageLoadHandler();
		// The handler reaches its dialog only through this weak reference; the test's local
		// variable keeps the dialog reachable.
		buttons.target = new WeakReference<DialogInterface>(dialog);
		Object[] click = new Object[2];
		DialogInterface.OnClickListener listener = (d, which) -> {
			click[0] = d;
			click[1] = which;
		};
		// The message's what is the button id and its obj is the listener, which is called with
		// the target dialog and that id while the dialog stays open.
		buttons.obtainMessage(DialogInterface.BUTTON_NEGATIVE, listener).sendToTarget();
		// Messages are handled on the main looper, so it must run before the checks.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, click[0]);
		assertEquals(DialogInterface.BUTTON_NEGATIVE, click[1]);
		assertTrue(dialog.isShowing());
		// What 1 with the dialog as obj dismisses it.
		buttons.obtainMessage(1, dialog).sendToTarget();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
