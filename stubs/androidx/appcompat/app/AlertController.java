// Stand-in for androidx.appcompat.app.AlertController: only the members this app uses
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ListView;

/**
 * Has only a no-argument constructor, unlike the library's, which takes a context, dialog and
 * window.
 */
public class AlertController {
	public RecycleListView listView;

	public static class RecycleListView extends ListView {

		public RecycleListView(Context context) {
			super(context);
		}
	}
}
