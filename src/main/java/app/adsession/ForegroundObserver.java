/*
 * Specializes the lifecycle observer for ad sessions. Each foreground change is pushed to every
 * session's WebView as a setState bridge call. A stopped activity still counts as foreground while
 * any tracked view session holds window focus. Both hooks iterate read-only views of the
 * AppIntegrations collections, and one eagerly built INSTANCE is shared.
 */
package app.adsession;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import sessions.AdSession;

public final class ForegroundObserver
	extends ActivityStateObserver {
	public static final ForegroundObserver INSTANCE;

	@Override
	public final void onStateChanged(boolean currentState) {

		for (Iterator it = Collections.unmodifiableCollection(
			AppIntegrations
				.instance
				.sessions).iterator();
			 it.hasNext(); ) {
			AdSession session = (AdSession) it.next();

			com.iab.omid.library.vungle.publisher.a_2 publisher = session.publisher;
			// Sessions whose a_5 reference is empty are skipped.
			if (publisher.a_5.get() != null) {

				String state = currentState ?
							   "foregrounded" : "backgrounded";

				OmidBridge.INSTANCE
					.callBridge(publisher.h(),
								"setState",
								state);

			}
		}
	}

	@Override
	public final boolean hasFocusedView() {
		for (Iterator it = Collections.unmodifiableCollection(
			AppIntegrations
				.instance
				.viewSessions).iterator();
			 it.hasNext(); ) {
			View activeView = (View) ((AdSession) it.next()).viewReference
							 .get();
			if (activeView != null && activeView.hasWindowFocus()) {
				return true;
			}
		}
		return false;
	}

	static {
		ForegroundObserver instance
			= new ForegroundObserver();
		INSTANCE = instance;
	}


}
