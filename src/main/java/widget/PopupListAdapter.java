/*
 * Wraps a ListAdapter as a BaseAdapter by forwarding count, item, id and view lookups to it, so
 * each call reflects the wrapped adapter's current data. View types and stable ids keep
 * BaseAdapter's defaults.
 */
package widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

// The spinner's adapter as the popup's list adapter
public class PopupListAdapter extends BaseAdapter {
	public final ListAdapter adapter;

	public PopupListAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed straight through, so view recycling is left to the wrapped
		// adapter.
		return adapter.getView(position, convertView, parent);
	}
}
