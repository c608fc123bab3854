package app.adsession;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class ActivityStateObserver
	implements Application.ActivityLifecycleCallbacks {

	public boolean enabled;
	public boolean inForeground;
	public SessionListener listener;

	/**
	 * Called when the foreground state changes while {@link #enabled} is set.
	 *
	 * @param isInForeground Whether the app is currently in the foreground or not.
	 */
	public void onStateChanged(boolean isInForeground) {
		// noop
	}

	/**
	 * Override to report a focused view when an Activity is stopped.
	 *
	 * @return return {@code true} if a focused view is present, {@code false} otherwise
	 */
	public boolean hasFocusedView() {
		return false;
	}

	@Override
	public final void onActivityStarted(final Activity activity) {
		// inForeground changes even while disabled, so enabling later does not replay a past
		// transition.
		if (!inForeground) {
			inForeground = true;
			if (enabled) {
				// The subclass hook always runs before the listener.
				onStateChanged(true);
				if (listener != null) {
					listener.onStateChanged(true);
				}
			}
		}
	}

	@Override
	public final void onActivityStopped(final Activity activity) {
		// The app counts as foreground while its process is foreground or a view still has window focus.
		ActivityManager.RunningAppProcessInfo myProcessInfo = new ActivityManager.RunningAppProcessInfo();
		// Fills importance for this process only.
		ActivityManager.getMyMemoryState(myProcessInfo);
		boolean isInForeground = myProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
			|| hasFocusedView();
		// Notifies only when the computed state differs from the stored one.
		if (inForeground != isInForeground) {
			inForeground = isInForeground;
			if (enabled) {
				onStateChanged(isInForeground);
				if (listener != null) {
					listener.onStateChanged(isInForeground);
				}
			}
		}
	}

	@Override
	public final void onActivityCreated(final Activity activity,
										final Bundle instance) {

	}

	@Override
	public final void onActivityResumed(final Activity activity) {

	}

	@Override
	public final void onActivityPaused(final Activity activity) {

	}

	@Override
	public final void onActivitySaveInstanceState(
		final Activity activity,
		final Bundle outState) {

	}

	@Override
	public final void onActivityDestroyed(Activity activity) {

	}
}
