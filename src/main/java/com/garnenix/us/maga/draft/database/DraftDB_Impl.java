/*
 * Room database implementation backing a single `Draft` table at schema version 1.
 * `createOpenHelper` wraps a `RoomOpenHelper` whose delegate creates, drops and validates the
 * table and relays lifecycle events to registered callbacks. The configuration's helper factory
 * then opens the database with that delegate. `draftDao` lazily builds one DAO per database
 * instance. `clearAllTables` empties the table and then compacts the file.
 */
package com.garnenix.us.maga.draft.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import unnamed.DraftDao;
import unnamed.DraftDao_Impl;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;

public final class DraftDB_Impl extends DraftDB {
    /**
     * Volatile so the unlocked first read in `draftDao` sees an instance fully published by
     * another thread.
     */
    public volatile DraftDao draftDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only `Draft` is
        // watched for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Draft");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // `Delegate(1)` carries the schema version. The two hash strings after the delegate are
        // compared with the hash stored in `room_master_table` to decide whether the on-disk
        // schema matches.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // This column set must stay identical to the one checked in `onValidateSchema`.
                // `errorMessage` is the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Draft` (`draftId` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `status` INTEGER NOT NULL, `error` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `errorMessage` TEXT, `data` TEXT NOT NULL, PRIMARY KEY(`draftId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash. `RoomOpenHelper` checks it on later opens
                // against the hash passed to its constructor, so the two literals must agree.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8503fb58cdf623e9c18636018eff83b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Callbacks are told of the destructive migration only after the table is already
                // gone.
                _db.execSQL("DROP TABLE IF EXISTS `Draft`");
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
                // mDatabase is assigned before internalInitInvalidationTracker and the user
                // callbacks, so the database is already usable inside them.
                mDatabase = _db;
                // Starts change tracking on this connection before user callbacks run, so writes
                // they make are observed.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<String, TableInfo.Column>(8);
                // Arguments are name, type, not-null, primary-key position, default and origin.
                // `draftId` alone has position 1, making it the single-column key, while every
                // other column has 0.
                _columnsDraft.put("draftId", new TableInfo.Column("draftId", "INTEGER", true, 1, null, 1));
                _columnsDraft.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
                _columnsDraft.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsDraft.put("error", new TableInfo.Column("error", "INTEGER", true, 0, null, 1));
                _columnsDraft.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsDraft.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                _columnsDraft.put("errorMessage", new TableInfo.Column("errorMessage", "TEXT", false, 0, null, 1));
                _columnsDraft.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDraft = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDraft = new TableInfo("Draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
                // Reads the table's real columns, foreign keys and indices from the opened file.
                // Any difference in these makes `equals` false.
                final TableInfo _existingDraft = TableInfo.read(_db, "Draft");
                // For example, if `errorMessage` were NOT NULL on disk, the comparison fails and
                // the message lists the expected and found definitions.
                if (!_infoDraft.equals(_existingDraft)) {
                    return new RoomOpenHelper.ValidationResult(false, "Draft(com.garnenix.us.maga.draft.entity.Draft).\n"
                            + " Expected:\n" + _infoDraft + "\n"
                            + " Found:\n" + _existingDraft);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f8503fb58cdf623e9c18636018eff83b", "06dc2be9f857591ec8bf92306c45708a");
        // Uses the configured name as the database file name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
        return _helper;
    }

    @Override
    public DraftDao draftDao() {
        // Fast path: once the DAO exists it is returned without taking the lock.
        if (draftDao != null) {
            return draftDao;
        } else {
            synchronized(this) {
                // Re-checked under the lock so two threads that both saw null still create only
                // one DAO.
                if(draftDao == null) {
                    draftDao = new DraftDao_Impl(this);
                }
                return draftDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread unless the database was configured to allow
        // main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, so a failure part-way leaves the table
            // unchanged.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Draft`");
            super.setTransactionSuccessful();
        } finally {
            // Ending in `finally` guarantees the transaction closes; it rolls back if
            // `setTransactionSuccessful` was never reached.
            super.endTransaction();
            // A full checkpoint writes pending WAL pages into the main file before compaction. The
            // cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
