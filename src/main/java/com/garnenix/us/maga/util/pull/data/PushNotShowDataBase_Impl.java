/*
 * Implements the Room database that holds filtered push messages. It builds the SQLite open helper
 * for schema version 1, with one table, push_data_not_show_filter, keyed by push_msg_id, plus the
 * delegate callbacks Room uses to create, drop, open and validate that table. createOpenHelper
 * wires the delegate into the helper factory from the configuration. createInvalidationTracker
 * registers the single table so that observers learn of writes. The DAO is created lazily, once
 * per database instance. clearAllTables empties the table inside a transaction, then checkpoints
 * the write-ahead log and compacts the file.
 */
package com.garnenix.us.maga.util.pull.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.PushNotShowDao;
import unnamed.PushNotShowDaoImpl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushNotShowDataBase_Impl extends PushNotShowDataBase {
  // Volatile so the unsynchronized first read in getPushNotShowDao sees a fully built DAO
  // published by another thread.
  public volatile PushNotShowDao pushDataDaoImpl;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument is the schema version; changing it requires a migration or a
    // destructive rebuild.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push_data_not_show_filter` (`push_msg_id` TEXT NOT NULL, `push_msg_data` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `expire_time` INTEGER NOT NULL, PRIMARY KEY(`push_msg_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same hash string that is passed as the first hash argument below;
        // RoomOpenHelper compares the two on open to detect a schema that does not match this
        // code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3296c30d2cba7f62415d976ed08628d7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when a destructive migration rebuilds the database; registered callbacks are told
        // after the table is dropped.
        _db.execSQL("DROP TABLE IF EXISTS `push_data_not_show_filter`");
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
        // The database must be stored before the invalidation tracker is initialised, since the
        // tracker works on the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migration steps run; it is a no-op for
        // this schema, which has no such tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null, primary-key position (1 for push_msg_id,
        // 0 for the rest), default value and creation source.
        final HashMap<String, TableInfo.Column> _columnsPushDataNotShowFilterer = new HashMap<String, TableInfo.Column>(4);
        _columnsPushDataNotShowFilterer.put("push_msg_id", new TableInfo.Column("push_msg_id", "TEXT", true, 1, null, 1));
        _columnsPushDataNotShowFilterer.put("push_msg_data", new TableInfo.Column("push_msg_data", "TEXT", true, 0, null, 1));
        _columnsPushDataNotShowFilterer.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
        _columnsPushDataNotShowFilterer.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushDataNotShowFilterer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushDataNotShowFilterer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushDataNotShowFilterer = new TableInfo("push_data_not_show_filter", _columnsPushDataNotShowFilterer, _foreignKeysPushDataNotShowFilterer, _indicesPushDataNotShowFilterer);
        final TableInfo _existingPushDataNotShowFilterer = TableInfo.read(_db, "push_data_not_show_filter");
        // Any difference in columns, keys or indices fails validation, and Room refuses the
        // database with the expected and found descriptions in this message.
        if (! _infoPushDataNotShowFilterer.equals(_existingPushDataNotShowFilterer)) {
          return new RoomOpenHelper.ValidationResult(false, "push_data_not_show_filter(com.garnenix.us.maga.util.pull.data.PushNotShowData).\n"
                  + " Expected:\n" + _infoPushDataNotShowFilterer + "\n"
                  + " Found:\n" + _existingPushDataNotShowFilterer);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3296c30d2cba7f62415d976ed08628d7", "0eeb89378ee62400969f2e411d1df57d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty maps: this schema has no full-text shadow tables and no views to track.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "push_data_not_show_filter");
  }

  @Override
  public PushNotShowDao getPushNotShowDao() {
    if (pushDataDaoImpl != null) {
      return pushDataDaoImpl;
    } else {
      // Double-checked locking: the lock is taken only while the DAO is unset, and the second null
      // check stops two threads from each creating one.
      synchronized(this) {
        if(pushDataDaoImpl == null) {
          pushDataDaoImpl = new PushNotShowDaoImpl(this);
        }
        return pushDataDaoImpl;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and the VACUUM block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the Room wrappers so that the invalidation tracker is
      // notified when it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `push_data_not_show_filter`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete fails, so pages from the write-ahead log are written back before
      // compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
