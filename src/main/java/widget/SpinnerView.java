/*
 * Spinner whose popup uses the view's own context rather than a separate popup-themed one.
 */
package widget;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerView extends Spinner {

	public SpinnerView(Context context) {
		super(context);
	}

	@Override
	public Context getPopupContext() {
		return getContext();
	}
}
