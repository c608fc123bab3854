package com.obsavel.libenjoydb;

import androidx.room.RoomDatabase;

/**
 * Shared Room database base type; EnDbHolder.roomDatabase holds an instance of it.
 */
public abstract class EnBaseDatabase extends RoomDatabase
{
    /** The DAO of this database that implements apiClass; EnBaseDbExecute's proxies call it. */
    public abstract Object enStoreDbExecute(Class<?> apiClass);
}
