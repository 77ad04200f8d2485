// Stand-in for androidx.appcompat.widget.SearchView: only the members this app uses
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
	// focus listener of the query field
	public View.OnFocusChangeListener ㅋel;
	// the user's query
	public CharSequence h;
	// the query field
	public EditText ㅞel;
	// voice search is available
	public boolean g;
	// the view is iconified
	public boolean ㅎel;
	// submit button
	public View ㅣel;
	// voice button
	public View ㄲel;

	public SearchView(Context context) {
		super(context);
		ㅞel = new EditText(context);
		ㅣel = new ImageView(context);
		ㄲel = new ImageView(context);
		addView(ㅞel);
		addView(ㅣel);
		addView(ㄲel);
	}

	// shows the submit button while there is a query
	public void ㄲel(boolean hasText) {
		ㅣel.setVisibility(hasText ? View.VISIBLE : View.GONE);
	}

	// this stand-in has no close button
	public void ㅡel() {
	}

	// the submit area is the two buttons themselves here
	public void ㄱel() {
	}
}
