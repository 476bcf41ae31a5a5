/*
 * Provides one lazily built Room database held in a volatile field and guarded by the companion's
 * lock. getDatabase builds it on first use from FrodoInsight.context. closeInstance closes and
 * forgets it, so the next getDatabase builds a fresh one. withDatabase runs a block against the
 * crash task DAO.
 */
package cn.melbezo.frodo.insight.database

import android.content.Context
import android.database.CursorWindow
import androidx.room.Room
import androidx.room.RoomDatabase
import cn.melbezo.frodo.insight.FrodoInsight
import unnamed.CrashTaskDao

abstract class InsightDatabase : RoomDatabase() {

    abstract fun getInsightDao(): CrashTaskDao

    companion object {

        @Volatile
        private var INSTANCE: InsightDatabase? = null

        private fun buildDatabase(context: Context): InsightDatabase {
            try {
                // Sets a private static CursorWindow field to 10 * 1024 * 1024 = 10485760 through
                // reflection; any failure is only printed, and the build continues.
                val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
                field.isAccessible = true
                field.set(null, 10 * 1024 * 1024)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            val db = Room.databaseBuilder(
                context,
                InsightDatabase::class.java, "frd-insight.db"
            )
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .allowMainThreadQueries()
                .build()
            return db
        }

        fun closeInstance() {
            synchronized(this) {
                if (INSTANCE?.isOpen == true) {
                    INSTANCE?.close()
                }
                INSTANCE = null
            }
        }

        fun getDatabase(): InsightDatabase {
            // The second null check inside synchronized stops two racing callers from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(
                    FrodoInsight.context
                ).also { INSTANCE = it }
            }
        }

        /**
         * Runs block with the crash task DAO of the open database.
         */
        fun <T> withDatabase(block: CrashTaskDao.() -> T): T = getDatabase().getInsightDao().block()
    }
}
