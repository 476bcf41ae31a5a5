// Stand-in for WCDB's room WCDBDatabase (com.tencent.wcdb:room 1.0.8 implements the pre-AndroidX SupportSQLiteDatabase): the AndroidX SupportSQLiteDatabase over a WCDB SQLiteDatabase.
package com.tencent.wcdb.room.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Pair
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteStatement
import java.util.Locale

class WCDBDatabase(private val db: SQLiteDatabase) : SupportSQLiteDatabase {

    override fun compileStatement(sql: String): SupportSQLiteStatement = WCDBStatement(db.compileStatement(sql))

    override fun beginTransaction() = db.beginTransaction()

    override fun beginTransactionNonExclusive() = db.beginTransactionNonExclusive()

    override fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) =
        db.beginTransactionWithListener(transactionListener)

    override fun beginTransactionWithListenerNonExclusive(transactionListener: SQLiteTransactionListener) =
        db.beginTransactionWithListenerNonExclusive(transactionListener)

    override fun endTransaction() = db.endTransaction()

    override fun setTransactionSuccessful() = db.setTransactionSuccessful()

    override fun inTransaction(): Boolean = db.inTransaction()

    override val isDbLockedByCurrentThread: Boolean
        get() = db.isDbLockedByCurrentThread

    override fun yieldIfContendedSafely(): Boolean = db.yieldIfContendedSafely()

    override fun yieldIfContendedSafely(sleepAfterYieldDelayMillis: Long): Boolean =
        db.yieldIfContendedSafely(sleepAfterYieldDelayMillis)

    override var version: Int
        get() = db.version
        set(value) {
            db.version = value
        }

    override val maximumSize: Long
        get() = db.maximumSize

    override fun setMaximumSize(numBytes: Long): Long = db.setMaximumSize(numBytes)

    override var pageSize: Long
        get() = db.pageSize
        set(value) {
            db.pageSize = value
        }

    override fun query(query: String): Cursor = db.rawQuery(query, null)

    override fun query(query: String, bindArgs: Array<out Any?>): Cursor = db.rawQuery(query, bindArgs)

    override fun query(query: SupportSQLiteQuery): Cursor = db.rawQuery(query.sql, argsOf(query))

    override fun query(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor {
        val signal = cancellationSignal?.let { platform ->
            com.tencent.wcdb.support.CancellationSignal().also { wcdb -> platform.setOnCancelListener { wcdb.cancel() } }
        }
        return db.rawQuery(query.sql, argsOf(query), signal)
    }

    override fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long =
        db.insertWithOnConflict(table, null, values, conflictAlgorithm)

    override fun delete(table: String, whereClause: String?, whereArgs: Array<out Any?>?): Int {
        val sql = "DELETE FROM $table" + if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause"
        return compileStatement(sql).use {
            SimpleSQLiteQuery.bind(it, whereArgs)
            it.executeUpdateDelete()
        }
    }

    override fun update(
        table: String,
        conflictAlgorithm: Int,
        values: ContentValues,
        whereClause: String?,
        whereArgs: Array<out Any?>?
    ): Int {
        // Empty values are not refused in this stub. The statement then ends in "SET " and fails
        // to compile as invalid SQL. WCDB's own WCDBDatabase, like the AndroidX framework wrapper,
        // throws IllegalArgumentException for empty values before it builds any SQL.
        val keys = values.keySet().toList()
        val sql = StringBuilder("UPDATE ").append(CONFLICT_VALUES[conflictAlgorithm]).append(table).append(" SET ")
        keys.joinTo(sql, ",") { "$it=?" }
        if (!whereClause.isNullOrEmpty()) sql.append(" WHERE ").append(whereClause)
        val args = keys.map { values.get(it) } + (whereArgs?.toList() ?: emptyList())
        return compileStatement(sql.toString()).use {
            SimpleSQLiteQuery.bind(it, args.toTypedArray())
            it.executeUpdateDelete()
        }
    }

    override fun execSQL(sql: String) = db.execSQL(sql)

    override fun execSQL(sql: String, bindArgs: Array<out Any?>) = db.execSQL(sql, bindArgs)

    override val isReadOnly: Boolean
        get() = db.isReadOnly

    override val isOpen: Boolean
        get() = db.isOpen

    override fun needUpgrade(newVersion: Int): Boolean = db.needUpgrade(newVersion)

    override val path: String?
        get() = db.path

    override fun setLocale(locale: Locale) = db.setLocale(locale)

    override fun setMaxSqlCacheSize(cacheSize: Int) = db.setMaxSqlCacheSize(cacheSize)

    override fun setForeignKeyConstraintsEnabled(enabled: Boolean) = db.setForeignKeyConstraintsEnabled(enabled)

    override fun enableWriteAheadLogging(): Boolean = db.enableWriteAheadLogging()

    override fun disableWriteAheadLogging() = db.disableWriteAheadLogging()

    override val isWriteAheadLoggingEnabled: Boolean
        get() = db.isWriteAheadLoggingEnabled

    override val attachedDbs: List<Pair<String, String>>?
        get() = db.attachedDbs

    override val isDatabaseIntegrityOk: Boolean
        get() = db.isDatabaseIntegrityOk

    override fun close() = db.close()

    /**
     * The arguments a query binds, in their order, read by letting the query bind them here.
     */
    private fun argsOf(query: SupportSQLiteQuery): Array<Any?> {
        val args = arrayOfNulls<Any?>(query.argCount)
        query.bindTo(object : SupportSQLiteProgram {
            override fun bindNull(index: Int) {
                args[index - 1] = null
            }

            override fun bindLong(index: Int, value: Long) {
                args[index - 1] = value
            }

            override fun bindDouble(index: Int, value: Double) {
                args[index - 1] = value
            }

            override fun bindString(index: Int, value: String) {
                args[index - 1] = value
            }

            override fun bindBlob(index: Int, value: ByteArray) {
                args[index - 1] = value
            }

            override fun clearBindings() {
                args.fill(null)
            }

            override fun close() {}
        })
        return args
    }

    private class WCDBStatement(private val statement: SQLiteStatement) : SupportSQLiteStatement {
        override fun execute() = statement.execute()

        override fun executeUpdateDelete(): Int = statement.executeUpdateDelete()

        override fun executeInsert(): Long = statement.executeInsert()

        override fun simpleQueryForLong(): Long = statement.simpleQueryForLong()

        override fun simpleQueryForString(): String? = statement.simpleQueryForString()

        override fun bindNull(index: Int) = statement.bindNull(index)

        override fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)

        override fun bindDouble(index: Int, value: Double) = statement.bindDouble(index, value)

        override fun bindString(index: Int, value: String) = statement.bindString(index, value)

        override fun bindBlob(index: Int, value: ByteArray) = statement.bindBlob(index, value)

        override fun clearBindings() = statement.clearBindings()

        override fun close() = statement.close()
    }

    companion object {
        private val CONFLICT_VALUES = arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")
    }
}
