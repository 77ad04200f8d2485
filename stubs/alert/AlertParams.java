// Stand-in for androidx.appcompat.app.AlertController.AlertParams: only the members this app uses
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

public class AlertParams {
	/**
	 * No constructor takes the context, unlike the library's AlertParams, so it stays null until
	 * assigned.
	 */
	public Context context;
	public CharSequence title;
	public CharSequence message;
	public CharSequence[] items;
	public DialogInterface.OnClickListener itemsListener;
	public DialogInterface.OnClickListener listener;
	public ListAdapter adapter;
	public int checkedItem = -1;
	public boolean flag;
	public CharSequence positiveText;
	public CharSequence negativeText;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public DialogInterface.OnCancelListener onCancelListener;
}
