/*
 * Maps InsightTask to CrashTask rows through two adapters that share bindTask for the twelve
 * column values. The pending row is mapped back through the InsightTask constructor in the same
 * order. Every method runs on the calling thread, and release leaves closing to InsightDatabase.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import cn.melbezo.frodo.insight.database.InsightDatabase;

/**
 * Room data-access implementation for the CrashTask table. Device and detail are stored as their
 * JSON text. Each write runs in its own transaction; the read closes its cursor and releases its
 * query.
 */
public final class CrashTaskDao_Impl implements CrashTaskDao {
  /**
   * The database every statement runs against; it also opens the transaction around each write.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<InsightTask> __insertionAdapterOfInsightTask;

  public final EntityDeletionOrUpdateAdapter<InsightTask> __updateAdapterOfInsightTask;

  public CrashTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes insert an upsert: a task whose key already exists overwrites that row
    // instead of failing.
    this.__insertionAdapterOfInsightTask = new EntityInsertionAdapter<InsightTask>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CrashTask` (`key`,`is_crash`,`device`,`detail`,`crash_type`,`crash_desc`,`crash_code`,`task_id`,`log_path`,`ct`,`report_count`,`reported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsightTask value) {
        bindTask(stmt, value);
      }
    };
    // The key is rebound at 13 for the WHERE clause. Position 1 sets it to the same id, so the key
    // never changes, and an unknown key updates nothing.
    this.__updateAdapterOfInsightTask = new EntityDeletionOrUpdateAdapter<InsightTask>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CrashTask` SET `key` = ?,`is_crash` = ?,`device` = ?,`detail` = ?,`crash_type` = ?,`crash_desc` = ?,`crash_code` = ?,`task_id` = ?,`log_path` = ?,`ct` = ?,`report_count` = ?,`reported` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InsightTask value) {
        bindTask(stmt, value);
        stmt.bindString(13, value.getId());
      }
    };
  }

  /**
   * Positions 1 to 12 follow the column list of both queries. Getters go to differently named
   * columns: getSummary to crash_type, getReport to crash_desc, getPattern to crash_code, getTid
   * to task_id and getRetryCount to report_count. Changing one order means changing the queries
   * and the read below.
   */
  static void bindTask(SupportSQLiteStatement stmt, InsightTask value) {
    stmt.bindString(1, value.getId());
    stmt.bindLong(2, value.getType());
    stmt.bindString(3, InsightTask.deviceToJson(value.getDeviceInfo()));
    bindNullable(stmt, 4, InsightTask.detailToJson(value.getDetail()));
    stmt.bindString(5, value.getSummary());
    stmt.bindString(6, value.getReport());
    stmt.bindString(7, value.getPattern());
    bindNullable(stmt, 8, value.getTid());
    bindNullable(stmt, 9, value.getLogPath());
    stmt.bindLong(10, value.getCt());
    stmt.bindLong(11, value.getRetryCount());
    stmt.bindLong(12, value.getReported());
  }

  /**
   * bindString does not take null, so nullable values are bound as SQL NULL instead.
   */
  static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(InsightTask task) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInsightTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      // Unless setTransactionSuccessful was reached, ending rolls the write back, so a failed
      // insert leaves no row.
      __db.endTransaction();
    }
  }

  @Override
  public void update(InsightTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInsightTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public InsightTask findPendingTask() {
    // Unreported tasks are sorted oldest first by ct and one row is taken; the pooled statement is
    // handed back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `CrashTask` WHERE `reported` = 0 ORDER BY `ct` ASC LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result, including an empty table, gives null.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Arguments follow the column order bindTask writes; getColumnIndexOrThrow throws on a
      // missing column rather than reading a wrong one.
      return new InsightTask(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "key")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_crash")),
          InsightTask.deviceFromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "device"))),
          InsightTask.detailFromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "detail"))),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "crash_type")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "crash_desc")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "crash_code")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "task_id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "log_path")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "ct")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "report_count")),
          _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "reported")));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void release() {
    // The close is left to InsightDatabase.Companion rather than done on __db here.
    InsightDatabase.Companion.closeInstance();
  }

  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
