/*
 * Receives a permission request's code, permission names and grant results, in the shape of
 * Activity.onRequestPermissionsResult.
 */
package permission;

public interface PermissionCallback {
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
