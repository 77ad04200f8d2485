/*
 * Static forwarders to View.setTextDirection and View.setTextAlignment, both of which need API
 * level 17.
 */
package widget;

import android.view.View;

public final class ListViewHelper {

	public static void setTextDirection(View view, int textDirection) {
		view.setTextDirection(textDirection);
	}

	public static void setTextAlignment(View view, int textAlignment) {
		view.setTextAlignment(textAlignment);
	}
}
