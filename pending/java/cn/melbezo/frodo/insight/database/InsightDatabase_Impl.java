package cn.melbezo.frodo.insight.database;

import androidx.room.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CrashTaskDao;
import unnamed.CrashTaskDao_Impl;
import unnamed.DbUtil;
import unnamed.OpenHelper;
import unnamed.SupportDatabase;
import unnamed.ih8;

/**
 * Room database holding the single CrashTask table; schema version 1, checked against identity
 * hash on open.
 */
public final class InsightDatabase_Impl extends InsightDatabase {
    public volatile CrashTaskDao _crashTaskDao;

    @Override
    public OpenHelper i(androidx.room.a configuration) {
        final g _openCallback = new g(configuration, new g.a(1) {
            @Override
            public void a(SupportDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CrashTask` (`key` TEXT NOT NULL, `is_crash` INTEGER NOT NULL, `device` TEXT NOT NULL, `detail` TEXT, `crash_type` TEXT NOT NULL, `crash_desc` TEXT NOT NULL, `crash_code` TEXT NOT NULL, `task_id` TEXT, `log_path` TEXT, `ct` INTEGER NOT NULL, `report_count` INTEGER NOT NULL, `reported` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the identity hash passed to the open callback,
                // or opening an existing file is treated as a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ede109a8110186841f74145b666824a')");
            }

            @Override
            public void b(SupportDatabase _db) {
                // Dropping discards every stored crash task; the callbacks in h then see the empty
                // database.
                _db.execSQL("DROP TABLE IF EXISTS `CrashTask`");
                if (InsightDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        InsightDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(SupportDatabase _db) {
                if (InsightDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        InsightDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(SupportDatabase _db) {
                // The database reference must be set before s runs, since later work through this
                // class reads it.
                InsightDatabase_Impl.this.a_4 = _db;
                InsightDatabase_Impl.this.s(_db);
                if (InsightDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = InsightDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        InsightDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(SupportDatabase db) {
            }

            @Override
            public void f(SupportDatabase db) {
                // Runs before the migration; it only removes triggers, the tables stay.
                DbUtil.dropTriggers(db);
            }

            @Override
            public g.b g(SupportDatabase _db) {
                // Capacity 12 matches the twelve CrashTask columns; keep both in step when adding
                // a column.
                final HashMap<String, ih8.a> _columnsCrashTask = new HashMap<String, ih8.a>(12);
                // Primary key position 1 marks key as the only primary key column, matching
                // PRIMARY KEY(`key`) in the CREATE statement.
                _columnsCrashTask.put("key", new ih8.a("key", "TEXT", true, 1, null, 1));
                _columnsCrashTask.put("is_crash", new ih8.a("is_crash", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("device", new ih8.a("device", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("detail", new ih8.a("detail", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("crash_type", new ih8.a("crash_type", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_desc", new ih8.a("crash_desc", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("crash_code", new ih8.a("crash_code", "TEXT", true, 0, null, 1));
                _columnsCrashTask.put("task_id", new ih8.a("task_id", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("log_path", new ih8.a("log_path", "TEXT", false, 0, null, 1));
                _columnsCrashTask.put("ct", new ih8.a("ct", "INTEGER", true, 0, null, 1));
                _columnsCrashTask.put("report_count", new ih8.a("report_count", "INTEGER", true, 0, null, 1));
                // The "0" default must match DEFAULT 0 in the CREATE statement, otherwise
                // validation of an existing table fails.
                _columnsCrashTask.put("reported", new ih8.a("reported", "INTEGER", true, 0, "0", 1));
                final HashSet<ih8.b> _foreignKeysCrashTask = new HashSet<ih8.b>(0);
                final HashSet<ih8.d> _indicesCrashTask = new HashSet<ih8.d>(0);
                final ih8 _infoCrashTask = new ih8("CrashTask", _columnsCrashTask, _foreignKeysCrashTask, _indicesCrashTask);
                final ih8 _existingCrashTask = ih8.a(_db, "CrashTask");
                // Compare the expected schema with the one found on disk
                if (!_infoCrashTask.equals(_existingCrashTask)) {
                    // A false result makes the open fail with this message listing the expected
                    // and found schemas.
                    return new g.b(false, "CrashTask(cn.melbezo.frodo.insight.database.InsightCrashTask).\n"
                            + " Expected:\n" + _infoCrashTask + "\n"
                            + " Found:\n" + _existingCrashTask);
                }
                return new g.b(true, null);
            }
        }, "1ede109a8110186841f74145b666824a", "3736bd38ce65b545aa3ab7c61d30a9e3");
        // Name and callback from the configuration are passed to the helper factory, which owns
        // the actual file.
        final OpenHelper.ConfigBuilder _sqliteConfigBuilder = OpenHelper.ConfigBuilder.a(configuration.b)
                .c(configuration.c)
                .b(_openCallback)
                .a();
        final OpenHelper _helper = configuration.a.create(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    public androidx.room.d h() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only CrashTask is tracked for invalidation; there are no shadow tables or views.
        return new androidx.room.d(this, _shadowTablesMap, _viewTables, "CrashTask");
    }

    @Override
    public CrashTaskDao getInsightDao() {
        // Lazily create the DAO with double-checked locking
        if (_crashTaskDao != null) {
            return _crashTaskDao;
        } else {
            // Locking on this means two threads racing here still share one DAO instance; the
            // volatile field makes the published instance visible.
            synchronized(this) {
                if(_crashTaskDao == null) {
                    _crashTaskDao = new CrashTaskDao_Impl(this);
                }
                return _crashTaskDao;
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> n() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to the converter classes it needs, so they can be supplied before the DAO
        // is built.
        _typeConvertersMap.put(CrashTaskDao.class, CrashTaskDao_Impl.getDependencies());
        return _typeConvertersMap;
    }
}
