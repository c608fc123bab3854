/*
 * Declares a Room DAO for Book on the EnStoreDao contract. Each method is suspending: it takes a
 * Kotlin Continuation and returns Object.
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
public interface BookDbService extends EnStoreDao<Book> {
    @Override
    @Delete
    Object delete(Book entity, Continuation<? super Integer> continuation);

    @Override
    @Delete
    Object deletes(Book[] entities, Continuation<? super Integer> continuation);

    /**
     * onConflict 1 is REPLACE: inserting a row whose primary key already exists replaces the old
     * row.
     */
    @Override
    @Insert(onConflict = 1)
    Object insert(Book entity, Continuation<? super Long> continuation);

    /**
     * onConflict 5 is IGNORE, so a conflicting insert is skipped and yields -1 instead of a row
     * id.
     */
    @Override
    @Insert(onConflict = 5)
    Object insertIfNotExists(Book entity, Continuation<? super Long> continuation);

    @Override
    @Insert(onConflict = 1)
    Object inserts(Book[] entities, Continuation<? super long[]> continuation);

    /**
     * RawQuery runs the caller's SupportSQLiteQuery as given; query maps one row to a Book, and
     * queryMulti maps every row.
     */
    @Override
    @RawQuery
    Object query(SupportSQLiteQuery query, Continuation<? super Book> continuation);

    @Override
    @RawQuery
    Object queryMulti(SupportSQLiteQuery query, Continuation<? super List<? extends Book>> continuation);

    @Override
    @Update(onConflict = 1)
    Object update(Book entity, Continuation<? super Integer> continuation);

    @Override
    @Update(onConflict = 1)
    Object updates(Book[] entities, Continuation<? super Integer> continuation);
}
