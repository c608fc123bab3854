/*
 * Declares the suspending data-access contract for UploadInfo rows, with the same shape as the
 * MediaSaveInfo service: single and array delete, insert and update, plus raw-SQL queries for one
 * row or a list. Each call takes a Continuation and returns Object, so it completes as a coroutine
 * suspend call.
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
public interface UploadInfoDbService extends EnStoreDao<UploadInfo> {
    @Override
    @Delete
    Object delete(UploadInfo data, Continuation<? super Integer> $completion);

    @Override
    @Delete
    Object deletes(UploadInfo[] datas, Continuation<? super Integer> $completion);

    /**
     * Strategy 1 (REPLACE) overwrites a row with the same key, while insertIfNotExists uses 5
     * (IGNORE) and leaves an existing row untouched.
     */
    @Override
    @Insert(onConflict = 1)
    Object insert(UploadInfo data, Continuation<? super Long> $completion);

    @Override
    @Insert(onConflict = 5)
    Object insertIfNotExists(UploadInfo data, Continuation<? super Long> $completion);

    @Override
    @Insert(onConflict = 1)
    Object inserts(UploadInfo[] datas, Continuation<? super long[]> $completion);

    /**
     * The caller supplies the SQL, and the selected columns decide which UploadInfo fields are
     * filled.
     */
    @Override
    @RawQuery
    Object query(SupportSQLiteQuery sqliteQuery, Continuation<? super UploadInfo> $completion);

    @Override
    @RawQuery
    Object queryMulti(SupportSQLiteQuery sqliteQuery,
            Continuation<? super List<? extends UploadInfo>> $completion);

    @Override
    @Update(onConflict = 1)
    Object update(UploadInfo data, Continuation<? super Integer> $completion);

    @Override
    @Update(onConflict = 1)
    Object updates(UploadInfo[] datas, Continuation<? super Integer> $completion);
}
