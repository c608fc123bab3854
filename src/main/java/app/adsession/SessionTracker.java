/*
 * Records the moment the app comes to the foreground and, when enabled, hands a copy of that time
 * to the publisher of every view session. The static block builds the single instance with a fresh
 * AdSessionRegistry and a plain ActivityStateObserver; enabled starts false.
 */
package app.adsession;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import registry.AdSessionRegistry;
import sessions.AdSession;

public final class SessionTracker implements SessionListener {

	public ActivityStateObserver stateObserver;
	public final static SessionTracker instance;
	public boolean foreground;
	public AdSessionRegistry adSessionRegistry;
	public boolean enabled;
	public Date lastForegroundTime;

	@Override
	public final void onStateChanged(boolean newState) {
		// Only a background-to-foreground edge counts. Because foreground is updated on every
		// call, repeated foreground reports are ignored.
		if (!foreground && newState) {

			Date eventTime = new Date();

			// The new time is kept only if the clock has moved past the stored value.
			if (lastForegroundTime == null ||
				eventTime.after(lastForegroundTime)) {

				lastForegroundTime = eventTime;

				if (enabled) {
					Collection sessions =
						Collections.
							unmodifiableCollection(
								AppIntegrations
									.instance
									.viewSessions);

					for (Iterator it = sessions.iterator();
						 it.hasNext(); ) {
						AdSession session = (AdSession) it.next();
						session
							.publisher
							.b(lastForegroundTime == null ?
							   null :
							   (Date) lastForegroundTime.clone());
					}
				}
			}
		}
		foreground = newState;
	}

	static {
		ActivityStateObserver object = new ActivityStateObserver();
		SessionTracker tracker
			= new SessionTracker();
		tracker
			.adSessionRegistry
			= new AdSessionRegistry();
		tracker
			.stateObserver
			= object;
		instance = tracker;
	}

}
