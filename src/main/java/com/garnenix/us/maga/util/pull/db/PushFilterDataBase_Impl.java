/*
 * Sets up an on-device SQLite database with one table of push messages keyed by message id, plus
 * Room's master table holding an identity hash. The open helper creates the schema on first use,
 * drops it on a destructive migration, and checks it on open against the expected column layout.
 * The invalidation tracker watches the same single table. The DAO is built lazily and shared
 * through one volatile field.
 */
package com.garnenix.us.maga.util.pull.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.PushFilterDao;
import unnamed.PushFilterDaoImpl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

public final class PushFilterDataBase_Impl extends PushFilterDataBase {
  /**
   * Read without a lock on the fast path in getPushFilterDao, so it must stay volatile for a DAO
   * set under the lock to be seen fully built by other threads.
   */
  public volatile PushFilterDao _pushFilterDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version; changing the table below without raising
    // it makes onValidateSchema fail on existing installs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push_deduplication_show_filter` (`push_msg_id` TEXT NOT NULL, `push_post_id` INTEGER NOT NULL, `push_msg_data` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `expire_time` INTEGER NOT NULL, PRIMARY KEY(`push_msg_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored in row 42 is the same string passed as the identity hash when this
        // helper is built, so the two must be changed together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0228e093bb74fefe6d155aeccf7227cc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `push_deduplication_show_filter`");
        // mCallbacks is null when no callbacks were registered, so each loop over it is guarded.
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
        // mDatabase is set before the tracker is initialised and before callbacks run, so both can
        // already use the open database.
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
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPushDeduplicationShowFilter = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, SQL type, not-null flag, primary-key position (1 here, 0 for
        // non-key columns), default value and origin; they must mirror the CREATE TABLE statement
        // exactly or validation fails.
        _columnsPushDeduplicationShowFilter.put("push_msg_id", new TableInfo.Column("push_msg_id", "TEXT", true, 1, null, 1));
        _columnsPushDeduplicationShowFilter.put("push_post_id", new TableInfo.Column("push_post_id", "INTEGER", true, 0, null, 1));
        _columnsPushDeduplicationShowFilter.put("push_msg_data", new TableInfo.Column("push_msg_data", "TEXT", true, 0, null, 1));
        _columnsPushDeduplicationShowFilter.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        _columnsPushDeduplicationShowFilter.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushDeduplicationShowFilter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushDeduplicationShowFilter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushDeduplicationShowFilter = new TableInfo("push_deduplication_show_filter", _columnsPushDeduplicationShowFilter, _foreignKeysPushDeduplicationShowFilter, _indicesPushDeduplicationShowFilter);
        final TableInfo _existingPushDeduplicationShowFilter = TableInfo.read(_db, "push_deduplication_show_filter");
        // Any difference in columns, foreign keys or indices from what is on disk returns a failed
        // result whose message shows both layouts side by side.
        if (! _infoPushDeduplicationShowFilter.equals(_existingPushDeduplicationShowFilter)) {
          return new RoomOpenHelper.ValidationResult(false, "push_deduplication_show_filter(com.garnenix.us.maga.util.pull.db.PushFilter).\n"
                  + " Expected:\n" + _infoPushDeduplicationShowFilter + "\n"
                  + " Found:\n" + _existingPushDeduplicationShowFilter);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0228e093bb74fefe6d155aeccf7227cc", "c9091182ca49d4d780d3ae099a8760f6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the concrete helper; this method only supplies the
    // name and callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so both maps are empty and only the one table is tracked for
    // changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "push_deduplication_show_filter");
  }

  @Override
  public PushFilterDao getPushFilterDao() {
    if (_pushFilterDao != null) {
      return _pushFilterDao;
    } else {
      synchronized(this) {
        if(_pushFilterDao == null) {
          _pushFilterDao = new PushFilterDaoImpl(this);
        }
        return _pushFilterDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Runs a write and VACUUM synchronously, so it must not block the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `push_deduplication_show_filter`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs after the transaction ends so the deleted rows are flushed to
      // the main file. VACUUM is skipped while an outer transaction is still open, since SQLite
      // rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
