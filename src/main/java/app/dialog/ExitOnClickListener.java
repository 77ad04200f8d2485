package app.dialog;

import android.content.DialogInterface;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {
	public final boolean showDialog;

	public ExitOnClickListener(boolean showDialog) {
		this.showDialog = showDialog;
	}

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (!showDialog) {
			System.exit(0);
		}
	}

}
