package db.compat

import androidx.sqlite.db.SupportSQLiteDatabase

// Fallbacks: executing SQL is unsupported and the check always answers false.
object DatabaseCompat {

    /**
     * Callers get an exception on every call, whatever the arguments.
     */
    @JvmStatic
    fun execSql(database: SupportSQLiteDatabase?, sql: String, bindArgs: Array<out Any?>?) {
        throw UnsupportedOperationException()
    }

    /**
     * Always false, so callers treat the database as never inside a transaction.
     */
    @JvmStatic
    fun isInTransaction(database: SupportSQLiteDatabase?): Boolean {
        return false
    }
}
