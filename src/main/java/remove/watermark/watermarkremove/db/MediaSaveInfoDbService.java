/*
 * Declares the suspending data-access contract for MediaSaveInfo rows: delete, insert and update
 * for one entity or an array, plus two queries that take caller-built SQL and return one row or a
 * list. Each method takes a Continuation and returns Object, so callers use it as a coroutine
 * suspend call. The types match the generic EnStoreDao contract for MediaSaveInfo.
 */
package remove.watermark.watermarkremove.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.obsavel.libenjoydb.EnStoreDao;

import java.util.List;

import kotlin.coroutines.Continuation;

@Dao
public interface MediaSaveInfoDbService extends EnStoreDao<MediaSaveInfo> {
    @Override
    @Delete
    Object delete(MediaSaveInfo data, Continuation<? super Integer> $completion);

    @Override
    @Delete
    Object deletes(MediaSaveInfo[] datas, Continuation<? super Integer> $completion);

    /**
     * Conflict strategy 1 is REPLACE and 5 is IGNORE, so insert overwrites a row with the same key
     * while insertIfNotExists keeps the existing row.
     */
    @Override
    @Insert(onConflict = 1)
    Object insert(MediaSaveInfo data, Continuation<? super Long> $completion);

    @Override
    @Insert(onConflict = 5)
    Object insertIfNotExists(MediaSaveInfo data, Continuation<? super Long> $completion);

    @Override
    @Insert(onConflict = 1)
    Object inserts(MediaSaveInfo[] datas, Continuation<? super long[]> $completion);

    @Override
    @RawQuery
    Object query(SupportSQLiteQuery sqliteQuery, Continuation<? super MediaSaveInfo> $completion);

    @Override
    @RawQuery
    Object queryMulti(SupportSQLiteQuery sqliteQuery,
            Continuation<? super List<? extends MediaSaveInfo>> $completion);

    @Override
    @Update(onConflict = 1)
    Object update(MediaSaveInfo data, Continuation<? super Integer> $completion);

    @Override
    @Update(onConflict = 1)
    Object updates(MediaSaveInfo[] datas, Continuation<? super Integer> $completion);
}
