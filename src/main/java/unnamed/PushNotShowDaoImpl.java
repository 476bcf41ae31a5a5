/*
 * Builds its insert statement and two delete statements once in the constructor and reuses them.
 * insert and both deletes run inside a transaction, and findPending runs a one-row query. Expiry
 * is compared both ways against the caller's time: deleteExpired removes rows with expire_time
 * below it, and findPending keeps rows above it. A row expiring exactly at that time is therefore
 * neither deleted nor found.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnenix.us.maga.util.pull.data.PendingPushData;

/**
 * Room data-access implementation of the pushes waiting to be shown (table
 * push_data_not_show_filter). Every write runs in its own transaction; every read closes its cursor
 * and releases its query.
 */
public final class PushNotShowDaoImpl implements PushNotShowDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PendingPushData> __insertionAdapterOfPendingPushData;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  public PushNotShowDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingPushData = new EntityInsertionAdapter<PendingPushData>(__db) {
      @Override
      public String createQuery() {
        // A push received again replaces its waiting row.
        return "INSERT OR REPLACE INTO `push_data_not_show_filter` (`push_msg_id`,`push_msg_data`,`create_time`,`expire_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingPushData value) {
        // Placeholders bind in column order: id, data, create time, expire time.
        stmt.bindString(1, value.getPushId());
        stmt.bindString(2, value.getPushData());
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getExpireTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `push_data_not_show_filter` WHERE `push_msg_id` = ?";
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `push_data_not_show_filter` WHERE `expire_time` < ?";
      }
    };
  }

  @Override
  public long insert(PendingPushData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfPendingPushData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ending without setTransactionSuccessful rolls back, so an insert that throws leaves the
      // table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String msgId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement, or a fresh one while it is in use, and the release
    // in finally returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null id binds NULL, and `= NULL` matches no row in SQL, so delete(null) removes nothing.
    if (msgId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, msgId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteExpired(long currentTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    // Only rows strictly below currentTime go. With 1000, a row expiring at 999 is deleted and one
    // at 1000 stays.
    _stmt.bindLong(1, currentTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  @Override
  public PendingPushData findPending(long currentTime) {
    // Returns the unexpired row with the oldest create_time, limited to one row; rows tied on
    // create_time come back in no fixed order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `push_data_not_show_filter` WHERE `expire_time` > ? ORDER BY `create_time` ASC LIMIT 1", 1);
    _statement.bindLong(1, currentTime);
    __db.assertNotSuspendingTransaction();
    // The query runs directly, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives null rather than an exception.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Columns are found by name, so a column missing from the table throws
      // IllegalArgumentException instead of reading the wrong value.
      return new PendingPushData(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "push_msg_id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "push_msg_data")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "create_time")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time")));
    } finally {
      // The cursor and the pooled query are released on every path, including the null return.
      _cursor.close();
      _statement.release();
    }
  }
}
