/*
 * Keeps chat messages in a SQLite table of their own, opened on first use. Each row holds the
 * whole message as JSON, plus columns used to find it and order it. All writes go through write,
 * which replaces a row with the same session key and msg_id. Saving a pending or answered message
 * first deletes the row it supersedes, because its msg_id may change. Reads return one page of at
 * most PAGE_SIZE rows, oldest first.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.garnenix.us.maga.storage.AppDatabase
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.MessageSession
import kotlinx.coroutines.withContext

/**
 * The chat messages kept on the device, one row per message, grouped by session key
 * (MessageSession.getMsgPrimaryKey of the owner and the other member). A message waiting for the
 * server carries a negative msgId and its localId; the server's answer replaces that row.
 */
object MessageDbHelper {

    /**
     * Rows per page, as many as one server page of the chat screen.
     */
    private const val PAGE_SIZE = 40

    private const val TABLE = "ChatMessage"

    /**
     * The database opens only when it is first touched, through the application context from
     * AppContext.
     */
    private val helper by lazy { ChatOpenHelper(AppContext.get()) }

    /**
     * The primary key (session_key, msg_id) lets the same server id appear in different sessions
     * but only once within one.
     */
    private class ChatOpenHelper(context: Context) : SQLiteOpenHelper(context, "maga_chat.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `$TABLE` (`owner` INTEGER NOT NULL, `session_key` TEXT NOT NULL, " +
                    "`msg_id` INTEGER NOT NULL, `local_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, " +
                    "`message` TEXT NOT NULL, PRIMARY KEY(`session_key`, `msg_id`))"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    /**
     * The key of the session that message belongs to, seen from owner.
     */
    private fun keyOf(message: ChatMessage, owner: Long): String {
        // Whichever side owner is on, the other member is picked: for owner 7, a message 7→9 and a
        // message 9→7 both give 9 and so the same key.
        val other = if (message.fromUser == owner) message.toUser else message.fromUser
        return MessageSession.getMsgPrimaryKey(owner, other)
    }

    private fun write(message: ChatMessage, key: String, owner: Long) {
        val values = ContentValues().apply {
            put("owner", owner)
            put("session_key", key)
            put("msg_id", message.msgId)
            put("local_id", message.localId)
            put("time", message.time)
            // The whole message is stored as JSON; the other columns serve only for lookup,
            // ordering and replacement.
            put("message", JsonUtil.toJson(message))
        }
        // CONFLICT_REPLACE makes a second write with the same session key and msg_id overwrite the
        // earlier row instead of failing.
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Rows of one query, oldest first.
     */
    private fun read(selection: String, args: Array<String>): MutableList<ChatMessage> {
        val list = mutableListOf<ChatMessage>()
        // The query takes the newest rows first, by time and then msg_id, and stops after
        // PAGE_SIZE of them.
        helper.readableDatabase.query(
            TABLE, arrayOf("message"), selection, args, null, null, "time DESC, msg_id DESC", PAGE_SIZE.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Each row is put at index 0, which reverses the newest-first cursor: rows read at
                // times 5, 4, 3 end as [3, 4, 5].
                list.add(0, JsonUtil.fromJson(cursor.getString(0), ChatMessage::class.java))
            }
        }
        return list
    }

    /**
     * A message received for owner.
     */
    fun insertChatMessage(message: ChatMessage, fromUser: Long, owner: Long) {
        // The session key is built from fromUser, the sender, and not from the message's own
        // fields.
        write(message, MessageSession.getMsgPrimaryKey(owner, fromUser), owner)
    }

    /**
     * Messages of the session with other, as the server sent them.
     */
    fun saveMessages(messages: List<ChatMessage>, other: Long, owner: Long) {
        val key = MessageSession.getMsgPrimaryKey(owner, other)
        val db = helper.writableDatabase
        // One transaction commits the whole page together; if any write throws, endTransaction
        // runs without success and none of it is kept.
        db.beginTransaction()
        try {
            messages.forEach { write(it, key, owner) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A message sent by owner (sent, or failed and waiting): it replaces the row of localId.
     */
    fun saveLocalChatMessage(message: ChatMessage, sessionId: Long, owner: Long, localId: Long) {
        val key = keyOf(message, owner)
        // sessionId is set before write so that the stored JSON carries it.
        message.sessionId = sessionId
        // The row is found by local_id and deleted first, because the new msg_id may differ from
        // the stored one, and the conflict replace alone would then leave the old row behind.
        helper.writableDatabase.delete(TABLE, "session_key=? AND local_id=?", arrayOf(key, localId.toString()))
        write(message, key, owner)
    }

    /**
     * The server answered a message stored under msgId (or localId): the row takes the answer.
     */
    fun sendUpdateChatMessage(msgId: Long, message: ChatMessage, sessionId: Long, owner: Long, localId: Long) {
        val key = keyOf(message, owner)
        message.sessionId = sessionId
        // A row matching either the old msgId or the localId is removed, so the answer replaces
        // the row however it was stored.
        helper.writableDatabase.delete(
            TABLE, "session_key=? AND (msg_id=? OR local_id=?)", arrayOf(key, msgId.toString(), localId.toString())
        )
        write(message, key, owner)
    }

    /**
     * The newest page of the session with this key.
     */
    fun queryLocalMessages(key: String): MutableList<ChatMessage> = read("session_key=?", arrayOf(key))

    /**
     * The page of the session older than message.
     */
    fun queryLocalMessagesMore(session: MessageItem, message: ChatMessage): MutableList<ChatMessage> =
        read("session_key=? AND time<?", arrayOf(session.id, message.time.toString()))

    /**
     * The largest server id stored for the session, 0 when none.
     */
    fun queryMaxMsgId(session: MessageItem): Long {
        // msg_id>0 leaves out pending rows; with no matching row, MAX still yields one row holding
        // NULL, which getLong reads as 0.
        helper.readableDatabase.rawQuery(
            "SELECT MAX(msg_id) FROM `$TABLE` WHERE session_key=? AND msg_id>0", arrayOf(session.id)
        ).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        }
    }

    fun deleteLocal(message: ChatMessage) {
        // The match uses msg_id and local_id only, across all sessions, with no session key.
        helper.writableDatabase.delete(
            TABLE, "msg_id=? AND local_id=?", arrayOf(message.msgId.toString(), message.localId.toString())
        )
    }

    /**
     * All messages of the session.
     */
    fun removeLocalSession(session: MessageItem) {
        helper.writableDatabase.delete(TABLE, "session_key=?", arrayOf(session.id))
    }

    /**
     * The follow notices that relationId sent to owner.
     */
    suspend fun clearFollowMessages(owner: Long, relationId: Long) {
        // Runs on the app database's message dispatcher; follows from relationId are narrowed to
        // this owner before each is deleted.
        withContext(AppDatabase.getMessageDispatcher()) {
            val dao = AppDatabase.getInstance().getSecondDao()
            dao.getFollowsFromUser(relationId).filter { it.owner == owner }.forEach { dao.deleteFollow(it) }
        }
    }
}
