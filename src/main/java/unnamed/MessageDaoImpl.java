/*
 * Stores and reads a message inbox in four SQLite tables through Room: reviews in MessageReview as
 * MessageBundle, likes in MessageLike, follows in MessageFollow as FollowMessageData, and
 * conversation sessions in MsgSession as MessageItem. The constructor builds all the SQL helpers
 * once: insert adapters for each table, delete and update adapters for the first three, and shared
 * prepared statements for owner-wide deletes, read-state flags, like members and session removal.
 * Most write methods bind their arguments, run the statement inside a transaction on the shared
 * RoomDatabase and give the statement back in a finally block. Object-valued columns (member,
 * reply, post, review, members, session) are stored as strings through MessageConverters and
 * MemberListConverter and turned back into objects when rows are read. Three methods hand off to
 * MessageDao.DefaultImpls, and two of them wrap that call in one transaction so the writes it
 * makes commit or roll back together.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garnenix.us.maga.api.entity.Member;
import com.garnenix.us.maga.api.entity.Post;
import com.garnenix.us.maga.api.entity.Review;
import com.garnenix.us.maga.storage.sqlite.MessageLike;
import com.garnenix.us.maga.ui.message.entity.MessageSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageDao against the RoomDatabase given to the constructor; every adapter,
 * statement and converter it uses is created once per instance and then reused by each call.
 */
public final class MessageDaoImpl implements MessageDao {
  /**
   * Database that every adapter and shared statement below is tied to; transactions begun on it
   * belong to the calling thread, so a begin/end pair inside another one nests and the outer pair
   * decides the commit.
   */
  public final RoomDatabase __db;

  /**
   * Inserts a MessageBundle into MessageReview with REPLACE conflict handling; insertReview is its
   * only caller here.
   */
  public final EntityInsertionAdapter<MessageBundle> __insertionAdapterOfMessageBundle;

  /**
   * Inserts a MessageLike into MessageLike with REPLACE conflict handling; used by insertLike.
   */
  public final EntityInsertionAdapter<MessageLike> __insertionAdapterOfMessageLike;

  /**
   * Inserts a FollowMessageData into MessageFollow with REPLACE conflict handling; used by
   * insertFollow.
   */
  public final EntityInsertionAdapter<FollowMessageData> __insertionAdapterOfFollowMessageData;

  /**
   * One converter instance shared by every bind and read path for the member, reply, review, post
   * and session columns, turning objects into the stored strings and back.
   */
  public final MessageConverters __messageConverters = new MessageConverters();

  /**
   * Converts the members list of a MessageLike to and from its stored string; only the MessageLike
   * insert, update and read paths use it.
   */
  public final MemberListConverter __memberListConverter = new MemberListConverter();

  /**
   * Inserts a MessageItem into MsgSession with REPLACE conflict handling; upsertSession relies on
   * it to overwrite a session row that clashes.
   */
  public final EntityInsertionAdapter<MessageItem> __insertionAdapterOfMessageItem;

  /**
   * Deletes one MessageLike row whose id column equals the entity's like id; the other fields of
   * the entity play no part.
   */
  public final EntityDeletionOrUpdateAdapter<MessageLike> __deletionAdapterOfMessageLike;

  /**
   * Deletes one MessageReview row chosen by the bundle's id.
   */
  public final EntityDeletionOrUpdateAdapter<MessageBundle> __deletionAdapterOfMessageBundle;

  /**
   * Deletes one MessageFollow row chosen by the follow's id.
   */
  public final EntityDeletionOrUpdateAdapter<FollowMessageData> __deletionAdapterOfFollowMessageData;

  /**
   * Rewrites every column of the MessageReview row whose id matches the bundle's id.
   */
  public final EntityDeletionOrUpdateAdapter<MessageBundle> __updateAdapterOfMessageBundle;

  /**
   * Rewrites every column of the MessageLike row whose id matches the like id.
   */
  public final EntityDeletionOrUpdateAdapter<MessageLike> __updateAdapterOfMessageLike;

  /**
   * Rewrites every column of the MessageFollow row whose id matches the follow's id.
   */
  public final EntityDeletionOrUpdateAdapter<FollowMessageData> __updateAdapterOfFollowMessageData;

