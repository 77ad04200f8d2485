/*
 * Handles dialog buttons for BrowserActivity. Mode 0 opens the all-files-access settings page for
 * this package, mode 1 asks for read and write storage permission, and mode 2 handles the
 * file-source menu. Any other mode finishes the activity and exits the process.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

import app.browser.BrowserActivity;
import request.PermissionRequester;

// Storage-permission buttons, the file-source menu (camera, file chooser, cancel) and the exit buttons
public final class ImageSourceClickListener implements DialogInterface.OnClickListener {
	public final BrowserActivity activity;
	public final int mode;

	public ImageSourceClickListener(BrowserActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BrowserActivity activity = this.activity;
		switch (mode) {
		case 0:
			Intent settings = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
			// The package: URI opens the settings page for this app rather than the general list.
			settings.setData(Uri.parse("package:" + activity.getPackageName()));
			activity.startActivity(settings);
			return;
		case 1:
			PermissionRequester.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE });
			return;
		case 2:
			dialog.dismiss();
			if (which == 0) {
				// The photo goes to the app's own external Pictures folder, named with a
				// timestamp.
				File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						"IMG_" + System.currentTimeMillis() + ".jpg");
				// The FileProvider authority is the package name, and the URI is kept on the
				// activity so the result for request 11 can find the photo.
				activity.pendingUri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, activity.pendingUri);
				// Lets the camera app write to the content URI.
				camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				activity.startActivityForResult(camera, 11);
			} else if (which == 1) {
				Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
				chooser.addCategory(Intent.CATEGORY_OPENABLE);
				chooser.setType("*/*");
				// Uses the same request code 10000 and the same filter (openable, any type) as
				// FileChooserActivity.openFileChooser.
				activity.startActivityForResult(chooser, 10000);
			} else {
				// Any other entry counts as cancel, so the page's file callbacks get null.
				activity.cancelFileCallbacks();
			}
			return;
		default:
			activity.finish();
			System.exit(0);
			return;
		}
	}
}
