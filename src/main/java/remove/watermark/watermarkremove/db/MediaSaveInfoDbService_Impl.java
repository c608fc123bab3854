/*
 * Implements MediaSaveInfoDbService by turning each call into SQL against the MediaSaveInfo table.
 * The constructor builds four statement adapters on the shared RoomDatabase, each pairing SQL text
 * with a bind method that fills its ? slots from an entity. Write methods run one adapter inside a
 * transaction. The two read methods run a caller-supplied query and map rows back through one
 * private cursor converter. Every method hands its Callable to CoroutinesRoom.execute with the
 * caller's Continuation, so the work completes as a suspending call.
 */
package remove.watermark.watermarkremove.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaSaveInfoDbService_Impl implements MediaSaveInfoDbService {
  // Shared by all four adapters and every method; each adapter compiles its statement against this
  // database.
  private final RoomDatabase __db;

  // Backs insert and inserts; its SQL replaces an existing row on conflict.
  private final EntityInsertionAdapter<MediaSaveInfo> __insertionAdapterOfMediaSaveInfo;

  // Backs insertIfNotExists; it binds the same fields as the replace adapter, but a conflicting
  // insert is skipped.
  private final EntityInsertionAdapter<MediaSaveInfo> __insertionAdapterOfMediaSaveInfo_1;

  // Deletes by id alone, so only the entity's id has to be correct.
  private final EntityDeletionOrUpdateAdapter<MediaSaveInfo> __deletionAdapterOfMediaSaveInfo;

  private final EntityDeletionOrUpdateAdapter<MediaSaveInfo> __updateAdapterOfMediaSaveInfo;

  public MediaSaveInfoDbService_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaSaveInfo = new EntityInsertionAdapter<MediaSaveInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 never writes 0 as its
        // key; for an integer primary key SQLite then assigns the next rowid. Example: id 0 stores
        // NULL and gets a fresh id, while id 7 stores 7 and replaces any existing row 7.
        return "INSERT OR REPLACE INTO `MediaSaveInfo` (`uriPath`,`fileType`,`fileState`,`expand_param1`,`expand_param2`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaSaveInfo value) {
        // Bind indexes 1 to 6 must follow the column order in createQuery; nullable strings go
        // through bindNull, and ints are bound directly.
        if (value.getUriPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUriPath());
        }
        stmt.bindLong(2, value.getFileType());
        stmt.bindLong(3, value.getFileState());
        if (value.getExpand_param1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpand_param1());
        }
        if (value.getExpand_param2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpand_param2());
        }
        // The raw id goes to the sixth slot, where nullif rewrites a 0.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__insertionAdapterOfMediaSaveInfo_1 = new EntityInsertionAdapter<MediaSaveInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE an existing conflicting row stays as it is, and insertAndReturnId then
        // yields -1 instead of a row id.
        return "INSERT OR IGNORE INTO `MediaSaveInfo` (`uriPath`,`fileType`,`fileState`,`expand_param1`,`expand_param2`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaSaveInfo value) {
        if (value.getUriPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUriPath());
        }
        stmt.bindLong(2, value.getFileType());
        stmt.bindLong(3, value.getFileState());
        if (value.getExpand_param1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpand_param1());
        }
        if (value.getExpand_param2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpand_param2());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfMediaSaveInfo = new EntityDeletionOrUpdateAdapter<MediaSaveInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MediaSaveInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaSaveInfo value) {
        // Only the id is bound; the entity's other fields play no part in choosing the row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMediaSaveInfo = new EntityDeletionOrUpdateAdapter<MediaSaveInfo>(__db) {
      @Override
      public String createQuery() {
        // id appears in both SET and WHERE with the same value, so the row is found by its id and
        // the id stays unchanged; OR REPLACE lets a clash on another unique constraint delete the
        // other row.
        return "UPDATE OR REPLACE `MediaSaveInfo` SET `uriPath` = ?,`fileType` = ?,`fileState` = ?,`expand_param1` = ?,`expand_param2` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaSaveInfo value) {
        if (value.getUriPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUriPath());
        }
        stmt.bindLong(2, value.getFileType());
        stmt.bindLong(3, value.getFileState());
        if (value.getExpand_param1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpand_param1());
        }
        if (value.getExpand_param2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExpand_param2());
        }
        stmt.bindLong(6, value.getId());
        // Slot 7 feeds the WHERE clause; if it were left unbound it would be NULL and match no
        // row.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  // Empty because the entity's fields are only strings and ints, which need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps the cursor's current row to an entity, so callers must position the cursor first. Columns
  // are looked up by name, so a raw query may select any subset: a missing string column yields
  // null and a missing int column yields 0.
  private MediaSaveInfo __entityCursorConverter_removeWatermarkWatermarkremoveDbMediaSaveInfo(
      final Cursor cursor) {
    final int _cursorIndexOfUriPath = CursorUtil.getColumnIndex(cursor, "uriPath");
    final int _cursorIndexOfFileType = CursorUtil.getColumnIndex(cursor, "fileType");
    final int _cursorIndexOfFileState = CursorUtil.getColumnIndex(cursor, "fileState");
    final int _cursorIndexOfExpandParam1 = CursorUtil.getColumnIndex(cursor, "expand_param1");
    final int _cursorIndexOfExpandParam2 = CursorUtil.getColumnIndex(cursor, "expand_param2");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final String _tmpUriPath;
    if (_cursorIndexOfUriPath == -1 || cursor.isNull(_cursorIndexOfUriPath)) {
      _tmpUriPath = null;
    } else {
      _tmpUriPath = cursor.getString(_cursorIndexOfUriPath);
    }
    final int _tmpFileType;
    // Only a missing column is checked here, not a NULL value; a NULL cell is read through getInt.
    if (_cursorIndexOfFileType == -1) {
      _tmpFileType = 0;
    } else {
      _tmpFileType = cursor.getInt(_cursorIndexOfFileType);
    }
    final int _tmpFileState;
    if (_cursorIndexOfFileState == -1) {
      _tmpFileState = 0;
    } else {
      _tmpFileState = cursor.getInt(_cursorIndexOfFileState);
    }
    final String _tmpExpand_param1;
    if (_cursorIndexOfExpandParam1 == -1 || cursor.isNull(_cursorIndexOfExpandParam1)) {
      _tmpExpand_param1 = null;
    } else {
      _tmpExpand_param1 = cursor.getString(_cursorIndexOfExpandParam1);
    }
    final String _tmpExpand_param2;
    if (_cursorIndexOfExpandParam2 == -1 || cursor.isNull(_cursorIndexOfExpandParam2)) {
      _tmpExpand_param2 = null;
    } else {
      _tmpExpand_param2 = cursor.getString(_cursorIndexOfExpandParam2);
    }
    // id is not a constructor argument, so it is set afterwards and only when the query selected
    // it; otherwise the entity keeps whatever id its constructor gives it.
    final MediaSaveInfo entity = new MediaSaveInfo(_tmpUriPath,_tmpFileType,_tmpFileState,_tmpExpand_param1,_tmpExpand_param2);
    if (_cursorIndexOfId != -1) {
      final int _tmpId;
      _tmpId = cursor.getInt(_cursorIndexOfId);
      entity.setId(_tmpId);
    }
    return entity;
  }

  @Override
  public Object delete(final MediaSaveInfo data, final Continuation<? super Integer> $completion) {
    // The true flag tells CoroutinesRoom the block writes within a transaction; the block still
    // opens its own transaction explicitly.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // If handle throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the delete back.
        __db.beginTransaction();
        try {
          int _total = 0;
          // handle returns the number of rows deleted, so 0 means no row had that id.
          _total +=__deletionAdapterOfMediaSaveInfo.handle(data);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletes(final MediaSaveInfo[] datas,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple sums the per-entity counts, so three entities with one id absent return
          // 2; all deletes commit or roll back together.
          _total +=__deletionAdapterOfMediaSaveInfo.handleMultiple(datas);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insert(final MediaSaveInfo data, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id; with REPLACE a row already holding the same id is removed and the
          // new one written in its place.
          long _result = __insertionAdapterOfMediaSaveInfo.insertAndReturnId(data);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertIfNotExists(final MediaSaveInfo data,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Yields -1 when the insert was ignored because of a conflict.
          long _result = __insertionAdapterOfMediaSaveInfo_1.insertAndReturnId(data);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object inserts(final MediaSaveInfo[] datas, final Continuation<? super long[]> $completion)
      {
    return CoroutinesRoom.execute(__db, true, new Callable<long[]>() {
      @Override
      public long[] call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per entity in array order; a failure on any element rolls back the
          // earlier inserts as well.
          long[] _result = __insertionAdapterOfMediaSaveInfo.insertAndReturnIdsArray(datas);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final MediaSaveInfo data, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Count of rows changed, which is 0 when no row has the entity's id.
          _total +=__updateAdapterOfMediaSaveInfo.handle(data);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updates(final MediaSaveInfo[] datas,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Total of all matched rows across the array, committed as one transaction.
          _total +=__updateAdapterOfMediaSaveInfo.handleMultiple(datas);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object query(final SupportSQLiteQuery sqliteQuery,
      final Continuation<? super MediaSaveInfo> $completion) {
    // The signal lets the read be cancelled along with the coroutine; false means no transaction
    // is opened for it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MediaSaveInfo>() {
      @Override
      public MediaSaveInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          MediaSaveInfo _result;
          // Only the first row is read: further rows are ignored, and an empty result gives null.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_removeWatermarkWatermarkremoveDbMediaSaveInfo(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when mapping throws.
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  public Object queryMulti(final SupportSQLiteQuery sqliteQuery,
      final Continuation<? super List<? extends MediaSaveInfo>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends MediaSaveInfo>>() {
      @Override
      public List<? extends MediaSaveInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, sqliteQuery, false, null);
        try {
          // The list is sized to the row count up front; an empty result returns an empty list
          // rather than null.
          final List<MediaSaveInfo> _result = new ArrayList<MediaSaveInfo>(_cursor.getCount());
          // moveToNext starts from before the first row, so each row is visited exactly once.
          while(_cursor.moveToNext()) {
            final MediaSaveInfo _item;
            _item = __entityCursorConverter_removeWatermarkWatermarkremoveDbMediaSaveInfo(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }
}
