/*
 * Room database for PendingPushData rows, stored in the file push_not_show_db and shared through
 * one lazily built instance that exposes its DAO.
 */
package com.garnenix.us.maga.util.pull.data

import unnamed.AppContext
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.PushNotShowDao

@Database(entities = [PendingPushData::class], version = 1, exportSchema = false)
abstract class PushNotShowDataBase : RoomDatabase() {

    companion object {
        /**
         * The first read builds the database from the application context and caches it in
         * instance, and later reads return that cached copy.
         */
        internal val database: PushNotShowDataBase
            get() = instance ?: Room.databaseBuilder(AppContext.get(), PushNotShowDataBase::class.java, "push_not_show_db").build().also { instance = it }

        private var instance: PushNotShowDataBase? = null
    }

    abstract val pushNotShowDao: PushNotShowDao

}
