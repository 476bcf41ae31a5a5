/*
 * Resolves the app-private directories used for insight data: temporary and log caches under
 * cacheDir/frodo-cache, persistent crash, hprof, log and traffic folders under filesDir/frodo, and
 * the app's databases and shared_prefs folders. Each path is built once, on first read, through a
 * lazy delegate, and all but the databases and shared_prefs paths are created on disk at that
 * moment. FrodoInsight.context must be set before any property is read.
 */
package cn.melbezo.frodo.insight

import android.os.Environment
import java.io.File
import unnamed.FileUtils

object FrodoStorage {

    private fun cacheRootDir(): File =
        File(FrodoInsight.context.cacheDir, "frodo-cache")

    private fun filesRootDir(): File =
        File(FrodoInsight.context.filesDir, "frodo")

    fun ensureDir(file: File) {
        FileUtils.ensureExists(file)
    }

    private fun buildTempDir(): File = File(cacheRootDir(), "temp").apply { ensureDir(this) }
    /**
     * The lazy value is cached for the process, so a directory deleted after first access is not
     * recreated by later reads.
     */
    private val tempDirLazy = lazy { buildTempDir() }
    val tempDir: File by tempDirLazy

    private fun buildCrashDir(): File = File(filesRootDir(), "crash").apply { ensureDir(this) }
    private val crashDirLazy = lazy { buildCrashDir() }
    val crashDir: File by crashDirLazy

    /**
     * Not passed to ensureDir. File collapses the doubled separators, so "/data" plus
     * "//data//pkg//databases/" resolves to /data/data/pkg/databases.
     */
    private fun buildDatabaseDir(): File =
        File(
            Environment.getDataDirectory(),
            String.format("//data//%s//databases/", FrodoInsight.context.packageName)
        )
    private val databaseDirLazy = lazy { buildDatabaseDir() }
    val databaseDir: File by databaseDirLazy

    private fun buildHprofDir(): File = File(filesRootDir(), "hprof").apply { ensureDir(this) }
    private val hprofDirLazy = lazy { buildHprofDir() }
    val hprofDir: File by hprofDirLazy

    private fun buildLogCacheDir(): File = File(cacheRootDir(), "log").apply { ensureDir(this) }
    private val logCacheDirLazy = lazy { buildLogCacheDir() }
    val logCacheDir: File by logCacheDirLazy

    private fun buildLogDir(): File = File(filesRootDir(), "log").apply { ensureDir(this) }
    private val logDirLazy = lazy { buildLogDir() }
    val logDir: File by logDirLazy

    /**
     * Built like databaseDir, ending in shared_prefs, and likewise not created on disk.
     */
    private fun buildSharedPrefsDir(): File = File(
        Environment.getDataDirectory(),
        String.format("//data//%s//shared_prefs/", FrodoInsight.context.packageName)
    )
    private val sharedPrefsDirLazy = lazy { buildSharedPrefsDir() }
    val sharedPrefsDir: File by sharedPrefsDirLazy

    private fun buildTrafficDir(): File = File(filesRootDir(), "traffic").apply { ensureDir(this) }
    private val trafficDirLazy = lazy { buildTrafficDir() }
    val trafficDir: File by trafficDirLazy
}
