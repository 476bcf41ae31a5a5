/*
 * Runs the SQL behind PushFilterDao against push_deduplication_show_filter. insert adds a row,
 * findById looks one up by message id, getExpiredIds lists post ids by expiry time, and
 * deleteExpired prunes old rows. The insert and delete statements are built once in the
 * constructor and reused on each call. Each read acquires a pooled query.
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

import com.garnenix.us.maga.util.pull.db.PushFilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation of the shown-push filter (table push_deduplication_show_filter).
 * Every write runs in its own transaction; every read closes its cursor and releases its query.
 */
public final class PushFilterDaoImpl implements PushFilterDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<PushFilterData> __insertionAdapterOfPushFilterData;

  public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  public PushFilterDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Values are bound in the column order of the INSERT: message id, post id, data, create time,
    // then expire time.
    this.__insertionAdapterOfPushFilterData = new EntityInsertionAdapter<PushFilterData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: if a constraint is violated, the statement aborts and insert throws instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `push_deduplication_show_filter` (`push_msg_id`,`push_post_id`,`push_msg_data`,`create_time`,`expire_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushFilterData value) {
        stmt.bindString(1, value.getPushMsgId());
        stmt.bindLong(2, value.getPostId());
        stmt.bindString(3, value.getPushData());
        stmt.bindLong(4, value.getCreateTime());
        stmt.bindLong(5, value.getExpireTime());
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `push_deduplication_show_filter` WHERE `expire_time` < ?";
      }
    };
  }

  @Override
  public long insert(PushFilterData data) {
    // Room rejects blocking calls made inside a suspending transaction, and this check throws in
    // that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new row id. If it throws, setTransactionSuccessful is skipped
      // and endTransaction rolls the insert back.
      long _result = __insertionAdapterOfPushFilterData.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PushFilterData findById(String pushMsgId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `push_deduplication_show_filter` WHERE `push_msg_id` = ? LIMIT 1", 1);
    _statement.bindString(1, pushMsgId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // When no row matches the id, the method returns null rather than throwing.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Columns are found by name, so the column order of SELECT * does not matter, but a missing
      // column throws.
      return new PushFilterData(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "push_msg_id")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "push_post_id")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "push_msg_data")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "create_time")),
          _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expire_time")));
    } finally {
      // The cursor and query are closed and released in finally, so the pooled query is returned
      // even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The posts of the pushes still inside their filter window at currentTime.
   */
  @Override
  public List<Long> getExpiredIds(long currentTime) {
    // The comparison is strict. With currentTime 100, a row expiring at exactly 100 is neither
    // listed here nor deleted by deleteExpired, which uses a strict less-than.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `push_post_id` FROM `push_deduplication_show_filter` WHERE `expire_time` > ?", 1);
    _statement.bindLong(1, currentTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from getCount. It may hold the same post id more than once, one entry
      // per matching row.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteExpired(long currentTime) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction and released in finally,
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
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
}
