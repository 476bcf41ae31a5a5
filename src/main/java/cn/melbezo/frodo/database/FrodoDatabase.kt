/*
 * Adds a helper that empties every table listed in sqlite_master except android_metadata, Training
 * and Actions, then shrinks the database file. The deletes share one transaction, so an exception
 * part way through rolls all of them back. The checkpoint and the VACUUM run in the finally block,
 * after either outcome.
 */
package cn.melbezo.frodo.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder

/**
 * @see [RoomDatabase]
 */
abstract class FrodoDatabase : RoomDatabase() {
    companion object {
        /**
         * 清空除android_metadata、Training、Actions以外的所有表，随后执行checkpoint并VACUUM
         */
        fun clearAllTables(database: SupportSQLiteDatabase) {
            try {
                database.beginTransaction()
                database.query(
                    SupportSQLiteQueryBuilder.builder("sqlite_master")
                        .columns(arrayOf("type", "name"))
                        .selection(
                            "type='table' and name !='android_metadata' and name !='Training' and name !='Actions'",
                            null
                        )
                        .orderBy("1").create()
                ).apply {
                    while (moveToNext()) {
                        // Column 1 is the table name and column 0 is its type. The backticks quote
                        // the name, so a table named with a reserved word or with odd characters
                        // still parses.
                        database.execSQL("DELETE FROM `${getString(1)}`")
                    }
                }.close()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                // A full checkpoint moves the write-ahead log contents into the main file before
                // VACUUM rewrites it.
                database.query("PRAGMA wal_checkpoint(FULL)").close()
                // VACUUM cannot run inside a transaction. It is skipped when an outer transaction,
                // opened by the caller, still holds this connection after endTransaction.
                if (!database.inTransaction()) {
                    database.execSQL("VACUUM")
                }
            }
        }
    }
}
