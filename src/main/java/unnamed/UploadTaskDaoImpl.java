/*
 * Turns UploadTask objects into SQL rows and back. insert goes through an insertion adapter that
 * binds the fourteen fields to a prepared statement in column order. findByPathAndMd5 binds its
 * two arguments, reads at most one row and copies each column into a new UploadTask through its
 * setters.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room data-access implementation for the UploadTask table. The write runs in its own
 * transaction; the read closes its cursor and releases its query.
 */
public final class UploadTaskDaoImpl implements UploadTaskDao {
  public final RoomDatabase __db;

  /**
   * Built once per DAO; the adapter prepares its statement from createQuery and calls bind for
   * each entity inserted.
   */
  public final EntityInsertionAdapter<UploadTask> __insertionAdapterOfUploadTask;

  public UploadTaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadTask = new EntityInsertionAdapter<UploadTask>(__db) {
      @Override
      public String createQuery() {
        // Keyed by md5: the same file uploaded again replaces its row.
        return "INSERT OR REPLACE INTO `UploadTask` (`md5`,`uploadId`,`media`,`mimeType`,`path`,`key`,`thumb_url`,`block_index`,`bsize`,`width`,`height`,`rotate`,`expireTime`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        // Positions 1 to 14 must follow the column list in createQuery exactly; a shifted index
        // stores a value in the wrong column.
        stmt.bindString(1, value.getMd5());
        stmt.bindLong(2, value.getUploadId());
        stmt.bindLong(3, value.getMedia());
        // Nullable text goes through bindNullable, because binding a null string with bindString
        // throws on Android SQLite.
        bindNullable(stmt, 4, value.getMimeType());
        bindNullable(stmt, 5, value.getPath());
        bindNullable(stmt, 6, value.getObjectPath());
        bindNullable(stmt, 7, value.getThumbUrl());
        stmt.bindLong(8, value.getBlockIndex());
        stmt.bindLong(9, value.getBsize());
        stmt.bindLong(10, value.getWidth());
        stmt.bindLong(11, value.getHeight());
        stmt.bindLong(12, value.getRotate());
        stmt.bindLong(13, value.getExpireTime());
        stmt.bindLong(14, value.getCreateTime());
      }
    };
  }

  static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public UploadTask findByPathAndMd5(String path, String md5) {
    // The 2 is the number of placeholders; acquire may return a pooled query object, which release
    // hands back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `UploadTask` WHERE `path` = ? AND `md5` = ? LIMIT 1", 2);
    _statement.bindString(1, path);
    _statement.bindString(2, md5);
    // Room's guard that throws when this blocking call is made from a coroutine context inherited
    // from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory first, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final UploadTask _item = new UploadTask();
      // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, so a
      // schema that lost a column fails here instead of reading the wrong index.
      _item.setMd5(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "md5")));
      _item.setUploadId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "uploadId")));
      _item.setMedia(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "media")));
      // getString returns null for a NULL column, which the nullable fields accept.
      _item.setMimeType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType")));
      _item.setPath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "path")));
      // The key column fills objectPath.
      _item.setObjectPath(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "key")));
      _item.setThumbUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_url")));
      _item.setBlockIndex(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "block_index")));
      _item.setBsize(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "bsize")));
      _item.setWidth(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "width")));
      _item.setHeight(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "height")));
      _item.setRotate(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "rotate")));
      _item.setExpireTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime")));
      _item.setCreateTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "createTime")));
      return _item;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(UploadTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadTask.insert(task);
      // Marked successful only after the insert returned; if the insert throws, endTransaction
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
