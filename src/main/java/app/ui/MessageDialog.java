/*
 * A dialog that shows a title, an HTML message and two text-view buttons, sized from a dimension
 * resource and not cancellable by an outside touch or back. Callers set the public text and
 * listener fields after construction and before the first show, because onCreate reads them when
 * it inflates the layout. Each button gets a DialogButtonListener, with index 0 for positive and 1
 * for negative, which runs the matching listener and then dismisses. show does nothing while the
 * owning activity is finishing or destroyed, and a failure while sizing the window reports its
 * message through a separate alert.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public final class MessageDialog extends Dialog {

	public Activity activity;

	public MessageDialog(Activity owner) {
		super(owner, 2131558753);

		// Default values.
		dialogWidth = 0;
		// The 300 height survives only if the try block fails before it is replaced with
		// WRAP_CONTENT; the width likewise stays 0 if the dimension lookup fails.
		dialogHeight = 300;
		messageText = null;
		htmlMessage = null;
		negativeText = null;
		positiveText = null;
		negativeListener = null;
		positiveListener = null;

		try {

			activity = owner;
			activity.getResources();

			Window w = getWindow();

			// Initialization of layout parameters.
			dialogWidth = activity.getResources().getDimensionPixelSize(
					2131099761);

			dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.width = dialogWidth;
			lp.height = dialogHeight;
			w.setAttributes(lp);

			setCanceledOnTouchOutside(false);
			setCancelable(false);

		} catch (Exception exc) {
			showErrorDialog(owner, exc.getLocalizedMessage());
		}
	}

	public static void showErrorDialog(Activity activity, String message) {
		if (activity == null)
			return;
		// Simple alert with a single button that shows the given message.
		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle(activity.getString(2131492921)).setMessage(message)
				.setIcon(2131165310)
				.setPositiveButton(activity.getString(2131492911),
						new DialogActionListener(3)).create();

		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		// So we accept canceling on any click outside it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Just a safe and tryCatch dismiss call.
	 */
	@Override
	public final void dismiss() {
		try {
			super.dismiss();
		} catch (Exception ignored) {
		}
	}

	public int dialogWidth;
	public int dialogHeight;
	public String messageText;
	public String htmlMessage;
	public String negativeText;
	public String positiveText;
	public DialogInterface.OnClickListener negativeListener;
	public DialogInterface.OnClickListener positiveListener;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Runs once on the first show and copies the text fields into the views at that point, so
		// text set afterwards does not appear; the listener fields are read at click time instead.
		View rootView = View.inflate(activity, 2131427368, null);
		TextView positiveTextView = (TextView) rootView
				.findViewById(2131230858);
		TextView title = (TextView) rootView.findViewById(2131230902);
		TextView negativeTextView = (TextView) rootView
				.findViewById(2131230894);
		TextView message = (TextView) rootView.findViewById(2131230859);
		// The message is always rendered as html.
		message.setText(Html.fromHtml(htmlMessage));
		title.setText(messageText);

		// Positive text view listener.
		positiveTextView.setOnClickListener(new DialogButtonListener(this, 0));

		// Negative text view listener.
		negativeTextView.setOnClickListener(new DialogButtonListener(this, 1));

		// Write the positive/negative button texts.
		positiveTextView.setText(positiveText);
		negativeTextView.setText(negativeText);

		// The content uses the same size that went into the window attributes, normally the
		// dimension width and a WRAP_CONTENT height.
		addContentView(rootView, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
	}

	@Override
	public final void show() {
		if (activity != null) {
			if (activity.isFinishing())
				return;
			if (activity.isDestroyed())
				return;
		}

		super.show();
	}

	/**
	 * Leaves activity null, so show skips the lifecycle checks, and keeps width and height at 0.
	 */
	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}
}
