/*
 * Holds one process-wide, mutable application Context slot in a single, eagerly created instance.
 */
package app.adsession;

import android.content.Context;

public final class AppContextHolder {
	public Context appContext;
	public final static AppContextHolder INSTANCE;

	static {
		AppContextHolder appContextHolder
			= new AppContextHolder();
		INSTANCE = appContextHolder;
	}
}
