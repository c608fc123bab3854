/*
 * Room migration from startVersion to endVersion that runs the given SQL statements one at a time
 * in list order; an empty list changes nothing.
 */
package com.obsavel.libenjoydb

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class EnBaseStoreDbMigration(private val statements: List<String>, startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        for (statement in statements) {
            database.execSQL(statement)
        }
    }
}
