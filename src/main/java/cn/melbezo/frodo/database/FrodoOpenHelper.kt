/*
 * Implements androidx SupportSQLiteOpenHelper on top of WCDB's SQLiteOpenHelper, so that Room can
 * open a file with an optional passphrase and cipher spec. Every public call is forwarded to the
 * nested OpenHelper. That helper wraps each raw WCDB SQLiteDatabase in a WCDBDatabase before
 * passing it to Room's callback. A one-slot array is shared between the helper and its corruption
 * lambda. It holds the current wrapper, so the wrapper is reused while it stays open, and the
 * lambda can hand that wrapper to onCorruption. Closing the helper empties the slot.
 */
package cn.melbezo.frodo.database

import android.content.Context
import androidx.annotation.Keep
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.tencent.wcdb.database.SQLiteCipherSpec
import com.tencent.wcdb.database.SQLiteDatabase
import com.tencent.wcdb.database.SQLiteOpenHelper
import com.tencent.wcdb.room.db.WCDBDatabase

/**
 * 基于WCDB（可传入密钥与加密参数）的SupportSQLiteOpenHelper
 */
@Suppress("unused")
@Keep
class FrodoOpenHelper(
    context: Context, name: String, passphrase: ByteArray?,
    cipherSpec: SQLiteCipherSpec?, callback: SupportSQLiteOpenHelper.Callback,
) : SupportSQLiteOpenHelper {
    private val mDelegate: OpenHelper

    init {
        mDelegate = createDelegate(
            context, name, passphrase, cipherSpec, callback
        )
    }

    private fun createDelegate(
        context: Context, name: String?, passphrase: ByteArray?,
        cipherSpec: SQLiteCipherSpec?, callback: SupportSQLiteOpenHelper.Callback,
    ): OpenHelper {
        // The array is created here, before the superclass constructor runs, so the corruption
        // lambda built during that call can capture a mutable slot that getWrappedDb fills in
        // later.
        val dbRef = arrayOfNulls<WCDBDatabase>(1)
        return OpenHelper(context, name, dbRef, passphrase, cipherSpec, callback)
    }

    override fun close() {
        mDelegate.close()
    }

    override val databaseName: String?
        get() = mDelegate.databaseName

    override val readableDatabase: SupportSQLiteDatabase
        get() = mDelegate.readableSupportDatabase

    override val writableDatabase: SupportSQLiteDatabase
        get() = mDelegate.writableSupportDatabase

    @Suppress("UNUSED")
    fun setAsyncCheckpointEnabled(enabled: Boolean) {
        // The value is read only in onConfigure, so a change reaches only connections configured
        // after it, not one that is already open.
        mDelegate.mAsyncCheckpoint = enabled
    }

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        mDelegate.setWriteAheadLoggingEnabled(enabled)
    }

    @Keep
    class OpenHelper(
        context: Context?, name: String?,
        val dbRef: Array<WCDBDatabase?>, passphrase: ByteArray?,
        cipherSpec: SQLiteCipherSpec?, val mCallback: SupportSQLiteOpenHelper.Callback,
    ) : SQLiteOpenHelper(
        context, name, passphrase, cipherSpec,
        null, mCallback.version, { _: SQLiteDatabase ->
            val database = dbRef[0]
            /**
             * Before any wrapper exists, a corruption report is dropped without reaching Room's
             * callback.
             */
            if (database != null) {
                mCallback.onCorruption(database)
            }
        }
    ) {
        var mAsyncCheckpoint = false

        @Synchronized
        override fun close() {
            super.close()
            // With the slot cleared, the next getWrappedDb call builds a fresh wrapper instead of
            // returning one around a closed database.
            dbRef[0] = null
        }

        val readableSupportDatabase: SupportSQLiteDatabase
            get() = getWrappedDb(super.getReadableDatabase())

        /**
         * 复用dbRef[0]中仍处于打开状态的包装对象，否则重新包装
         */
        fun getWrappedDb(sqLiteDatabase: SQLiteDatabase): WCDBDatabase {
            var database = dbRef[0]
            // Only the open state of the cached wrapper is checked. A different SQLiteDatabase
            // passed in while the old wrapper is still open therefore gets the old wrapper back.
            if (database == null || !database.isOpen) {
                database = WCDBDatabase(sqLiteDatabase)
                dbRef[0] = database
            }
            return dbRef[0]!!
        }

        val writableSupportDatabase: SupportSQLiteDatabase
            get() = getWrappedDb(super.getWritableDatabase())

        override fun onConfigure(db: SQLiteDatabase) {
            // The async checkpoint flag is applied to the raw database before Room's onConfigure
            // sees the wrapper.
            db.setAsyncCheckpointEnabled(mAsyncCheckpoint)
            mCallback.onConfigure(getWrappedDb(db))
        }

        override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
            mCallback.onCreate(getWrappedDb(sqLiteDatabase))
        }

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            mCallback.onDowngrade(getWrappedDb(db), oldVersion, newVersion)
        }

        override fun onOpen(db: SQLiteDatabase) {
            mCallback.onOpen(getWrappedDb(db))
        }

        override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            mCallback.onUpgrade(getWrappedDb(sqLiteDatabase), oldVersion, newVersion)
        }
    }
}
