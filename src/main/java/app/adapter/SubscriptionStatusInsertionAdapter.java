/*
 * Writes SubscriptionStatus entities into the subscriptions table, binding each entity's eight
 * fields to the placeholders of its INSERT OR REPLACE statement in column order.
 */
package app.adapter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysalor.googlepay.data.SubscriptionStatus;

public final class SubscriptionStatusInsertionAdapter extends EntityInsertionAdapter<SubscriptionStatus> {

    @Override
    public final void bind(SupportSQLiteStatement statement, SubscriptionStatus subscriptionStatus) {
        // nullif in the query turns a primary key of 0 into NULL, so AUTOINCREMENT assigns a fresh
        // key; any other key replaces the row that has that key.
        statement.bindLong(1, subscriptionStatus.getPrimaryKey());
        // A null string is bound as SQL NULL rather than converted to text.
        if (subscriptionStatus.getProductId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, subscriptionStatus.getProductId());
        }
        statement.bindLong(3, subscriptionStatus.getProductType());
        if (subscriptionStatus.getOrderId() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, subscriptionStatus.getOrderId());
        }
        statement.bindLong(5, subscriptionStatus.getPurchaseTime());
        if (subscriptionStatus.getPurchaseToken() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, subscriptionStatus.getPurchaseToken());
        }
        statement.bindLong(7, subscriptionStatus.getVipStatus());
        statement.bindLong(8, subscriptionStatus.getNotificationType());
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `subscriptions` (`primaryKey`,`productId`,`productType`,`orderId`,`purchaseTime`,`purchaseToken`,`vipStatus`,`notificationType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    public SubscriptionStatusInsertionAdapter(RoomDatabase database) {
        super(database);
    }
}
