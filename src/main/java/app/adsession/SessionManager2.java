/*
 * A lazily built singleton that acts as a SessionListener and ties PoolOwner polling to the app's
 * foreground state. Polling starts when the app enters the foreground, and its queued runnable is
 * cancelled when the app leaves it.
 */
package app.adsession;

import android.os.Handler;

import app.logging.AppHelpers;
import app.toast.ToastInitializer;
import polling.PoolOwner;
import timer.SessionTimer;

public final class SessionManager2 implements SessionListener {

	public static SessionManager2 instance;

	public static SessionManager2 getInstance() {

		// Both helpers are built with kind 13 on first use.
		if (instance == null) {
			ToastInitializer toastInitializer = new ToastInitializer(13);
			AppHelpers helpers = new AppHelpers(13);
			instance = new SessionManager2(helpers, toastInitializer);
		}
		return instance;
	}

	public final AppHelpers appHelpers;
	public final ToastInitializer contextHolder;

	public SessionManager2(AppHelpers appHelpers, ToastInitializer contextHolder) {

		this.progress = 0.0F;
		this.appHelpers = appHelpers;
		this.contextHolder = contextHolder;
	}

	public float progress;
	public SessionTimer pendingTimer;
	public AppIntegrations stateListener;

	@Override
	public void onStateChanged(boolean became_foreground) {
		if (became_foreground) {

			PoolOwner.start();

		} else {

			Handler handler = PoolOwner.handler;

			// With no handler there is nothing to remove. Otherwise the queued pollRunnable is
			// removed and the handler is cleared.
			if (handler != null) {
				handler
					.removeCallbacks(PoolOwner.pollRunnable);

				PoolOwner.handler = null;
			}

		}


	}
}
