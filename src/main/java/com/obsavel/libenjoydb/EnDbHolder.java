/*
 * Keeps process-wide static fields for the app context, database name, Room class and open
 * instance.
 */
package com.obsavel.libenjoydb;

import android.content.Context;

public abstract  class EnDbHolder {
    public static  Context appContext ;
    public static  String dbName ;
    public static  Class<? extends EnBaseDatabase> roomClass ;
    public static  EnBaseDatabase roomDatabase ;
}
