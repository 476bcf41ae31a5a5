/*
 * Implements ItemStore with fixed SQL on the HistoryPost table: one insertion adapter and three
 * delete statements are built in the constructor and reused by every call. Writes follow acquire,
 * bind, transaction, release. Reads take a pooled RoomSQLiteQuery, map the cursor by column name
 * and free both in finally. The time column orders both paging, newest first, and eviction, oldest
 * first. Every method first asserts it is not inside a suspending transaction and then blocks
 * until the SQL finishes.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation of the post history (table HistoryPost), newest first. Every
 * write runs in its own transaction; every read closes its cursor and releases its query.
 */
public final class SearchHistoryDaoImpl implements ItemStore {
  public final RoomDatabase __db;

  /**
   * Compiles the insert once; each add binds a new row into the same statement.
   */
  public final EntityInsertionAdapter<HistoryPost> __insertionAdapterOfHistoryPost;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfEvict;

  public final SharedSQLiteStatement __preparedStmtOfClear;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryPost = new EntityInsertionAdapter<HistoryPost>(__db) {
      @Override
      public String createQuery() {
        // A post seen again replaces its row, so it moves to the front with its new time.
        return "INSERT OR REPLACE INTO `HistoryPost` (`pid`,`time`,`content`,`extra`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryPost value) {
        // Positions 1 to 4 follow the column order in the INSERT above.
        stmt.bindLong(1, value.getPid());
        stmt.bindLong(2, value.getTime());
        stmt.bindString(3, value.getContent());
        stmt.bindString(4, value.getExtra());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryPost` WHERE `pid` = ?";
      }
    };
    // With 10 rows and a limit of 3, the three with the smallest time go. A limit of 0 removes
    // nothing, a count above the row count empties the table, and SQLite treats a negative LIMIT
    // as no limit.
    this.__preparedStmtOfEvict = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The oldest rows go first.
        return "DELETE FROM `HistoryPost` WHERE `pid` IN (SELECT `pid` FROM `HistoryPost` ORDER BY `time` ASC LIMIT ?)";
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryPost`";
      }
    };
  }

  @Override
  public void add(HistoryPost item) {
    __db.assertNotSuspendingTransaction();
    // The commit happens only when setTransactionSuccessful ran. If insert throws, endTransaction
    // rolls back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryPost.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryPost> getRange(int offset, int limit) {
    // Parameters bind in order of the ? marks, limit then offset: offset 20 and limit 10 return
    // the 21st to 30th newest rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `HistoryPost` ORDER BY `time` DESC LIMIT ? OFFSET ?", 2);
    _statement.bindLong(1, limit);
    _statement.bindLong(2, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // getCount presizes the list; an empty page returns an empty list, not null.
      final List<HistoryPost> _result = new ArrayList<HistoryPost>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new HistoryPost(
            _cursor.getLong(_cursorIndexOfPid),
            _cursor.getLong(_cursorIndexOfTime),
            _cursor.getString(_cursorIndexOfContent),
            _cursor.getString(_cursorIndexOfExtra)));
      }
      return _result;
    } finally {
      // Runs on every path, including a throw during mapping, so both the cursor and the pooled
      // query are always given back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void releaseProcess(long pid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in finally, so the next
    // call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, pid);
    __db.beginTransaction();
    try {
      // A pid with no row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void evict(int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEvict.acquire();
    _stmt.bindLong(1, count);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfEvict.release(_stmt);
    }
  }

  @Override
  public int size() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `HistoryPost`", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) yields one row even on an empty table; the 0 covers a cursor with no rows.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }
}
