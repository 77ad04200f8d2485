/*
 * Receives the SDK's pre-initialisation callbacks; it only logs whether view initialisation
 * succeeded and ignores core-initialisation completion.
 */
package app.dialog;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public final class SdkInitCallback implements QbSdk.PreInitCallback {

	@Override
	public final void onViewInitFinished(boolean b) {
		Log.d("app", " onViewInitFinished is " + b);
	}

	@Override
	public final void onCoreInitFinished() {
	}

}
