/*
 * Requests runtime permissions through the platform on Android M and later. On older versions it
 * posts a main-thread task, but only for activities that accept results through
 * PermissionCallback.
 */
package request;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.webview.tasks.TaskRunner;
import permission.PermissionCallback;

// Requests with code 1; before Android M the results go to the activity's PermissionCallback (TaskRunner kind 12)
public final class PermissionRequester {

	public static void requestPermissions(Activity activity, String[] permissions) {
		if (Build.VERSION.SDK_INT >= 23) {
			// Results come back to the activity under request code 1.
			activity.requestPermissions(permissions, 1);
		} else if (activity instanceof PermissionCallback) {
			// Activities that do not implement PermissionCallback get no request and no result
			// below API 23.
			new Handler(Looper.getMainLooper()).post(new TaskRunner(activity, 12, permissions));
		}
	}
}
