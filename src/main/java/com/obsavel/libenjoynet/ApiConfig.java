/*
 * Holds static network settings (application, base URL, timeouts and flags) and, as an a_2
 * subclass, reports LogCategory.LC_NET through its shared instance.
 */
package com.obsavel.libenjoynet;

import android.app.Application;

import com.bumptech.glide.load.engine.bitmap_recycle.a_2;
import com.obsavel.libgeneral.log.LogCategory;

public final class ApiConfig  extends a_2 {
    public ApiConfig(int level) {
        super(level);
    }
    public static final ApiConfig instance = new ApiConfig(3);

    /** The network logs' own category. */
    @Override
    public final LogCategory k() {
        return LogCategory.LC_NET;
    }

    /** The application the network helper runs in; set by init at app start. */
    public static Application application;

    /**
     * application stays null until this runs; a second call replaces the stored value.
     */
    public static void init(Application app) {
        application = app;
    }

    /**
     * baseUrl has no default and stays null until something assigns it.
     */
    public static String baseUrl;

    static {
        EnNetLogLevel netLevel = EnNetLogLevel.NONE;
    }

    public static final long connectTimeout = 10L;

    /**
     * readTimeout is the only non-final timeout, so code may change it at runtime.
     */
    public static   long readTimeout = 10L;

    public static final long writeTimeout = 10L;

    public static final boolean enableLog = true;

    public static final boolean retryOnConnectionFailure = true;
}
