package com.obsavel.libenjoydb;

import androidx.room.RoomDatabase;

/**
 * Shared Room database base type; EnDbHolder.database holds an instance of it.
 */
public abstract class EnBaseDatabase extends RoomDatabase
{
}
