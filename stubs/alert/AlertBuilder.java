// Stand-in for androidx.appcompat.app.AlertDialog.Builder: only the members this app uses
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

public class AlertBuilder {
	public final AlertParams params = new AlertParams();

	public AlertBuilder(Context context) {
		params.context = context;
	}

	/**
	 * Unlike the AndroidX builder's create, this one never applies a cancelable flag, dismiss or
	 * key listeners, an icon, a neutral button or a custom view; only the fields used below reach
	 * the dialog.
	 */
	public AlertDialogImpl create() {
		final AlertParams p = params;
		final AlertDialogImpl dialog = new AlertDialogImpl(p.context);
		if (p.title != null) {
			dialog.setTitle(p.title);
		}
		if (p.message != null) {
			dialog.setMessage(p.message);
		}
		if (p.positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener);
		}
		if (p.negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
		}
		dialog.setOnCancelListener(p.onCancelListener);
		if (p.items != null || p.adapter != null) {
			AlertController.RecycleListView listView = new AlertController.RecycleListView(p.context);
			ListAdapter adapter = p.adapter;
			if (adapter == null) {
				int layout = p.flag ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
				adapter = new ArrayAdapter<CharSequence>(p.context, layout, android.R.id.text1, p.items);
			}
			listView.setAdapter(adapter);
			if (p.flag) {
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				if (p.checkedItem > -1) {
					listView.setItemChecked(p.checkedItem, true);
					listView.setSelection(p.checkedItem);
				}
			}
			final DialogInterface.OnClickListener listener = p.items != null ? p.itemsListener : p.listener;
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null) {
						listener.onClick(dialog, position);
					}
					if (!p.flag) {
						dialog.dismiss();
					}
				}
			});
			dialog.controller.listView = listView;
			dialog.setView(listView);
		}
		return dialog;
	}
}
