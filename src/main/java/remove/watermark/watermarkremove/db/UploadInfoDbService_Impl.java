/*
 * Stores and reads UploadInfo rows through Room, implementing the UploadInfoDbService interface.
 * The constructor builds four statement adapters on one shared RoomDatabase. Every write method
 * runs one adapter inside its own transaction through CoroutinesRoom.execute. The two query
 * methods run caller-supplied SQL and turn cursor rows into entities with a single private
 * converter. Each public method takes a Continuation and returns an Object, so callers use them as
 * suspending calls.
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

public final class UploadInfoDbService_Impl implements UploadInfoDbService {
  /**
   * Database shared by all four adapters and every callable below; transactions and cursors are
   * all opened on it.
   */
  private final RoomDatabase __db;

  /**
   * Replace-on-conflict insert adapter, used by both insert and inserts.
   */
  private final EntityInsertionAdapter<UploadInfo> __insertionAdapterOfUploadInfo;

  /**
   * Ignore-on-conflict insert adapter, used only by insertIfNotExists.
   */
  private final EntityInsertionAdapter<UploadInfo> __insertionAdapterOfUploadInfo_1;

  /**
   * Delete adapter keyed on the primary key alone, used by delete and deletes.
   */
  private final EntityDeletionOrUpdateAdapter<UploadInfo> __deletionAdapterOfUploadInfo;

  /**
   * Update adapter used by update and updates.
   */
  private final EntityDeletionOrUpdateAdapter<UploadInfo> __updateAdapterOfUploadInfo;

  public UploadInfoDbService_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadInfo = new EntityInsertionAdapter<UploadInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example,
        // id 0 adds a new row, while id 5 overwrites any existing row 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `UploadInfo` (`uriPath`,`uploadPath`,`uploadKey`,`uploadToken`,`fileType`,`fileSize`,`expand_param1`,`expand_param2`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadInfo value) {
        // Placeholder numbers 1 to 9 must follow the column order in createQuery. Nullable strings
        // go through bindNull, because bindString is never handed a null.
        if (value.getUriPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUriPath());
        }
        if (value.getUploadPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUploadPath());
        }
        if (value.getUploadKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUploadKey());
        }
        if (value.getUploadToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadToken());
        }
        // fileType and id are read as primitive ints here, so they need no null check and are
        // bound as longs.
        stmt.bindLong(5, value.getFileType());
        if (value.getFileSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileSize());
        }
        if (value.getExpand_param1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExpand_param1());
        }
        if (value.getExpand_param2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExpand_param2());
        }
        // id fills the nullif placeholder, so binding 0 means "let the database choose the id".
        stmt.bindLong(9, value.getId());
      }
    };
    this.__insertionAdapterOfUploadInfo_1 = new EntityInsertionAdapter<UploadInfo>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps the existing row when the new one conflicts, for example on the same id,
        // and writes nothing in that case.
        return "INSERT OR IGNORE INTO `UploadInfo` (`uriPath`,`uploadPath`,`uploadKey`,`uploadToken`,`fileType`,`fileSize`,`expand_param1`,`expand_param2`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadInfo value) {
        // The binding is identical to the replace adapter's and must change together with it
        // whenever a column is added or reordered.
        if (value.getUriPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUriPath());
        }
        if (value.getUploadPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUploadPath());
        }
        if (value.getUploadKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUploadKey());
        }
        if (value.getUploadToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadToken());
        }
        stmt.bindLong(5, value.getFileType());
        if (value.getFileSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileSize());
        }
        if (value.getExpand_param1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExpand_param1());
        }
        if (value.getExpand_param2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExpand_param2());
        }
        stmt.bindLong(9, value.getId());
      }
    };
    this.__deletionAdapterOfUploadInfo = new EntityDeletionOrUpdateAdapter<UploadInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id; every other field of the passed entity is ignored.
        return "DELETE FROM `UploadInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUploadInfo = new EntityDeletionOrUpdateAdapter<UploadInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a unique-constraint conflict caused by the new values removes the
        // conflicting row instead of failing the update.
        return "UPDATE OR REPLACE `UploadInfo` SET `uriPath` = ?,`uploadPath` = ?,`uploadKey` = ?,`uploadToken` = ?,`fileType` = ?,`fileSize` = ?,`expand_param1` = ?,`expand_param2` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadInfo value) {
        if (value.getUriPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUriPath());
        }
        if (value.getUploadPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUploadPath());
        }
        if (value.getUploadKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUploadKey());
        }
        if (value.getUploadToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadToken());
        }
        stmt.bindLong(5, value.getFileType());
        if (value.getFileSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileSize());
        }
        if (value.getExpand_param1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExpand_param1());
        }
        if (value.getExpand_param2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExpand_param2());
        }
        // Placeholder 9 sets the new id and placeholder 10 selects the row. Both come from getId,
        // so the id of an updated row never changes.
        stmt.bindLong(9, value.getId());
        // If no row has this id, nothing changes and handle reports 0 rows.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  /**
   * Looks up columns by name rather than by fixed position, because query and queryMulti run
   * arbitrary SQL whose columns and order are not known here. An index of -1 means the query did
   * not select that column.
   */
  private UploadInfo __entityCursorConverter_removeWatermarkWatermarkremoveDbUploadInfo(Cursor cursor) {
    final int _cursorIndexOfUriPath = CursorUtil.getColumnIndex(cursor, "uriPath");
    final int _cursorIndexOfUploadPath = CursorUtil.getColumnIndex(cursor, "uploadPath");
    final int _cursorIndexOfUploadKey = CursorUtil.getColumnIndex(cursor, "uploadKey");
    final int _cursorIndexOfUploadToken = CursorUtil.getColumnIndex(cursor, "uploadToken");
    final int _cursorIndexOfFileType = CursorUtil.getColumnIndex(cursor, "fileType");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "fileSize");
    final int _cursorIndexOfExpandParam1 = CursorUtil.getColumnIndex(cursor, "expand_param1");
    final int _cursorIndexOfExpandParam2 = CursorUtil.getColumnIndex(cursor, "expand_param2");
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    String _tmpUriPath;
    // A column missing from the result and an SQL NULL both give null.
    if (_cursorIndexOfUriPath == -1 || cursor.isNull(_cursorIndexOfUriPath)) {
      _tmpUriPath = null;
    } else {
      _tmpUriPath = cursor.getString(_cursorIndexOfUriPath);
    }
    String _tmpUploadPath;
    if (_cursorIndexOfUploadPath == -1 || cursor.isNull(_cursorIndexOfUploadPath)) {
      _tmpUploadPath = null;
    } else {
      _tmpUploadPath = cursor.getString(_cursorIndexOfUploadPath);
    }
    String _tmpUploadKey;
    if (_cursorIndexOfUploadKey == -1 || cursor.isNull(_cursorIndexOfUploadKey)) {
      _tmpUploadKey = null;
    } else {
      _tmpUploadKey = cursor.getString(_cursorIndexOfUploadKey);
    }
    String _tmpUploadToken;
    if (_cursorIndexOfUploadToken == -1 || cursor.isNull(_cursorIndexOfUploadToken)) {
      _tmpUploadToken = null;
    } else {
      _tmpUploadToken = cursor.getString(_cursorIndexOfUploadToken);
    }
    int _tmpFileType;
    // fileType is an int, so a missing column falls back to 0 instead of null.
    if (_cursorIndexOfFileType == -1) {
      _tmpFileType = 0;
    } else {
      _tmpFileType = cursor.getInt(_cursorIndexOfFileType);
    }
    String _tmpFileSize;
    if (_cursorIndexOfFileSize == -1 || cursor.isNull(_cursorIndexOfFileSize)) {
      _tmpFileSize = null;
    } else {
      _tmpFileSize = cursor.getString(_cursorIndexOfFileSize);
    }
    String _tmpExpand_param1;
    if (_cursorIndexOfExpandParam1 == -1 || cursor.isNull(_cursorIndexOfExpandParam1)) {
      _tmpExpand_param1 = null;
    } else {
      _tmpExpand_param1 = cursor.getString(_cursorIndexOfExpandParam1);
    }
    String _tmpExpand_param2;
    if (_cursorIndexOfExpandParam2 == -1 || cursor.isNull(_cursorIndexOfExpandParam2)) {
      _tmpExpand_param2 = null;
    } else {
      _tmpExpand_param2 = cursor.getString(_cursorIndexOfExpandParam2);
    }
    // The constructor takes the eight data fields; the id is applied separately afterwards.
    final UploadInfo _entity = new UploadInfo(_tmpUriPath,_tmpUploadPath,_tmpUploadKey,_tmpUploadToken,_tmpFileType,_tmpFileSize,_tmpExpand_param1,_tmpExpand_param2);
    // If the query did not select id, setId is skipped and the entity keeps whatever id
    // UploadInfo's constructor leaves.
    if (_cursorIndexOfId != -1) {
      _entity.setId((int) cursor.getInt(_cursorIndexOfId));
    }
    return _entity;
  }

  /**
   * Returns an empty list because every column maps directly to a string or int and no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final UploadInfo entity, final Continuation<? super Long> $completion) {
    // true tells CoroutinesRoom this is transactional write work; the callable still opens and
    // closes the transaction itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id written. With OR REPLACE on an existing id, that is the replaced
          // row's id.
          long _result = __insertionAdapterOfUploadInfo.insertAndReturnId(entity);
          // Without this mark, endTransaction in the finally block rolls the work back. An
          // exception thrown before this point therefore undoes the insert.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertIfNotExists(final UploadInfo entity, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the ignore adapter, so an entity whose id already exists leaves the stored row
          // untouched.
          long _result = __insertionAdapterOfUploadInfo_1.insertAndReturnId(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object inserts(final UploadInfo[] entity, final Continuation<? super long[]> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<long[]>() {
      @Override
      public long[] call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements are inserted in one transaction, and the returned ids line up with the
          // input array by position. If any insert throws, all of them roll back.
          long[] _result = __insertionAdapterOfUploadInfo.insertAndReturnIdsArray(entity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final UploadInfo entity, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The count is 1 when a row with the entity's id existed and 0 otherwise.
          int _total = __deletionAdapterOfUploadInfo.handle(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletes(final UploadInfo[] entity, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Sums deleted rows over all entities. For example, three entities where one id has no
          // row give 2.
          int _total = __deletionAdapterOfUploadInfo.handleMultiple(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final UploadInfo entity, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the number of rows changed, 0 when no row matched the id.
          int _total = __updateAdapterOfUploadInfo.handle(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updates(final UploadInfo[] entity, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Each entity is updated in turn within one transaction, and the counts are summed. A
          // failure partway through rolls back the earlier updates too.
          int _total = __updateAdapterOfUploadInfo.handleMultiple(entity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object query(final SupportSQLiteQuery internalQuery,
      final Continuation<? super UploadInfo> $completion) {
    // The signal lets CoroutinesRoom cancel the work when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this read as running outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<UploadInfo>() {
      @Override
      public UploadInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final UploadInfo _result;
          // Only the first row is converted and any further rows are ignored. An empty result
          // returns null instead of throwing.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_removeWatermarkWatermarkremoveDbUploadInfo(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when conversion throws.
          _cursor.close();
        }
      }
    }, $completion);
  }

  @Override
  public Object queryMulti(final SupportSQLiteQuery internalQuery,
      final Continuation<? super List<? extends UploadInfo>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<? extends UploadInfo>>() {
      @Override
      public List<? extends UploadInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          // Sized from the cursor count up front. An empty result gives an empty list, never null.
          final List<UploadInfo> _result = new ArrayList<UploadInfo>(_cursor.getCount());
          // A fresh cursor sits before the first row, so the first moveToNext lands on row 0 and
          // the loop reads every row once.
          while(_cursor.moveToNext()) {
            final UploadInfo _item;
            _item = __entityCursorConverter_removeWatermarkWatermarkremoveDbUploadInfo(_cursor);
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
