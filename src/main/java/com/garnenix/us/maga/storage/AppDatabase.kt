/*
 * Defines the Room database "maga.db" with four DAO accessors, plus one process-wide database
 * instance and one shared coroutine dispatcher. Both are created lazily with double-checked
 * locking on the companion object, so concurrent first callers get the same object.
 */
package com.garnenix.us.maga.storage

import unnamed.AppContext
import android.content.Context
import androidx.room.Room
import cn.melbezo.frodo.database.FrodoDatabase
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import unnamed.FeedDao
import unnamed.ItemStore
import unnamed.MessageDao
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import unnamed.ThreadDispatchers
import unnamed.UploadTaskDao

abstract class AppDatabase : FrodoDatabase() {
    abstract fun getFirstDao(): ItemStore
    abstract fun getSecondDao(): MessageDao
    abstract fun getThirdDao(): FeedDao
    abstract fun getFourthDao(): UploadTaskDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null
        private var messageDispatcher: ExecutorCoroutineDispatcher? = null

        fun getInstance(): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(AppContext.get()).also { INSTANCE = it }
            }
        }

        fun buildDatabase(context: Context): AppDatabase {
            // Builds a new database on every call; only callers going through getInstance share
            // one instance.
            return Room.databaseBuilder(context, AppDatabase::class.java, "maga.db")
                    .openHelperFactory { configuration -> FrameworkSQLiteOpenHelperFactory().create(configuration) }.build()
        }

        /**
         * Creates the dispatcher once through ThreadDispatchers.create with the name
         * "MagaRoomMessageThread", then returns the cached one on later calls.
         */
        fun getMessageDispatcher(): ExecutorCoroutineDispatcher {
            return messageDispatcher ?: synchronized(this) {
                messageDispatcher ?: ThreadDispatchers.create("MagaRoomMessageThread").also {
                    messageDispatcher = it
                }
            }
        }
    }
}
