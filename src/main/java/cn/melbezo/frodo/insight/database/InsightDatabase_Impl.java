/*
 * Sets up and runs the Room-backed SQLite store for crash tasks, which holds a single table,
 * CrashTask. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and
 * opens that table and passes each lifecycle event on to the registered callbacks. onOpen records
 * the live database and starts invalidation tracking before the callbacks see it, and
 * createInvalidationTracker watches only CrashTask. getInsightDao builds one shared DAO on first
 * use. clearAllTables empties the table inside a transaction, then checkpoints and vacuums.
 */
package cn.melbezo.frodo.insight.database;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CrashTaskDao;
import unnamed.CrashTaskDao_Impl;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

public final class InsightDatabase_Impl extends InsightDatabase {
    /**
     * Volatile so that a thread reading it outside the lock in getInsightDao sees a fully built
     * DAO.
     */
    public volatile CrashTaskDao _crashTaskDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // The 1 is the schema version. The first hash string must equal the one written into
        // room_master_table in createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column, type and NOT NULL flag here must match the expectations built in
                // onValidateSchema, or opening fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CrashTask` (`key` TEXT NOT NULL, `is_crash` INTEGER NOT NULL, `device` TEXT NOT NULL, `detail` TEXT, `crash_type` TEXT NOT NULL, `crash_desc` TEXT NOT NULL, `crash_code` TEXT NOT NULL, `task_id` TEXT, `log_path` TEXT, `ct` INTEGER NOT NULL, `report_count` INTEGER NOT NULL, `reported` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Fixed id 42 with INSERT OR REPLACE keeps a single master row, however often
                // creation runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ede109a8110186841f74145b666824a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Dropping discards every stored crash task; the callbacks in mCallbacks then see the empty
                // database.
                _db.execSQL("DROP TABLE IF EXISTS `CrashTask`");
                if (InsightDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // Indexed loop over the callback list, each told that its data was wiped.
                        InsightDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (InsightDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        InsightDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference must be set before internalInitInvalidationTracker runs, since later work through this
                // class reads it.
                InsightDatabase_Impl.this.mDatabase = _db;
                // Starts change tracking on this connection before the user callbacks in the loop
                // below can issue queries.
                InsightDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (InsightDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        InsightDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration so that trigger cleanup happens before the schema
                // changes.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsCrashTask = new HashMap<String, TableInfo.Column>(12);
                // The arguments are name, type, notNull, primary-key position, default and origin.
                // Here key is position 1, the sole primary-key column, while every other column
                // passes 0.
                _columnsCrashTask.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsCrashTask.put("is_crash", new TableInfo.Column("is_crash", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("device", new TableInfo.Column("device", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("crash_type", new TableInfo.Column("crash_type", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_desc", new TableInfo.Column("crash_desc", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_code", new TableInfo.Column("crash_code", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("log_path", new TableInfo.Column("log_path", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("ct", new TableInfo.Column("ct", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("report_count", new TableInfo.Column("report_count", "INTEGER", true, 0, null, 1));
                // The default "0" mirrors DEFAULT 0 in the CREATE statement. Without it the
                // on-disk table would not compare equal.
                _columnsCrashTask.put("reported", new TableInfo.Column("reported", "INTEGER", true, 0, "0", 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCrashTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCrashTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCrashTask = new TableInfo("CrashTask", _columnsCrashTask, _foreignKeysCrashTask, _indicesCrashTask);
                // Reads the table's actual columns, keys and indices from the open database.
                final TableInfo _existingCrashTask = TableInfo.read(_db, "CrashTask");
                // Compare the expected schema with the one found on disk
                if (!_infoCrashTask.equals(_existingCrashTask)) {
                    // A false result carries both schemas in its message so that a mismatch can be
                    // diagnosed.
                    return new RoomOpenHelper.ValidationResult(false, "CrashTask(cn.melbezo.frodo.insight.database.InsightCrashTask).\n"
                            + " Expected:\n" + _infoCrashTask + "\n"
                            + " Found:\n" + _existingCrashTask);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1ede109a8110186841f74145b666824a", "3736bd38ce65b545aa3ab7c61d30a9e3");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration decides which SQLite implementation backs the helper.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    public androidx.room.InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow or view tables exist, so only writes to CrashTask mark observers invalid.
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "CrashTask");
    }

    @Override
    public CrashTaskDao getInsightDao() {
        // Lazily create the DAO with double-checked locking
        if (_crashTaskDao != null) {
            return _crashTaskDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock, because another thread may have created the DAO
                // between the first check and entering the lock.
                if(_crashTaskDao == null) {
                    _crashTaskDao = new CrashTaskDao_Impl(this);
                }
                return _crashTaskDao;
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers what the DAO implementation declares it needs, keyed by the DAO interface.
        _typeConvertersMap.put(CrashTaskDao.class, CrashTaskDao_Impl.getDependencies());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Clearing does disk I/O, so calling it on the main thread is rejected before any work
        // starts.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Runs the delete inside the database's transaction so that it either commits fully or
            // rolls back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `CrashTask`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full checkpoint moves logged changes into the main file. The cursor is closed at
            // once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
