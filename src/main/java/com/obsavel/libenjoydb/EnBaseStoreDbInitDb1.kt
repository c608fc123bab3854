package com.obsavel.libenjoydb

class EnBaseStoreDbInitDb1(val receiver: EnDbHolder) {
    /**
     * There is no backing field. Reads and writes go straight to the shared
     * EnDbHolder.roomDatabase.
     */
    var instance: EnBaseDatabase
        get() {
            return EnDbHolder.roomDatabase
        }
        set(value) {
            EnDbHolder.roomDatabase = value
        }
}
