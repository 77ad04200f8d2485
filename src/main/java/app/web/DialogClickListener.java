package app.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.dialog.UpdateChecker;

/**
 * Handles dialog buttons. Mode 0 treats target as a geolocation callback, and any other mode
 * treats it as an UpdateChecker.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final String arg;
    public final int mode;

    public DialogClickListener(Object target, String arg, int mode) {
        this.target = target;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                // the geolocation prompt's negative button: deny
                ((GeolocationPermissionsCallback) target).invoke(arg, false, false);
                break;
            default:
                // the update dialog's download button: open the download URL
                UpdateChecker updateChecker = (UpdateChecker) target;
                // arg must be a URI; the update checker's context starts the viewer, so the system
                // picks which app opens it.
                updateChecker.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)));
                break;
        }
    }
}
