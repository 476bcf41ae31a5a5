/*
 * Room DAO implementation for the feed cache and topic history. Writes go through insertion
 * adapters whose INSERT OR REPLACE statements bind entity fields, storing Topic and Post as Gson
 * JSON text. Reads bind one argument, walk the cursor and rebuild entities by column name. Every
 * method runs synchronously on the calling thread against the database passed to the constructor,
 * and each write runs inside its own transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnenix.us.maga.api.entity.Post;
import com.garnenix.us.maga.api.entity.Topic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation for the Feed and TopicHistory tables, bound to the database
 * that created it. A history row keeps its topic as JSON.
 */
public final class FeedDaoImpl implements FeedDao {
  public final RoomDatabase __db;

  /**
   * Binds a TopicRecord to the four placeholders of its INSERT, in column order.
   */
  public final EntityInsertionAdapter<TopicRecord> __insertionAdapterOfTopicRecord;

  public final EntityInsertionAdapter<FeedCacheItem> __insertionAdapterOfFeedCacheItem;

  /**
   * One Gson both writes and reads the JSON, so a Topic or Post reads back with the same settings
   * it was written with.
   */
  private final Gson __gson = JsonUtil.INSTANCE.createGson();

  public FeedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicRecord = new EntityInsertionAdapter<TopicRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TopicHistory` (`tid`,`classify`,`topic`,`updateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicRecord value) {
        stmt.bindLong(1, value.getTid());
        stmt.bindLong(2, value.getClassify());
        // The topic object is stored as JSON text and parsed back with Topic.class in queryBefore.
        stmt.bindString(3, __gson.toJson(value.getTopic()));
        // refTime fills updateTime, the column that queryBefore filters and sorts on.
        stmt.bindLong(4, value.getRefTime());
      }
    };
    this.__insertionAdapterOfFeedCacheItem = new EntityInsertionAdapter<FeedCacheItem>(__db) {
      @Override
      public String createQuery() {
        // Keyed by pid: a post cached again replaces its row.
        return "INSERT OR REPLACE INTO `Feed` (`pid`,`ctype`,`content`,`position`,`tab_index`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedCacheItem value) {
        stmt.bindLong(1, value.getPid());
        stmt.bindLong(2, value.getCtype());
        // The whole post becomes the content column as JSON; queryFeed parses it back to a Post.
        stmt.bindString(3, __gson.toJson(value.getPost()));
        stmt.bindLong(4, value.getPosition());
        stmt.bindLong(5, value.getTabIndex());
      }
    };
  }

  @Override
  public void insert(TopicRecord record) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopicRecord.insert(record);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TopicRecord> queryBefore(long time) {
    // Rows strictly earlier than time, newest first: with rows at 5, 10 and 20 and time 20, the
    // result is 10 then 5.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `TopicHistory` WHERE `updateTime` < ? ORDER BY `updateTime` DESC", 1);
    _statement.bindLong(1, time);
    __db.assertNotSuspendingTransaction();
    // Passing false runs the query without first copying the cursor into memory, so the cursor
    // must be closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TopicRecord> _result = new ArrayList<TopicRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are looked up by name, so a missing column throws instead of reading the wrong
        // field.
        _result.add(new TopicRecord(
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "tid")),
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "classify")),
            __gson.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "topic")), Topic.class),
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime"))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FeedCacheItem> queryFeed(int tabIndex) {
    // Rows of one tab only, in ascending position, so the list comes back in the order it was
    // saved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Feed` WHERE `tab_index` = ? ORDER BY `position`", 1);
    _statement.bindLong(1, tabIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FeedCacheItem> _result = new ArrayList<FeedCacheItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new FeedCacheItem(
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "pid")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ctype")),
            __gson.fromJson(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "content")), Post.class),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "position")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "tab_index"))));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceFeed(int tabIndex, List<FeedCacheItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The delete and the insert share one transaction: if the insert throws, the delete is
      // rolled back too and the tab keeps its old list.
      final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM `Feed` WHERE `tab_index` = ?");
      _stmt.bindLong(1, tabIndex);
      _stmt.executeUpdateDelete();
      // An empty items list leaves the tab with no cached rows.
      __insertionAdapterOfFeedCacheItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
