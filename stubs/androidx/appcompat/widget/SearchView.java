// Stand-in for androidx.appcompat.widget.SearchView: only the members this app uses
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
	// focus listener of the query field
	public View.OnFocusChangeListener onQueryTextFocusChangeListener;
	// the user's query
	public CharSequence userQuery;
	// the query field
	public EditText queryTextView;
	// voice search is available
	public boolean voiceButtonEnabled;
	// the view is iconified
	public boolean iconified;
	// submit button
	public View submitButton;
	// voice button
	public View voiceButton;

	public SearchView(Context context) {
		super(context);
		queryTextView = new EditText(context);
		submitButton = new ImageView(context);
		voiceButton = new ImageView(context);
		addView(queryTextView);
		addView(submitButton);
		addView(voiceButton);
	}

	// shows the submit button while there is a query
	public void updateSubmitButton(boolean hasText) {
		// Ignores focus, iconified state and whether submit is enabled, all of which the library's
		// version also checks.
		submitButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
	}

	// this stand-in has no close button
	public void updateCloseButton() {
	}

	// the submit area is the two buttons themselves here
	public void updateSubmitArea() {
	}
}
