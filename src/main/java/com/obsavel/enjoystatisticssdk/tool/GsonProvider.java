package com.obsavel.enjoystatisticssdk.tool;

import com.google.gson.Gson;

/** The statistics SDK's one Gson instance. */
public final class GsonProvider {
    private GsonProvider() {
    }

    /**
     * A nested holder class: the JVM builds INSTANCE on first access, once, under
     * class-initialisation locking.
     */
    public static final class Holder {
        public static final Gson INSTANCE = new Gson();
    }
}
