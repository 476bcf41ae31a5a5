/*
 * Defines the Room database file "draft.db", which holds a single table of Draft rows and converts
 * column types through DraftConverter. getDatabase creates one shared instance on first use,
 * taking the context from AppContext.get(). It uses double-checked locking on INSTANCE so that
 * concurrent first calls build the database only once.
 */
package com.garnenix.us.maga.draft.database

import unnamed.AppContext
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.garnenix.us.maga.draft.entity.Draft
import unnamed.DraftDao

@Database(
        entities = [Draft::class],
        version = 1,
        exportSchema = false
)
@TypeConverters(DraftConverter::class)
abstract class DraftDB : RoomDatabase() {

    abstract fun draftDao(): DraftDao

    companion object {

        /**
         * Written only inside the synchronized block in getDatabase; volatile so other threads see
         * the built instance on the unlocked first check.
         */
        @Volatile
        private var INSTANCE: DraftDB? = null

        private fun getInstance(): DraftDB? {
            return INSTANCE
        }

        private fun setInstance(dao: DraftDB) {
            INSTANCE = dao
        }

        fun buildDatabase(context: Context): DraftDB {
            return Room.databaseBuilder(context, DraftDB::class.java, "draft.db")
                .openHelperFactory(::createOpenHelper).build()
        }

        fun createOpenHelper(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
            return FrameworkSQLiteOpenHelperFactory().create(configuration)
        }

        fun getDatabase(): DraftDB {
            // The second null check under the lock matters when two threads both see null: the one
            // that enters second reuses the instance built by the first.
            return getInstance() ?: synchronized(this) {
                getInstance() ?: buildDatabase(AppContext.get()).also { setInstance(it) }
            }
        }

    }

}
