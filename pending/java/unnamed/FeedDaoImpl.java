package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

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

  public final EntityInsertionAdapter<TopicRecord> __insertionAdapterOfTopicRecord;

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
        stmt.bindString(3, __gson.toJson(value.getTopic()));
        stmt.bindLong(4, value.getRefTime());
      }
    };
  }

  @Override
  public void insert(TopicRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopicRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TopicRecord> queryBefore(long time) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `TopicHistory` WHERE `updateTime` < ? ORDER BY `updateTime` DESC", 1);
    _statement.bindLong(1, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TopicRecord> _result = new ArrayList<TopicRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
}
