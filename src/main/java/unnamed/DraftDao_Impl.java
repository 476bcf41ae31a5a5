/*
 * Reads bind a RoomSQLiteQuery and go through queryOne or queryList, and readDraft turns each row
 * into a Draft. Inserts go through the insertion adapter, and every other write goes through
 * execute. The data column holds the String that DraftConverter makes of the DraftPost, and every
 * read converts it back. Each public call starts with Room's check that it is not running inside a
 * suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnenix.us.maga.draft.database.DraftConverter;
import com.garnenix.us.maga.draft.entity.Draft;
import com.garnenix.us.maga.draft.entity.DraftPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation for the Draft table. Each write runs in its own transaction;
 * each read closes its cursor and releases its query. The post data is stored as JSON through
 * DraftConverter.
 */
public final class DraftDao_Impl implements DraftDao {
  public final RoomDatabase __db;

  /**
   * Built once in the constructor from createQuery and bindDraft, and used only by insert.
   */
  public final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  /**
   * One converter serves every read and write, so both directions use the same String form.
   */
  private final DraftConverter __draftConverter = new DraftConverter();

  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // Keyed by draftId: saving a draft with the same id replaces its row.
        return "INSERT OR REPLACE INTO `Draft` (`draftId`,`owner`,`status`,`error`,`createTime`,`updateTime`,`errorMessage`,`data`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        bindDraft(stmt, value);
      }
    };
  }

  /**
   * Positions 1 to 8 follow the column list in createQuery, with draftId first.
   */
  private void bindDraft(SupportSQLiteStatement stmt, Draft value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getOwner());
    stmt.bindLong(3, value.getStatus());
    stmt.bindLong(4, value.getError());
    stmt.bindLong(5, value.getCreateTime());
    stmt.bindLong(6, value.getUpdateTime());
    // A null message is stored as SQL NULL, and readDraft then gets it back as null from
    // getString.
    if (value.getErrorMessage() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getErrorMessage());
    }
    stmt.bindString(8, __draftConverter.fromDraftPost(value.getData()));
  }

  /**
   * Columns are found by name, so the column order of SELECT * does not matter, and a missing
   * column throws IllegalArgumentException. The arguments follow the order of Draft's constructor.
   */
  private Draft readDraft(Cursor cursor) {
    return new Draft(
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "draftId")),
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "owner")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "status")),
        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "error")),
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "createTime")),
        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "updateTime")),
        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "errorMessage")),
        __draftConverter.toDraftPost(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "data"))));
  }

  private Draft queryOne(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // No row gives null; otherwise only the first row is read.
      return _cursor.moveToFirst() ? readDraft(_cursor) : null;
    } finally {
      // Runs even when readDraft throws, so the cursor is closed and the query goes back to Room's
      // pool.
      _cursor.close();
      statement.release();
    }
  }

  private List<Draft> queryList(RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // The capacity is the row count, so the list never grows while it fills. An empty result
      // gives an empty list, never null.
      final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readDraft(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  /**
   * Runs an UPDATE or DELETE with its arguments bound in order (null, a number or a String).
   */
  private void execute(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    // Placeholders count from 1, hence i + 1. updateStatus(7, 4) passes status then id, so 4 goes
    // to the first ? and 7 to the second.
    for (int i = 0; i < args.length; i++) {
      final Object arg = args[i];
      if (arg == null) {
        _stmt.bindNull(i + 1);
      } else if (arg instanceof String) {
        _stmt.bindString(i + 1, (String) arg);
      } else {
        // Any other argument must be a Number; Int and Long are bound as long, and anything else
        // throws ClassCastException.
        _stmt.bindLong(i + 1, ((Number) arg).longValue());
      }
    }
    // Binding is done before the transaction opens; only the execution and its commit sit inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction rolls the change back, as it also does when
      // executeUpdateDelete throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Draft findById(long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Draft` WHERE `draftId` = ? LIMIT 1", 1);
    _statement.bindLong(1, id);
    return queryOne(_statement);
  }

  @Override
  public Draft findByIdAndStatus(long id, int status) {
    // Returns null when the draft exists in another status; for example, asking for status 0 on a
    // draft in status 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Draft` WHERE `draftId` = ? AND `status` = ? LIMIT 1", 2);
    _statement.bindLong(1, id);
    _statement.bindLong(2, status);
    return queryOne(_statement);
  }

  @Override
  public Draft getDraft() {
    // Status 0 only, newest updateTime first, so the draft last written by updateData or update
    // comes back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Draft` WHERE `status` = 0 ORDER BY `updateTime` DESC LIMIT 1", 0);
    return queryOne(_statement);
  }

  @Override
  public List<Draft> getUnfinishedDrafts() {
    // The literal list (1, 4) decides which statuses count as unfinished; a new status code would
    // have to be added here to count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Draft` WHERE `status` IN (1, 4) ORDER BY `createTime` ASC", 0);
    return queryList(_statement);
  }

  @Override
  public List<Draft> getAllDrafts() {
    // There is no status filter: every row comes back, sent ones included, ordered by createTime
    // ascending.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Draft` ORDER BY `createTime` ASC", 0);
    return queryList(_statement);
  }

  @Override
  public void insert(Draft draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of OR REPLACE, inserting a draft whose draftId already exists overwrites that row
      // instead of raising a constraint error.
      __insertionAdapterOfDraft.insert(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Draft draft) {
    // Rewrites every column but draftId from the Draft as given, including its own updateTime.
    // Unlike updateData, it does not stamp the current time. An id with no row changes nothing.
    execute("UPDATE `Draft` SET `owner` = ?, `status` = ?, `error` = ?, `createTime` = ?, `updateTime` = ?, `errorMessage` = ?, `data` = ? WHERE `draftId` = ?",
        draft.getOwner(), draft.getStatus(), draft.getError(), draft.getCreateTime(), draft.getUpdateTime(),
        draft.getErrorMessage(),
        __draftConverter.fromDraftPost(draft.getData()), draft.getId());
  }

  @Override
  public void updateData(long id, DraftPost data) {
    // The new updateTime is this call's wall-clock time in milliseconds, which moves the draft to
    // the front of getDraft's order.
    execute("UPDATE `Draft` SET `data` = ?, `updateTime` = ? WHERE `draftId` = ?",
        __draftConverter.fromDraftPost(data), System.currentTimeMillis(), id);
  }

  @Override
  public void updateStatus(long id, int status) {
    // Only the status changes; updateTime stays, so getDraft's ordering is unaffected.
    execute("UPDATE `Draft` SET `status` = ? WHERE `draftId` = ?", status, id);
  }

  @Override
  public void resetStatus(int newStatus, int oldStatus) {
    // Changes every row in oldStatus at once; resetStatus(4, 1) marks every publishing draft as
    // failed. Equal arguments leave the table as it was.
    execute("UPDATE `Draft` SET `status` = ? WHERE `status` = ?", newStatus, oldStatus);
  }

  @Override
  public void deleteById(long id) {
    // Deleting an id that has no row is not an error; nothing changes.
    execute("DELETE FROM `Draft` WHERE `draftId` = ?", id);
  }
}
