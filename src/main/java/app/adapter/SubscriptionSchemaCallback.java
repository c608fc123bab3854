/*
 * Supplies Room with schema version 1 of the subscription database and hooks into its open
 * lifecycle. createAllTables builds the subscriptions table and the master table holding the
 * identity hash, and onValidateSchema compares the table on disk against the expected columns.
 * onCreate, onOpen and dropAllTables forward to the callbacks registered on
 * SubscriptionDatabase_Impl.
 */
package app.adapter;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sysalor.googlepay.data.disk.db.SubscriptionDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SubscriptionSchemaCallback extends RoomOpenHelper.Delegate {
    public final SubscriptionDatabase_Impl database;

    public SubscriptionSchemaCallback(SubscriptionDatabase_Impl database) {
        // Version 1 is the schema version Room checks the stored database against.
        super(1);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT NOT NULL, `productType` INTEGER NOT NULL, `orderId` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `vipStatus` INTEGER NOT NULL, `notificationType` INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares this stored hash with the one it expects on later opens; INSERT OR REPLACE
        // keeps a single row under that id.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5e7ee70acd0db63697197017b18cb4d3')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS `subscriptions`");
        // Destructive-migration callbacks run after the table is dropped, each receiving the same
        // database; a null callback list skips them.
        if (SubscriptionDatabase_Impl.callbacksForDropCheck(this.database) != null) {
            int size = SubscriptionDatabase_Impl.callbacksForDropCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) SubscriptionDatabase_Impl.callbacksForDropItem(this.database).get(i)).onDestructiveMigration(database);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase database) {
        if (SubscriptionDatabase_Impl.callbacksForCreateCheck(this.database) != null) {
            int size = SubscriptionDatabase_Impl.callbacksForCreateCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) SubscriptionDatabase_Impl.callbacksForCreateItem(this.database).get(i)).onCreate(database);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase database) {
        // The opened database is stored and the invalidation tracker initialised before registered
        // onOpen callbacks run, so those callbacks see both in place.
        SubscriptionDatabase_Impl.setOpenedDatabase(this.database, database);
        this.database.internalInitInvalidationTracker(database);
        if (SubscriptionDatabase_Impl.callbacksForOpenCheck(this.database) != null) {
            int size = SubscriptionDatabase_Impl.callbacksForOpenCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) SubscriptionDatabase_Impl.callbacksForOpenItem(this.database).get(i)).onOpen(database);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase database) {
        // Removes Room's FTS sync triggers before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(database);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase database) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
        HashMap hashMap = new HashMap(8);
        // Every column is NOT NULL, only primaryKey has primary-key position 1 and the rest 0, and
        // the expected foreign-key and index sets are empty.
        hashMap.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
        hashMap.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
        hashMap.put("productType", new TableInfo.Column("productType", "INTEGER", true, 0, null, 1));
        hashMap.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 0, null, 1));
        hashMap.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", true, 0, null, 1));
        hashMap.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", true, 0, null, 1));
        hashMap.put("vipStatus", new TableInfo.Column("vipStatus", "INTEGER", true, 0, null, 1));
        hashMap.put("notificationType", new TableInfo.Column("notificationType", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo = new TableInfo("subscriptions", hashMap, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(database, "subscriptions");
        if (!tableInfo.equals(read)) {
            // A mismatch fails validation with both the expected and found table descriptions in
            // the message.
            return new RoomOpenHelper.ValidationResult(false, "subscriptions(com.sysalor.googlepay.data.SubscriptionStatus).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