  /**
   * Reusable DELETE of all MessageReview rows for one owner, bound with the owner id as its only
   * argument.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteReviewByOwner;

  /**
   * Reusable UPDATE of haveRead across one owner's reviews; used by updateReviewReadState.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateReviewReadState;

  /**
   * Reusable UPDATE of the members string on unread likes for a target; used by updateLikeMembers.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLikeMembers;

  /**
   * Reusable DELETE of all MessageLike rows for one owner.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteLikeByOwner;

  /**
   * Reusable UPDATE of haveRead across one owner's likes; used by updateLikeReadState.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateLikeReadState;

  /**
   * Reusable DELETE of all MessageFollow rows for one owner.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFollowByOwner;

  /**
   * Reusable UPDATE of haveRead across one owner's follows; used by updateFollowReadState.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateFollowReadState;

  /**
   * Reusable DELETE of one MsgSession row by id; used by deleteSessionById.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  /**
   * Builds each adapter and shared statement up front; createQuery only supplies SQL text, which
   * Room compiles when a statement is first acquired, so nothing here touches the database.
   */
  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind slots 1 to 10 follow the column order in the INSERT text; adding, removing or
    // reordering a column means changing both the list and every slot number after it.
    this.__insertionAdapterOfMessageBundle = new EntityInsertionAdapter<MessageBundle>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a unique column deletes
        // that old row and stores this one, so re-inserting a clashing bundle overwrites rather
        // than throwing.
        return "INSERT OR REPLACE INTO `MessageReview` (`id`,`owner`,`type`,`subType`,`createTime`,`haveRead`,`member`,`reply`,`post`,`review`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBundle value) {
        // A null id binds SQL NULL instead of failing here; the numeric getters that follow are
        // bound directly with no null check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getOwner());
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getSubType());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getHaveRead());
        final String _tmp;
        // Object fields go through the converter first; when it yields null the column stores
        // NULL, and the read paths later pass that null string back to the matching converter.
        _tmp = __messageConverters.memberToString(value.getMember());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        // reply and review are both Review values and share reviewToString, so slots 8 and 10
        // differ only in which getter feeds them; swapping the getters would swap the columns
        // silently.
        _tmp_1 = __messageConverters.reviewToString(value.getReply());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2;
        // The post object is stored in slot 9 as the string from postToString.
        _tmp_2 = __messageConverters.postToString(value.getPost());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __messageConverters.reviewToString(value.getReview());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
      }
    };
    // Slot 1 is filled from getLikeId and slot 3 from getOwnerId even though the columns are named
    // id and owner; keep these pairs together when editing, since the read paths map them back the
    // same way.
    this.__insertionAdapterOfMessageLike = new EntityInsertionAdapter<MessageLike>(__db) {
      @Override
      public String createQuery() {
        // Unlike MessageReview, this table has a targetId column at position 2 and keeps its
        // members as one list column at the end.
        return "INSERT OR REPLACE INTO `MessageLike` (`id`,`targetId`,`owner`,`type`,`subType`,`createTime`,`haveRead`,`post`,`review`,`members`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageLike value) {
        if (value.getLikeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLikeId());
        }
        // targetId is slot 2, which shifts every later slot one place compared with the review
        // adapter.
        stmt.bindLong(2, value.getTargetId());
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getSubType());
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getHaveRead());
        final String _tmp;
        _tmp = __messageConverters.postToString(value.getPost());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __messageConverters.reviewToString(value.getReview());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        final String _tmp_2;
        // The whole members list becomes a single string through MemberListConverter and lands in
        // slot 10.
        _tmp_2 = __memberListConverter.memberListToString(value.getMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
      }
    };
    // Eight-column insert for follow rows; slot numbering matches the column list in createQuery.
    this.__insertionAdapterOfFollowMessageData = new EntityInsertionAdapter<FollowMessageData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MessageFollow` (`id`,`owner`,`fromUserId`,`type`,`subType`,`createTime`,`haveRead`,`member`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowMessageData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getOwner());
        // fromUserId sits in slot 3; getFollowsFromUser filters on this column.
        stmt.bindLong(3, value.getFromUserId());
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getSubType());
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getHaveRead());
        final String _tmp;
        // The single member object of a follow is stored in slot 8 via memberToString.
        _tmp = __messageConverters.memberToString(value.getMember());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    // Insert adapter for sessions; with REPLACE this is also the update path for an existing
    // session, which is why the public method is an upsert.
    this.__insertionAdapterOfMessageItem = new EntityInsertionAdapter<MessageItem>(__db) {
      @Override
      public String createQuery() {
        // Columns here are snake_case, and the read paths look them up by these exact names, so a
        // rename must change both sides.
        return "INSERT OR REPLACE INTO `MsgSession` (`id`,`owner`,`target_id`,`session_type`,`session_id`,`msg_id`,`local_id`,`time`,`is_official`,`unread_cnt`,`session`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Slots 2 to 10 are all bound as longs, including session_type, is_official and
        // unread_cnt.
        stmt.bindLong(2, value.getOwner());
        stmt.bindLong(3, value.getTargetId());
        stmt.bindLong(4, value.getSessionType());
        stmt.bindLong(5, value.getSessionId());
        stmt.bindLong(6, value.getMsgId());
        stmt.bindLong(7, value.getLocalId());
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getIsOfficial());
        stmt.bindLong(10, value.getUnreadCnt());
        final String _tmp;
        // The nested session object is stored in slot 11 as the string from sessionToString.
        _tmp = __messageConverters.sessionToString(value.getSession());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
      }
    };
    // Only the id is bound for a delete; a null id binds NULL, and since id = NULL is never true
    // in SQL such a call removes nothing.
    this.__deletionAdapterOfMessageLike = new EntityDeletionOrUpdateAdapter<MessageLike>(__db) {
      @Override
      public String createQuery() {
        // Exactly one placeholder, so bind only uses slot 1.
        return "DELETE FROM `MessageLike` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageLike value) {
        if (value.getLikeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLikeId());
        }
      }
    };
    // Same single-slot delete for review rows, keyed on the bundle's id.
    this.__deletionAdapterOfMessageBundle = new EntityDeletionOrUpdateAdapter<MessageBundle>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MessageReview` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBundle value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Same single-slot delete for follow rows, keyed on the follow's id.
    this.__deletionAdapterOfFollowMessageData = new EntityDeletionOrUpdateAdapter<FollowMessageData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MessageFollow` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowMessageData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // The id is bound twice, in slot 1 for SET and slot 11 for WHERE, both from getId, so this
    // path never changes a row's id; a bundle whose id is not stored updates nothing and creates
    // no row.
    this.__updateAdapterOfMessageBundle = new EntityDeletionOrUpdateAdapter<MessageBundle>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE applies when the new values would clash with another row on a unique column:
        // that other row is deleted so this update can proceed.
        return "UPDATE OR REPLACE `MessageReview` SET `id` = ?,`owner` = ?,`type` = ?,`subType` = ?,`createTime` = ?,`haveRead` = ?,`member` = ?,`reply` = ?,`post` = ?,`review` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageBundle value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getOwner());
        stmt.bindLong(3, value.getType());
        stmt.bindLong(4, value.getSubType());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getHaveRead());
        final String _tmp;
        _tmp = __messageConverters.memberToString(value.getMember());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __messageConverters.reviewToString(value.getReply());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __messageConverters.postToString(value.getPost());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __messageConverters.reviewToString(value.getReview());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        // Slot 11 is the WHERE key; it must be the same id as slot 1 or the update would move a
        // row onto another key.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    // Like update: slot 1 and slot 11 both come from getLikeId, keeping the key fixed while the
    // other nine columns are rewritten.
    this.__updateAdapterOfMessageLike = new EntityDeletionOrUpdateAdapter<MessageLike>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `MessageLike` SET `id` = ?,`targetId` = ?,`owner` = ?,`type` = ?,`subType` = ?,`createTime` = ?,`haveRead` = ?,`post` = ?,`review` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageLike value) {
        if (value.getLikeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLikeId());
        }
        stmt.bindLong(2, value.getTargetId());
        stmt.bindLong(3, value.getOwnerId());
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getSubType());
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getHaveRead());
        final String _tmp;
        _tmp = __messageConverters.postToString(value.getPost());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __messageConverters.reviewToString(value.getReview());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __memberListConverter.memberListToString(value.getMembers());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        // WHERE key for the like update, bound from the like id.
        if (value.getLikeId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLikeId());
        }
      }
    };
    // Follow update with nine slots: eight SET values then the id again for WHERE.
    this.__updateAdapterOfFollowMessageData = new EntityDeletionOrUpdateAdapter<FollowMessageData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `MessageFollow` SET `id` = ?,`owner` = ?,`fromUserId` = ?,`type` = ?,`subType` = ?,`createTime` = ?,`haveRead` = ?,`member` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FollowMessageData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getOwner());
        stmt.bindLong(3, value.getFromUserId());
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getSubType());
        stmt.bindLong(6, value.getCreateTime());
        stmt.bindLong(7, value.getHaveRead());
        final String _tmp;
        _tmp = __messageConverters.memberToString(value.getMember());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // Slot 9 is the WHERE key; a null id binds NULL and matches no row.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    // Removes every review row for one owner in a single statement; placeholder 1 is the owner id.
    this.__preparedStmtOfDeleteReviewByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageReview WHERE owner=?;";
        return _query;
      }
    };
    // Placeholder 1 is the new haveRead value and placeholder 2 the owner, which is the order the
    // read-state methods bind them in.
    this.__preparedStmtOfUpdateReviewReadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageReview SET haveRead=? WHERE owner=?;";
        return _query;
      }
    };
    // Touches only unread rows for a target, and across every owner, since the WHERE clause has no
    // owner term; placeholder 1 is the members string, 2 the target id.
    this.__preparedStmtOfUpdateLikeMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageLike SET members=? WHERE targetId=? AND haveRead == 0;";
        return _query;
      }
    };
    // Removes all like rows for one owner; placeholder 1 is the owner id.
    this.__preparedStmtOfDeleteLikeByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageLike WHERE owner=?;";
        return _query;
      }
    };
    // Marks one owner's likes with the given haveRead value; value first, owner second.
    this.__preparedStmtOfUpdateLikeReadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageLike SET haveRead=? WHERE owner=?;";
        return _query;
      }
    };
    // Removes all follow rows for one owner; placeholder 1 is the owner id.
    this.__preparedStmtOfDeleteFollowByOwner = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MessageFollow WHERE owner=?;";
        return _query;
      }
    };
    // Marks one owner's follows with the given haveRead value; value first, owner second.
    this.__preparedStmtOfUpdateFollowReadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MessageFollow SET haveRead=? WHERE owner=?;";
        return _query;
      }
    };
    // Deletes the session whose id equals placeholder 1; at most the matching rows for that one id
    // are affected.
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MsgSession WHERE id=? ;";
        return _query;
      }
    };
  }

  /**
   * Stores one review with REPLACE semantics; the insert runs in its own transaction, so a failure
   * leaves no partial row and endTransaction always runs.
   */
  @Override
  public void insertReview(final MessageBundle bundle) {
    // Room throws here when a coroutine-based transaction is open on the database but this thread
    // is not inside a transaction, so blocking calls cannot slip past it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageBundle.insert(bundle);
      // This only marks success; the commit happens in endTransaction, and an exception that skips
      // this line makes endTransaction roll the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets haveRead on every review of one owner; for example ownerId 7 and haveRead 1 marks all of
   * owner 7's reviews as read, and the number of rows changed is discarded.
   */
  @Override
  public void updateReviewReadState(final long ownerId, final int haveRead) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if another caller already
    // holds it, so the release in finally is what lets later calls reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReviewReadState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, haveRead);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ownerId);
    // Arguments are bound before the transaction starts; only execution happens inside it, so a
    // bind failure never opens a transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReviewReadState.release(_stmt);
    }
  }

  /**
   * Deletes one session by id and returns how many rows went: 0 when no row has that id, and also
   * 0 for a null id because the WHERE clause then compares with NULL.
   */
  @Override
  public int deleteSessionById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count, which is kept so it can be returned
      // after the commit flag is set.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSession.release(_stmt);
    }
  }

  /**
   * Wraps the interface's default body in one transaction, so every statement it issues through
   * this DAO commits or rolls back as a unit; the inner methods' own begin/end calls nest inside
   * this one.
   */
  @Override
  public void updateLikeWithMember(final MessageLike like, final Member member) {
    __db.beginTransaction();
    try {
      MessageDao.DefaultImpls.updateLikeWithMember(MessageDaoImpl.this, like, member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores one like with REPLACE semantics inside its own transaction.
   */
  @Override
  public void insertLike(final MessageLike like) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageLike.insert(like);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores one follow with REPLACE semantics inside its own transaction.
   */
  @Override
  public void insertFollow(final FollowMessageData follow) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFollowMessageData.insert(follow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the default saveFollow body under one transaction; if it throws, nothing it wrote through
   * nested DAO calls is kept.
   */
  @Override
  public void saveFollow(final FollowMessageData data) {
    __db.beginTransaction();
    try {
      MessageDao.DefaultImpls.saveFollow(MessageDaoImpl.this, data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or overwrites a session row; a row that clashes on a unique column is replaced
   * wholesale, including its unread_cnt and session string.
   */
  @Override
  public void upsertSession(final MessageItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates straight to the default body without opening a transaction here, so whatever that
   * body does is not grouped into a single commit by this method.
   */
  @Override
  public void saveGeneric(final Object obj) {
    MessageDao.DefaultImpls.saveGeneric(MessageDaoImpl.this, obj);
  }

  /**
   * Deletes the stored like with the same id; handle returns the number of rows removed, which
   * this method drops.
   */
  @Override
  public void deleteLike(final MessageLike like) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessageLike.handle(like);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the stored review with the same id in its own transaction; the count of removed rows
   * is not returned.
   */
  @Override
  public void deleteReview(final MessageBundle bundle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessageBundle.handle(bundle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the stored follow with the same id in its own transaction; the count of removed rows
   * is not returned.
   */
  @Override
  public void deleteFollow(final FollowMessageData follow) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFollowMessageData.handle(follow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored review with the same id; if no row has that id nothing changes and no row
   * is added, unlike insertReview.
   */
  @Override
  public void updateReview(final MessageBundle bundle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageBundle.handle(bundle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored like with the same id; a like that is not stored yet is left unsaved.
   */
  @Override
  public void updateLike(final MessageLike like) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageLike.handle(like);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored follow with the same id; a follow that is not stored yet is left unsaved.
   */
  @Override
  public void updateFollow(final FollowMessageData follow) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFollowMessageData.handle(follow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets haveRead to read on all likes of one owner; value goes in slot 1 and owner in slot 2,
   * matching the shared statement's placeholders.
   */
  @Override
  public void updateLikeReadState(final long ownerId, final int read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeReadState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, read);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ownerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikeReadState.release(_stmt);
    }
  }

  /**
   * Sets haveRead to read on all follows of one owner, using the same value-then-owner binding
   * order as the other read-state methods.
   */
  @Override
  public void updateFollowReadState(final long ownerId, final int read) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFollowReadState.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, read);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ownerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFollowReadState.release(_stmt);
    }
  }

  /**
   * Returns one page of an owner's reviews older than time; passing the createTime of the last row
   * received fetches the next page.
   */
  @Override
  public List<MessageBundle> getReviewsBefore(final long ownerId, final long time) {
    // The strict createTime<? drops a row stamped exactly at time; for example with time 1000 the
    // rows at 999 or earlier come back, newest first, at most 50 of them.
    final String _sql = "SELECT * FROM MessageReview WHERE createTime<? AND owner=? ORDER BY createTime DESC LIMIT 50;";
    // Takes a pooled query object sized for two arguments; placeholder 1 is time and placeholder 2
    // is the owner, as bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory and null means no cancellation signal, so
    // the cursor stays backed by the database until closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table does not matter here, but a missing
      // or renamed column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      // getCount presizes the list and makes the cursor count all matching rows up front.
      final List<MessageBundle> _result = new ArrayList<MessageBundle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageBundle _item;
        final String _tmpId;
        // A NULL id column comes back as a null string, while the numeric getters below read NULL
        // as 0 on Android's SQLite cursor.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Member _tmpMember;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMember);
        // The stored string, possibly null, is handed to the converter, which rebuilds the member
        // object.
        _tmpMember = __messageConverters.stringToMember(_tmp);
        final Review _tmpReply;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReply);
        _tmpReply = __messageConverters.stringToReview(_tmp_1);
        final Post _tmpPost;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPost);
        _tmpPost = __messageConverters.stringToPost(_tmp_2);
        final Review _tmpReview;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfReview);
        _tmpReview = __messageConverters.stringToReview(_tmp_3);
        // Constructor arguments follow the same field order the insert adapter binds, so the
        // bundle read back matches what was written.
        _item = new MessageBundle(_tmpId,_tmpOwner,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpMember,_tmpReply,_tmpPost,_tmpReview);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the pooled statement runs even when mapping throws, so
      // neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of an owner's likes older than time, newest first; pages are smaller here
   * than for reviews.
   */
  @Override
  public List<MessageLike> getLikesBefore(final long ownerId, final long time) {
    // Same strict createTime<? paging as reviews but with LIMIT 20, so a caller loading 50 likes
    // needs three calls.
    final String _sql = "SELECT * FROM MessageLike WHERE createTime<? AND owner=? ORDER BY createTime DESC LIMIT 20;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      // The owner column is read into the ownerId slot of MessageLike, mirroring how the insert
      // adapter binds getOwnerId.
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final List<MessageLike> _result = new ArrayList<MessageLike>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageLike _item;
        final String _tmpLikeId;
        _tmpLikeId = _cursor.getString(_cursorIndexOfId);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final long _tmpOwnerId;
        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Post _tmpPost;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPost);
        _tmpPost = __messageConverters.stringToPost(_tmp);
        final Review _tmpReview;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReview);
        _tmpReview = __messageConverters.stringToReview(_tmp_1);
        final List<Member> _tmpMembers;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMembers);
        // The members string is turned back into a list with the same converter that stored it.
        _tmpMembers = __memberListConverter.stringToMemberList(_tmp_2);
        // Argument order mirrors the ten columns of the insert, with the like id first and the
        // members list last.
        _item = new MessageLike(_tmpLikeId,_tmpTargetId,_tmpOwnerId,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpPost,_tmpReview,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of an owner's follows older than time, newest first, at most 20 rows.
   */
  @Override
  public List<FollowMessageData> getFollowsBefore(final long ownerId, final long time) {
    // Placeholder 1 is time and 2 is owner, matching the bind order right below.
    final String _sql = "SELECT * FROM MessageFollow WHERE createTime<? AND owner=? ORDER BY createTime DESC LIMIT 20;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final List<FollowMessageData> _result = new ArrayList<FollowMessageData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FollowMessageData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final long _tmpFromUserId;
        _tmpFromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Member _tmpMember;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMember);
        _tmpMember = __messageConverters.stringToMember(_tmp);
        // Eight arguments in column order, ending with the member rebuilt from its stored string.
        _item = new FollowMessageData(_tmpId,_tmpOwner,_tmpFromUserId,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpMember);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes json into members on every unread like for targetId, across all owners, and returns how
   * many rows changed; for example three unread likes and one read like on target 42 give 3, and a
   * null json stores NULL.
   */
  @Override
  public int updateLikeMembers(final String json, final long targetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeMembers.acquire();
    int _argIndex = 1;
    if (json == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, json);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, targetId);
    // The count is taken inside the transaction and returned only after success is marked, so a
    // failed write throws instead of returning a number.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikeMembers.release(_stmt);
    }
  }

  /**
   * Lists an owner's unread likes for one target; haveRead must be exactly 0 to match.
   */
  @Override
  public List<MessageLike> getUnreadLikesForTarget(final long ownerId, final long targetId) {
    // No ORDER BY or LIMIT, so every unread match is returned in whatever order SQLite yields.
    final String _sql = "SELECT * FROM MessageLike WHERE targetId=? AND owner=? AND haveRead == 0;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 is targetId and 2 is owner, so the arguments bind in the reverse of the
    // method's parameter order.
    _statement.bindLong(_argIndex, targetId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final List<MessageLike> _result = new ArrayList<MessageLike>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageLike _item;
        final String _tmpLikeId;
        _tmpLikeId = _cursor.getString(_cursorIndexOfId);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final long _tmpOwnerId;
        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Post _tmpPost;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPost);
        _tmpPost = __messageConverters.stringToPost(_tmp);
        final Review _tmpReview;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReview);
        _tmpReview = __messageConverters.stringToReview(_tmp_1);
        final List<Member> _tmpMembers;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMembers);
        // The members list is rebuilt per row from its own string, so each like in the result
        // carries an independent list.
        _tmpMembers = __memberListConverter.stringToMemberList(_tmp_2);
        _item = new MessageLike(_tmpLikeId,_tmpTargetId,_tmpOwnerId,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpPost,_tmpReview,_tmpMembers);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists follow rows sent by one user; the filter is only fromUserId, so rows of every owner are
   * included, unordered and unbounded.
   */
  @Override
  public List<FollowMessageData> getFollowsFromUser(final long userId) {
    final String _sql = "SELECT * FROM MessageFollow WHERE fromUserId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
      final List<FollowMessageData> _result = new ArrayList<FollowMessageData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FollowMessageData _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final long _tmpFromUserId;
        _tmpFromUserId = _cursor.getLong(_cursorIndexOfFromUserId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Member _tmpMember;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMember);
        // Each row's member string is converted back separately.
        _tmpMember = __messageConverters.stringToMember(_tmp);
        _item = new FollowMessageData(_tmpId,_tmpOwner,_tmpFromUserId,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpMember);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * First page of an owner's sessions: the 50 with the highest time values, newest first; later
   * pages come from getSessionsBefore.
   */
  @Override
  public List<MessageItem> getRecentSessions(final long ownerId) {
    final String _sql = "SELECT * FROM MsgSession WHERE owner=? ORDER BY time DESC LIMIT 50;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // Reads run without an explicit transaction; the assertion still blocks this call from inside
    // an open coroutine transaction on another thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "session_type");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_official");
      final int _cursorIndexOfUnreadCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_cnt");
      // session holds the nested MessageSession as a string and is converted back after the scalar
      // columns.
      final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
      final List<MessageItem> _result = new ArrayList<MessageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageItem _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final int _tmpSessionType;
        _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpIsOfficial;
        _tmpIsOfficial = _cursor.getInt(_cursorIndexOfIsOfficial);
        final int _tmpUnreadCnt;
        _tmpUnreadCnt = _cursor.getInt(_cursorIndexOfUnreadCnt);
        final MessageSession _tmpSession;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSession);
        _tmpSession = __messageConverters.stringToSession(_tmp);
        // Eleven arguments in column order, from id through the rebuilt session object.
        _item = new MessageItem(_tmpId,_tmpOwner,_tmpTargetId,_tmpSessionType,_tmpSessionId,_tmpMsgId,_tmpLocalId,_tmpTime,_tmpIsOfficial,_tmpUnreadCnt,_tmpSession);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Next page of an owner's sessions with time strictly below the bound, newest first, at most 50;
   * for example passing the time of the 50th session from getRecentSessions continues the list.
   */
  @Override
  public List<MessageItem> getSessionsBefore(final long ownerId, final long time) {
    final String _sql = "SELECT * FROM MsgSession WHERE owner=? AND time<? ORDER BY time DESC LIMIT 50;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Here owner is placeholder 1 and time placeholder 2, the reverse of the review and like
    // paging queries, matching the WHERE order in this SQL.
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "session_type");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_official");
      final int _cursorIndexOfUnreadCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_cnt");
      final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
      final List<MessageItem> _result = new ArrayList<MessageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageItem _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final int _tmpSessionType;
        _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpIsOfficial;
        _tmpIsOfficial = _cursor.getInt(_cursorIndexOfIsOfficial);
        final int _tmpUnreadCnt;
        _tmpUnreadCnt = _cursor.getInt(_cursorIndexOfUnreadCnt);
        final MessageSession _tmpSession;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSession);
        _tmpSession = __messageConverters.stringToSession(_tmp);
        _item = new MessageItem(_tmpId,_tmpOwner,_tmpTargetId,_tmpSessionType,_tmpSessionId,_tmpMsgId,_tmpLocalId,_tmpTime,_tmpIsOfficial,_tmpUnreadCnt,_tmpSession);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts an owner's unread reviews; COUNT(*) with no GROUP BY always yields one row, so the 0L
   * branch only guards an empty cursor, and an owner with none gets 0 from the count itself.
   */
  @Override
  public long countUnreadReviews(final long ownerId) {
    final String _sql = "SELECT COUNT(*) FROM MessageReview WHERE haveRead=0 AND owner=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // moveToFirst positions on the single aggregate row; column 0 is the count.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts an owner's likes whose haveRead is 0; for example two unread and five read likes give
   * 2.
   */
  @Override
  public long countUnreadLikes(final long ownerId) {
    final String _sql = "SELECT COUNT(*) FROM MessageLike WHERE haveRead=0 AND owner=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts an owner's follows whose haveRead is 0 with the same single-row aggregate read.
   */
  @Override
  public long countUnreadFollows(final long ownerId) {
    final String _sql = "SELECT COUNT(*) FROM MessageFollow WHERE haveRead=0 AND owner=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest positive msg_id among an owner's sessions; zero and negative ids are
   * excluded by msg_id >0, so ids 0, 15 and 9 give 15.
   */
  @Override
  public long getMaxMsgId(final long ownerId) {
    final String _sql = "SELECT Max(msg_id) FROM MsgSession WHERE owner=? AND msg_id >0;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // With no matching row MAX still returns one row holding NULL, which getLong reads as 0, so
      // a result of 0 means the owner has no session with a positive msg_id.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the owner's session for a target or null; targetId binds to placeholder 1 and owner to
   * 2, following the parameter order.
   */
  @Override
  public MessageItem getSessionByTarget(final long targetId, final long ownerId) {
    // LIMIT 1 without ORDER BY means that if several sessions share the target and owner, which
    // one comes back is not fixed.
    final String _sql = "SELECT * From MsgSession where target_id=? AND owner=? LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, targetId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "session_type");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_official");
      final int _cursorIndexOfUnreadCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_cnt");
      final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
      final MessageItem _result;
      // Only the first row is mapped; the column lookups above run even when there is no row.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final int _tmpSessionType;
        _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpIsOfficial;
        _tmpIsOfficial = _cursor.getInt(_cursorIndexOfIsOfficial);
        final int _tmpUnreadCnt;
        _tmpUnreadCnt = _cursor.getInt(_cursorIndexOfUnreadCnt);
        final MessageSession _tmpSession;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSession);
        _tmpSession = __messageConverters.stringToSession(_tmp);
        _result = new MessageItem(_tmpId,_tmpOwner,_tmpTargetId,_tmpSessionType,_tmpSessionId,_tmpMsgId,_tmpLocalId,_tmpTime,_tmpIsOfficial,_tmpUnreadCnt,_tmpSession);
      } else {
        // No matching session gives null rather than an empty object, so callers must check before
        // use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds up unread_cnt over all of an owner's sessions; for example counts 2, 0 and 5 give 7.
   */
  @Override
  public int getUnreadSessionCount(final long ownerId) {
    // With no rows for the owner SUM returns NULL rather than 0, and the cursor reads that NULL as
    // 0.
    final String _sql = "SELECT SUM(unread_cnt) FROM MsgSession WHERE owner=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The sum is read as an int through getInt.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every session of an owner with no ordering or limit, unlike the two paging queries.
   */
  @Override
  public List<MessageItem> getAllSessions(final long ownerId) {
    final String _sql = "SELECT * FROM MsgSession WHERE owner=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "session_type");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_official");
      final int _cursorIndexOfUnreadCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_cnt");
      final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
      // The list is sized to the full row count, which here is every session the owner has.
      final List<MessageItem> _result = new ArrayList<MessageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageItem _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpOwner;
        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final int _tmpSessionType;
        _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpIsOfficial;
        _tmpIsOfficial = _cursor.getInt(_cursorIndexOfIsOfficial);
        final int _tmpUnreadCnt;
        _tmpUnreadCnt = _cursor.getInt(_cursorIndexOfUnreadCnt);
        final MessageSession _tmpSession;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSession);
        _tmpSession = __messageConverters.stringToSession(_tmp);
        _item = new MessageItem(_tmpId,_tmpOwner,_tmpTargetId,_tmpSessionType,_tmpSessionId,_tmpMsgId,_tmpLocalId,_tmpTime,_tmpIsOfficial,_tmpUnreadCnt,_tmpSession);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one like by id for an owner and returns a list with zero or one element because of
   * LIMIT 1.
   */
  @Override
  public List<MessageLike> getLike(final long ownerId, final String likeId) {
    final String _sql = "SELECT * FROM MessageLike WHERE id=? AND owner=? LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null likeId binds NULL, and id=NULL never matches, so the result is then an empty list.
    if (likeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, likeId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfHaveRead = CursorUtil.getColumnIndexOrThrow(_cursor, "haveRead");
      final int _cursorIndexOfPost = CursorUtil.getColumnIndexOrThrow(_cursor, "post");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndexOrThrow(_cursor, "review");
      final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final List<MessageLike> _result = new ArrayList<MessageLike>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageLike _item;
        final String _tmpLikeId;
        _tmpLikeId = _cursor.getString(_cursorIndexOfId);
        final long _tmpTargetId;
        _tmpTargetId = _cursor.getLong(_cursorIndexOfTargetId);
        final long _tmpOwnerId;
        _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpHaveRead;
        _tmpHaveRead = _cursor.getInt(_cursorIndexOfHaveRead);
        final Post _tmpPost;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPost);
        _tmpPost = __messageConverters.stringToPost(_tmp);
        final Review _tmpReview;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfReview);
        _tmpReview = __messageConverters.stringToReview(_tmp_1);
        final List<Member> _tmpMembers;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMembers);
        _tmpMembers = __memberListConverter.stringToMemberList(_tmp_2);
        _item = new MessageLike(_tmpLikeId,_tmpTargetId,_tmpOwnerId,_tmpType,_tmpSubType,_tmpCreateTime,_tmpHaveRead,_tmpPost,_tmpReview,_tmpMembers);
        // At most one row reaches this add, so the list never grows past one element.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
