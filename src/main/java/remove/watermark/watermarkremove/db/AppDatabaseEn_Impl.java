/*
 * Supplies the concrete Room database. It builds the SQLite open helper, creates and validates the
 * two tables, tracks them for change notifications, clears them, and hands out one DAO instance
 * each. On open, RoomOpenHelper uses the delegate to create tables in a fresh file, checks the
 * stored identity hash and calls onValidateSchema. The DAO accessors use this object as their lock
 * and cache instances in volatile fields.
 */
package remove.watermark.watermarkremove.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabaseEn_Impl extends AppDatabaseEn {
  /**
   * Cached DAO instance. It is volatile so that a thread taking the unsynchronized fast path in
   * mediaSaveInfoAccess sees a fully constructed object.
   */
  private volatile MediaSaveInfoDbService _mediaSaveInfoDbService;

  private volatile UploadInfoDbService _uploadInfoDbService;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version. The two strings after the delegate are the
    // expected identity hash and a legacy hash, which RoomOpenHelper compares with the value
    // stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps a re-run from failing on existing tables. id is an autoincrement
        // primary key, fileType and fileState are NOT NULL integers, and every other column is
        // nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaSaveInfo` (`uriPath` TEXT, `fileType` INTEGER NOT NULL, `fileState` INTEGER NOT NULL, `expand_param1` TEXT, `expand_param2` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadInfo` (`uriPath` TEXT, `uploadPath` TEXT, `uploadKey` TEXT, `uploadToken` TEXT, `fileType` INTEGER NOT NULL, `fileSize` TEXT, `expand_param1` TEXT, `expand_param2` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity in a single fixed row. INSERT OR REPLACE overwrites that row,
        // so repeated creation does not fail on its primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90b975791b71c88086168613b7163d46')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Both tables are dropped before callbacks receive onDestructiveMigration, so the
        // callbacks see the database without them.
        _db.execSQL("DROP TABLE IF EXISTS `MediaSaveInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts, so the tracker and the
        // callbacks work against the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 6 equals the column count below. TableInfo.Column takes the name, SQL
        // type, not-null flag, primary-key position, default and origin, so only id has a nonzero
        // key position, which is 1.
        final HashMap<String, TableInfo.Column> _columnsMediaSaveInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsMediaSaveInfo.put("uriPath", new TableInfo.Column("uriPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaSaveInfo.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaSaveInfo.put("fileState", new TableInfo.Column("fileState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaSaveInfo.put("expand_param1", new TableInfo.Column("expand_param1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaSaveInfo.put("expand_param2", new TableInfo.Column("expand_param2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaSaveInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaSaveInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaSaveInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaSaveInfo = new TableInfo("MediaSaveInfo", _columnsMediaSaveInfo, _foreignKeysMediaSaveInfo, _indicesMediaSaveInfo);
        // Reads the live table definition and compares it with the expected one; a missing column,
        // a wrong type or a changed not-null flag makes equals return false.
        final TableInfo _existingMediaSaveInfo = TableInfo.read(_db, "MediaSaveInfo");
        // MediaSaveInfo is checked first and returns at once on a mismatch, so a broken UploadInfo
        // is not reported until MediaSaveInfo matches. The message lists the expected and found
        // definitions.
        if (!_infoMediaSaveInfo.equals(_existingMediaSaveInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaSaveInfo(remove.watermark.watermarkremove.db.MediaSaveInfo).\n"
                  + " Expected:\n" + _infoMediaSaveInfo + "\n"
                  + " Found:\n" + _existingMediaSaveInfo);
        }
        // Runs the same check for UploadInfo with its nine columns. For example, a table lacking
        // uploadToken reads back with eight columns and fails here.
        final HashMap<String, TableInfo.Column> _columnsUploadInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsUploadInfo.put("uriPath", new TableInfo.Column("uriPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("uploadPath", new TableInfo.Column("uploadPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("uploadKey", new TableInfo.Column("uploadKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("uploadToken", new TableInfo.Column("uploadToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("expand_param1", new TableInfo.Column("expand_param1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("expand_param2", new TableInfo.Column("expand_param2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadInfo = new TableInfo("UploadInfo", _columnsUploadInfo, _foreignKeysUploadInfo, _indicesUploadInfo);
        final TableInfo _existingUploadInfo = TableInfo.read(_db, "UploadInfo");
        if (!_infoUploadInfo.equals(_existingUploadInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadInfo(remove.watermark.watermarkremove.db.UploadInfo).\n"
                  + " Expected:\n" + _infoUploadInfo + "\n"
                  + " Found:\n" + _existingUploadInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "90b975791b71c88086168613b7163d46", "215c611e00fbcf6330275ceeb56b60e0");
    // The helper gets the configured database name and this callback, and the factory from the
    // configuration decides the concrete SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the two named tables
    // are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MediaSaveInfo","UploadInfo");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because the deletes and VACUUM do disk work
    // synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so setTransactionSuccessful is reached only if neither
      // throws; otherwise endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MediaSaveInfo`");
      _db.execSQL("DELETE FROM `UploadInfo`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed delete, so the checkpoint always runs and
      // VACUUM runs whenever no transaction remains open.
      super.endTransaction();
      // A FULL WAL checkpoint copies logged pages back into the main file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open; it reclaims the space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes that its implementation reports as
    // required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MediaSaveInfoDbService.class, MediaSaveInfoDbService_Impl.getRequiredConverters());
    _typeConvertersMap.put(UploadInfoDbService.class, UploadInfoDbService_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist, so this set and the list below are empty,
    // and the spec map passed in is ignored.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public MediaSaveInfoDbService mediaSaveInfoAccess() {
    // Uses double-checked locking: the unsynchronized read serves the common case, and the second
    // null check inside the lock stops two racing threads from each building an instance.
    if (_mediaSaveInfoDbService != null) {
      return _mediaSaveInfoDbService;
    } else {
      synchronized(this) {
        if(_mediaSaveInfoDbService == null) {
          _mediaSaveInfoDbService = new MediaSaveInfoDbService_Impl(this);
        }
        return _mediaSaveInfoDbService;
      }
    }
  }

  @Override
  public UploadInfoDbService uploadInfoAccess() {
    // Follows the same lazy pattern as mediaSaveInfoAccess with this object as the shared lock, so
    // the two creation blocks never run at the same time.
    if (_uploadInfoDbService != null) {
      return _uploadInfoDbService;
    } else {
      synchronized(this) {
        if(_uploadInfoDbService == null) {
          _uploadInfoDbService = new UploadInfoDbService_Impl(this);
        }
        return _uploadInfoDbService;
      }
    }
  }
}
