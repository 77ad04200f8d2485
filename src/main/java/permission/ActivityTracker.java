/*
 * Registers for every activity lifecycle event but ignores them all. Its only state is the public
 * activity field, which nothing in these callbacks sets.
 */
package permission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Holds the activity being tracked (TaskRunner kinds 13/14)
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	/**
	 * Typed as Object, so every reader must cast it to what it expects.
	 */
	public Object activity;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
