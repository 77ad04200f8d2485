/*
 * Contract for a popup shown at an offset that can be dismissed, queried for its state, and given
 * a title, an icon, a list adapter and a button before it shows.
 */
package widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

// The spinner's popup, shown as a dialog
public interface DialogPresenter {
	void dismiss();

	boolean isShowing();

	void reportError(int error);

	int getIconResId();

	void showAt(int x, int y);

	int getCheckedItem();

	Drawable getIcon();

	CharSequence getTitle();

	void setTitle(CharSequence title);

	void setIcon(Drawable drawable);

	void setIconId(int resource);

	void setAdapter(ListAdapter adapter);

	void setButtonId(int id);
}
