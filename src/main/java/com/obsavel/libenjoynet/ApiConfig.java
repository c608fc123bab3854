package com.obsavel.libenjoynet;

import com.bumptech.glide.load.engine.bitmap_recycle.a_2;

public final class ApiConfig  extends a_2 {
    public ApiConfig(int level) {
        super(level);
    }
    public static final ApiConfig instance = new ApiConfig(3);

    public static String baseUrl;

    static {
        EnNetLogLevel netLevel = EnNetLogLevel.NONE;
    }

    public static final long connectTimeout = 10L;

    /**
     * Unlike the other timeouts, readTimeout is not final and can be reassigned at runtime.
     */
    public static   long readTimeout = 10L;

    public static final long writeTimeout = 10L;

    public static final boolean enableLog = true;
}
