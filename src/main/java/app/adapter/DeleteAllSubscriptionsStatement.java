/*
 * Shared Room statement that deletes every row of the subscriptions table; callers acquire,
 * execute and release it.
 */
package app.adapter;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllSubscriptionsStatement extends SharedSQLiteStatement {

    @Override
    public final String createQuery() {
        return "DELETE FROM subscriptions";
    }

    public DeleteAllSubscriptionsStatement(RoomDatabase database) {
        super(database);
    }
}
