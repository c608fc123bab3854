package com.obsavel.libenjoydb

class EnBaseStoreDbInitDb1(val receiver: EnBaseStoreDb) {
    /**
     * There is no backing field. Reads and writes go straight to the shared
     * EnBaseStoreDb.roomDatabase.
     */
    var instance: EnBaseDatabase
        get() {
            return EnBaseStoreDb.roomDatabase
        }
        set(value) {
            EnBaseStoreDb.roomDatabase = value
        }
}
