// Stand-in for androidx.appcompat.app.AlertDialog: only the members this app uses
package alert;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

/**
 * Extends the platform AlertDialog, whereas the library's AlertDialog extends AppCompatDialog.
 */
public class AlertDialogImpl extends AlertDialog {
	public final AlertController controller = new AlertController();

	public AlertDialogImpl(Context context) {
		super(context);
	}
}
