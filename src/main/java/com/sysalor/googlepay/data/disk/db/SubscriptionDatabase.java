// The Room database "subscriptions-db" of the subscription statuses; AppHelpers.getSubscriptionDatabase
// builds the one instance.
package com.sysalor.googlepay.data.disk.db;

import androidx.room.RoomDatabase;

public abstract class SubscriptionDatabase extends RoomDatabase {
    /**
     * It is volatile, so every thread sees the instance once it has been assigned.
     */
    public static volatile SubscriptionDatabase INSTANCE;
}
