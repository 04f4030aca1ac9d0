/*
 * Room database with a single table, Counters, holding an integer primary key counterId and an
 * integer count. createOpenHelper hands SQLite a callback that creates the tables on first open,
 * drops them on a destructive migration, checks on open that the stored Counters table has the
 * expected shape, and records the open database for the invalidation tracker. The tracker watches
 * Counters so observed queries are refreshed when it changes. countersDao builds one DAO per
 * database instance on first use, and clearAllTables empties Counters in a transaction and then
 * compacts the file.
 */
package il.co.ralvavio.apps.solitaire.lib.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.HashSet;

import il.co.ralvavio.apps.solitaire.lib.room.daos.CountersDao;
import il.co.ralvavio.apps.solitaire.lib.room.daos.CountersDao_Impl;

/** What room-compiler 2.2.5 would generate for AppDatabase (Room.databaseBuilder finds it by the _Impl suffix). */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the unlocked first read in countersDao sees a DAO that another thread has fully
   * built.
   */
  private volatile CountersDao _countersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version; the two strings after the delegate are the identity hash and the
    // legacy hash that RoomOpenHelper compares with room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Counters` (`counterId` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`counterId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in Room's fixed row 42, so a later open can tell whether the
        // file's schema matches this class.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0ffee00c0ffee00c0ffee00c0ffee00')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Counters`");
        // mCallbacks holds the callbacks given to the builder and is null when none were added;
        // each one hears about the drop after it happens.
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
        // Kept before the tracker is initialized, so the tracker and later queries work on this
        // connection.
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
        // Removes Room's full-text sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCounters = new HashMap<String, TableInfo.Column>(2);
        // The fourth argument is the position in the primary key: 1 for counterId, the only key
        // column, and 0 for count.
        _columnsCounters.put("counterId", new TableInfo.Column("counterId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounters.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCounters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCounters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCounters = new TableInfo("Counters", _columnsCounters, _foreignKeysCounters, _indicesCounters);
        final TableInfo _existingCounters = TableInfo.read(_db, "Counters");
        // Any difference in columns, types, nullability or key positions fails validation, and the
        // message prints both the expected and the found shape.
        if (!_infoCounters.equals(_existingCounters)) {
          return new RoomOpenHelper.ValidationResult(false, "Counters(il.co.ralvavio.apps.solitaire.lib.room.entities.Counter).\n"
                  + " Expected:\n" + _infoCounters + "\n"
                  + " Found:\n" + _existingCounters);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c0ffee00c0ffee00c0ffee00c0ffee00", "0ddba11c0ffee00c0ffee00c0ffee000");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    // Counters is the only table tracked, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Counters");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Counters`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log once the transaction has ended; the cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CountersDao countersDao() {
    // Double-checked locking: once set, the fast path takes no lock, and the second check under
    // the lock keeps two threads from each creating a DAO.
    if (_countersDao != null) {
      return _countersDao;
    } else {
      synchronized (this) {
        if (_countersDao == null) {
          _countersDao = new CountersDao_Impl(this);
        }
        return _countersDao;
      }
    }
  }
}
