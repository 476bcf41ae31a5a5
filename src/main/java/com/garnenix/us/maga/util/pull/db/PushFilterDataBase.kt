/*
 * Room database for PushFilterData rows, stored in the file push_pull_filter_db. It is built
 * lazily once and cached, and offers its DAO directly from the companion.
 */
package com.garnenix.us.maga.util.pull.db

import unnamed.AppContext
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.PushFilterDao

@Database(entities = [PushFilterData::class], version = 1, exportSchema = false)
abstract class PushFilterDataBase : RoomDatabase() {

    companion object {

        private var instance: PushFilterDataBase? = null

        internal val database: PushFilterDataBase
            get() = instance ?: Room.databaseBuilder(AppContext.get(), PushFilterDataBase::class.java, "push_pull_filter_db").build().also { instance = it }

        /**
         * Reads go through database, so the first DAO access also opens the database.
         */
        internal val dao: PushFilterDao
            get() = database.pushFilterDao
    }

    abstract val pushFilterDao: PushFilterDao
}
