/*
 * Forwards event and progress reports, posted from native code through a weak reference, to an
 * instance's postEvent and postProgress, which are empty here and do nothing.
 */
package com.sysalor.object_remove;

import java.lang.ref.WeakReference;

public class EventReporter {

    public void postEvent(String event, String msg) {

    }

    public void postProgress(int event, float progress) {

    }

    ///////////////////////////////////////////////////////////////////////////
    // reported from native code
    ///////////////////////////////////////////////////////////////////////////
    private static void postEventFromNative(Object ref, String arg1, String arg2) {
        // If the reporter has been garbage-collected, get() returns null and the report is
        // silently dropped.
        EventReporter manager = (EventReporter) ((WeakReference) ref).get();
        if (manager != null) {
            manager.postEvent(arg1, arg2);
        }
    }

    private static void postProgressFromNative(Object ref, int arg1, float arg2) {
        EventReporter manager = (EventReporter) ((WeakReference) ref).get();
        if (manager != null) {
            manager.postProgress(arg1, arg2);
        }
    }

}
