/*
 * A process-wide logger reached through getInstance, which uses double-checked locking on a
 * volatile field. Each Logger also takes the shared AppHelpers, creating it with kind 0 under the
 * AppHelpers class lock if none exists.
 */
package app.logging;

import java.util.Locale;

// Output of this logger is disabled; the methods only format their arguments.
public final class Logger {
	
	public final AppHelpers helper;

	public boolean enabled = false;

	public Logger() {
		AppHelpers shared;
		synchronized (AppHelpers.class) {
			if (AppHelpers.instance == null) {
				AppHelpers.instance = new AppHelpers(0);
			}
			shared = AppHelpers.instance;
		}
		helper = shared;
	}

	public final void trace() {
	}

	public final void info(String fmt,
						   Object... args) {
		// Because enabled starts false, the format step is skipped unless a caller sets it. Once
		// it is set, a bad format string throws IllegalFormatException.
		if (enabled) {
			String.format(Locale.ENGLISH, fmt, args);
		}
	}

	public final void flush() {
	}

	public static volatile Logger instance;

	public final void debug(String fmt,
							Object... args) {
		if (enabled) {
			String.format(Locale.ENGLISH, fmt, args);
		}
	}

	public final void error(String fmt,
							Object... args) {
		if (enabled) {
			String.format(Locale.ENGLISH, fmt, args);
		}
	}

	public final void warn(String fmt,
						   Object... args) {
		if (enabled) {
			String.format(Locale.ENGLISH, fmt, args);
		}
	}

	public static Logger getInstance() {
		// Copying the volatile field into a local once avoids a second volatile read on the fast
		// path.
		Logger localReference = instance;
		if (localReference == null) {
			synchronized (Logger.class) {
				localReference = instance;
				if (localReference == null) {
					instance = localReference = new Logger();
				}
			}
		}
		return localReference;
	}
}
