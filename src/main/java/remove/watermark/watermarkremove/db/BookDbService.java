package remove.watermark.watermarkremove.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.obsavel.libenjoydb.EnStoreDao;
import com.obsavel.libenjoydb.EnStoreEntity;

import kotlin.coroutines.Continuation;

/**
 * Every method ends with a Continuation and returns Object, which is how a Kotlin suspend DAO call
 * looks from Java.
 */
@Dao
public interface BookDbService extends EnStoreDao {
    @Override
    @Delete
    Object delete(EnStoreEntity entity, Continuation continuation);

    @Override
    @Delete
    Object deletes(EnStoreEntity[] entities, Continuation continuation);

    /**
     * onConflict 1 is REPLACE, so an existing row with the same key is overwritten.
     */
    @Override
    @Insert(onConflict = 1)
    Object insert(EnStoreEntity entity, Continuation continuation);

    /**
     * onConflict 5 is IGNORE, so a conflicting insert leaves the existing row untouched.
     */
    @Override
    @Insert(onConflict = 5)
    Object insertIfNotExists(EnStoreEntity entity, Continuation continuation);

    @Override
    @Insert(onConflict = 1)
    Object inserts(EnStoreEntity[] entities, Continuation continuation);

    /**
     * Raw queries receive their SQL at runtime, so Room cannot check it when building.
     */
    @Override
    @RawQuery
    Object query(SupportSQLiteQuery query, Continuation continuation);

    @Override
    @RawQuery
    Object queryMulti(SupportSQLiteQuery query, Continuation continuation);

    @Override
    @Update(onConflict = 1)
    Object update(EnStoreEntity entity, Continuation continuation);

    @Override
    @Update(onConflict = 1)
    Object updates(EnStoreEntity[] entities, Continuation continuation);
}
