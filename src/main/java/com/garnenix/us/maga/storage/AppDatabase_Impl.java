/*
 * Defines a Room database of nine tables, with the code that creates, checks, drops and empties
 * them. createOpenHelper gives Room a delegate: createAllTables writes the schema and an identity
 * hash into room_master_table, and onValidateSchema reads each table back and compares it with the
 * expected columns and indices. Each DAO getter builds its DAO on the first call and passes it
 * this database, so every DAO shares one open helper and one change tracker. clearAllTables
 * deletes every row in one transaction, then checkpoints and compacts the file. The table names in
 * the tracker and in the create, drop, validate and clear steps are separate literal lists, so a
 * schema change has to touch all five.
 */
package com.garnenix.us.maga.storage;

import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import unnamed.FeedDao;
import unnamed.FeedDaoImpl;
import unnamed.ItemStore;
import unnamed.MessageDao;
import unnamed.MessageDaoImpl;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.SearchHistoryDaoImpl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;
import unnamed.UploadTaskDao;
import unnamed.UploadTaskDaoImpl;

/**
 * Room database implementation for nine tables. It hands out the four DAOs lazily and builds the
 * open helper whose create, validate and open hooks all follow the schema set down in createOpenHelper.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the ItemStore built by getFirstDao and stays null until that first call. The field is
     * volatile so that the unlocked null check in the getter sees a fully built instance once
     * another thread has set it.
     */
    public volatile ItemStore searchHistoryDao;
    /**
     * Set once by getSecondDao. It is volatile for the same unlocked read as the other DAO fields.
     */
    public volatile MessageDao messageDao;
    /**
     * Set once by getThirdDao. It is volatile for the same unlocked read as the other DAO fields.
     */
    public volatile FeedDao feedDao;
    /**
     * Set once by getFourthDao. It is volatile for the same unlocked read as the other DAO fields.
     */
    public volatile UploadTaskDao uploadTaskDao;

    /**
     * Uses double-checked locking. Once the field is set, the first read returns without locking.
     * The second check inside synchronized(this) means two threads racing on the first call still
     * create only one SearchHistoryDaoImpl. All four getters lock on this same object, so first
     * calls to different getters briefly wait for each other.
     */
    @Override
    public ItemStore getFirstDao() {
        if (this.searchHistoryDao != null) {
            return searchHistoryDao;
        } else {
            synchronized(this) {
                if(searchHistoryDao == null) {
                    // The impl is handed this database, so every query it runs goes through the
                    // same open helper and invalidation tracker as the other DAOs.
                    searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return searchHistoryDao;
            }
        }
    }

    /**
     * Follows the same double-checked pattern as getFirstDao, creating a single MessageDaoImpl
     * bound to this database.
     */
    @Override
    public MessageDao getSecondDao() {
        if (this.messageDao != null) {
            return messageDao;
        } else {
            synchronized(this) {
                if(messageDao == null) {
                    messageDao = new MessageDaoImpl(this);
                }
                return messageDao;
            }
        }
    }

    /**
     * Follows the same double-checked pattern as getFirstDao, creating a single FeedDaoImpl bound
     * to this database.
     */
    @Override
    public FeedDao getThirdDao() {
        if (this.feedDao != null) {
            return feedDao;
        } else {
            synchronized(this) {
                if(feedDao == null) {
                    feedDao = new FeedDaoImpl(this);
                }
                return feedDao;
            }
        }
    }

    /**
     * Follows the same double-checked pattern as getFirstDao, creating a single UploadTaskDaoImpl
     * bound to this database.
     */
    @Override
    public UploadTaskDao getFourthDao() {
        if (this.uploadTaskDao != null) {
            return uploadTaskDao;
        } else {
            synchronized(this) {
                if(uploadTaskDao == null) {
                    uploadTaskDao = new UploadTaskDaoImpl(this);
                }
                return uploadTaskDao;
            }
        }
    }

    /**
     * Builds the change tracker over every table the schema creates. The names here must match the
     * CREATE TABLE statements in createOpenHelper; a table left off this list would never report changes to
     * observers.
     */
    @Override
    public androidx.room.InvalidationTracker createInvalidationTracker() {
        // Both maps stay empty because the schema declares no FTS tables with shadow tables and no
        // views. A view would need its base tables listed in the second map before its changes
        // could be tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The nine names follow the order of the CREATE TABLE statements. The order does not
        // matter to the tracker, but each name must be spelled exactly as in the schema.
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "UploadTask","Feed","TopicHistory","MessageReview","MessageLike","MessageFollow","HistoryPost","SearchHistory","MsgSession");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // The 1 passed to the delegate is the schema version that RoomOpenHelper compares with the
        // file's version to choose between the create, migrate and open paths. The first hash
        // passed after the delegate must equal the value inserted into room_master_table in
        // createAllTables, or a freshly created file would fail the identity check on its next
        // open.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Creates all tables and records the schema identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Because md5 is the primary key, at most one upload row exists per md5 value.
                // mimeType, path, key and thumb_url are the only nullable columns, and the
                // validation map mirrors them with notNull false.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UploadTask` (`md5` TEXT NOT NULL, `uploadId` INTEGER NOT NULL, `media` INTEGER NOT NULL, `mimeType` TEXT, `path` TEXT, `key` TEXT, `thumb_url` TEXT, `block_index` INTEGER NOT NULL, `bsize` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `rotate` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`md5`))");
                // The primary key pid allows one Feed row per pid, and all five columns reject
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Feed` (`pid` INTEGER NOT NULL, `ctype` INTEGER NOT NULL, `content` TEXT NOT NULL, `position` INTEGER NOT NULL, `tab_index` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TopicHistory` (`tid` INTEGER NOT NULL, `classify` INTEGER NOT NULL, `topic` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`tid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MessageReview` (`id` TEXT NOT NULL, `owner` INTEGER NOT NULL, `type` INTEGER NOT NULL, `subType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `haveRead` INTEGER NOT NULL, `member` TEXT, `reply` TEXT, `post` TEXT, `review` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MessageLike` (`id` TEXT NOT NULL, `targetId` INTEGER NOT NULL, `owner` INTEGER NOT NULL, `type` INTEGER NOT NULL, `subType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `haveRead` INTEGER NOT NULL, `post` TEXT, `review` TEXT, `members` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MessageFollow` (`id` TEXT NOT NULL, `owner` INTEGER NOT NULL, `fromUserId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `subType` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `haveRead` INTEGER NOT NULL, `member` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryPost` (`pid` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`pid`))");
                // cid is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. SQLite assigns cid
                // when a row is inserted with it null, and never hands out a value again even
                // after that row is deleted. That is why validation expects notNull false for cid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`cid` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT NOT NULL, `updateTime` INTEGER NOT NULL)");
                // The unique index means no two SearchHistory rows can share the same content. Its
                // name and uniqueness are checked again in onValidateSchema, so renaming it here
                // alone would fail validation.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SearchHistory_content` ON `SearchHistory` (`content`)");
                // MsgSession is keyed by the text id, and all eleven of its columns reject null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MsgSession` (`id` TEXT NOT NULL, `owner` INTEGER NOT NULL, `target_id` INTEGER NOT NULL, `session_type` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `msg_id` INTEGER NOT NULL, `local_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `is_official` INTEGER NOT NULL, `unread_cnt` INTEGER NOT NULL, `session` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table stores the schema identity hash that RoomOpenHelper checks on
                // later opens. It is created here alongside the app tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps a single row, so running create again
                // overwrites the hash instead of adding a second one.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b42cbdf8161e952478e714b81212ad7')");
            }

            // Drops all tables, then notifies the registered callbacks.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Every table created in createAllTables is dropped here with IF EXISTS, so a partly created
                // database does not make the drop fail. room_master_table is left for the helper
                // to manage.
                db.execSQL("DROP TABLE IF EXISTS `UploadTask`");
                db.execSQL("DROP TABLE IF EXISTS `Feed`");
                db.execSQL("DROP TABLE IF EXISTS `TopicHistory`");
                db.execSQL("DROP TABLE IF EXISTS `MessageReview`");
                db.execSQL("DROP TABLE IF EXISTS `MessageLike`");
                db.execSQL("DROP TABLE IF EXISTS `MessageFollow`");
                db.execSQL("DROP TABLE IF EXISTS `HistoryPost`");
                // Dropping SearchHistory also removes index_SearchHistory_content, so no separate
                // DROP INDEX is needed.
                db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
                db.execSQL("DROP TABLE IF EXISTS `MsgSession`");
                // Callbacks hear of the destructive drop only after all nine tables are gone. A
                // null mCallbacks means none were registered, and the loop is skipped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Notifies the registered callbacks that the database was created.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs each registered callback's onCreate in list order. A null list skips the
                // loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Keeps the opened database, sets up change tracking and notifies the callbacks.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database must be stored before internalInitInvalidationTracker is called and before the callbacks run, so
                // anything they trigger sees this instance.
                mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Nothing runs after a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Delegates entirely to DBUtil.dropFtsSyncTriggers with the raw database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares every table on disk with the expected schema.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each TableInfo.Column takes the column name, the declared type, whether it is
                // NOT NULL, its position in the primary key (0 means not part of it), a default
                // value (null throughout this method) and a final flag. Here md5 has position 1,
                // making it the whole key, and the map is sized to the fourteen columns of the
                // UploadTask CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsUploadTask = new HashMap<String, TableInfo.Column>(14);
                _columnsUploadTask.put("md5", new TableInfo.Column("md5", "TEXT", true, 1, null, 1));
                _columnsUploadTask.put("uploadId", new TableInfo.Column("uploadId", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("media", new TableInfo.Column("media", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, 1));
                _columnsUploadTask.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                _columnsUploadTask.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
                _columnsUploadTask.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
                _columnsUploadTask.put("block_index", new TableInfo.Column("block_index", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("bsize", new TableInfo.Column("bsize", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("rotate", new TableInfo.Column("rotate", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0, null, 1));
                _columnsUploadTask.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                // UploadTask declares no foreign keys or indices, so empty sets are expected. An
                // index present on disk but missing here would make the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUploadTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUploadTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUploadTask = new TableInfo("UploadTask", _columnsUploadTask, _foreignKeysUploadTask, _indicesUploadTask);
                // TableInfo.read builds the same structure from the live table. The check that
                // follows therefore compares the declared schema with what is actually on disk.
                final TableInfo _existingUploadTask = TableInfo.read(db, "UploadTask");
                // Checks stop at the first table that differs. If UploadTask matches but Feed
                // lacks tab_index, the method returns false at Feed, and TopicHistory and every
                // later table are never read.
                if (! _infoUploadTask.equals(_existingUploadTask)) {
                    // The message prints the expected and found structures side by side.
                    // RoomOpenHelper raises an error carrying this text instead of opening the
                    // database.
                    return new RoomOpenHelper.ValidationResult(false, "UploadTask(com.garnenix.us.maga.storage.sqlite.UploadTask).\n"
                            + " Expected:\n" + _infoUploadTask + "\n"
                            + " Found:\n" + _existingUploadTask);
                }
                // Feed expects five columns, all NOT NULL, with pid as primary key position 1.
                // This matches the CREATE statement column for column.
                final HashMap<String, TableInfo.Column> _columnsFeed = new HashMap<String, TableInfo.Column>(5);
                _columnsFeed.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
                _columnsFeed.put("ctype", new TableInfo.Column("ctype", "INTEGER", true, 0, null, 1));
                _columnsFeed.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsFeed.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsFeed.put("tab_index", new TableInfo.Column("tab_index", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeed = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeed = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeed = new TableInfo("Feed", _columnsFeed, _foreignKeysFeed, _indicesFeed);
                final TableInfo _existingFeed = TableInfo.read(db, "Feed");
                if (! _infoFeed.equals(_existingFeed)) {
                    return new RoomOpenHelper.ValidationResult(false, "Feed(com.garnenix.us.maga.storage.sqlite.Feed).\n"
                            + " Expected:\n" + _infoFeed + "\n"
                            + " Found:\n" + _existingFeed);
                }
                // TopicHistory expects tid as the key and three further NOT NULL columns.
                final HashMap<String, TableInfo.Column> _columnsTopicHistory = new HashMap<String, TableInfo.Column>(4);
                _columnsTopicHistory.put("tid", new TableInfo.Column("tid", "INTEGER", true, 1, null, 1));
                _columnsTopicHistory.put("classify", new TableInfo.Column("classify", "INTEGER", true, 0, null, 1));
                _columnsTopicHistory.put("topic", new TableInfo.Column("topic", "TEXT", true, 0, null, 1));
                _columnsTopicHistory.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTopicHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTopicHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTopicHistory = new TableInfo("TopicHistory", _columnsTopicHistory, _foreignKeysTopicHistory, _indicesTopicHistory);
                final TableInfo _existingTopicHistory = TableInfo.read(db, "TopicHistory");
                if (! _infoTopicHistory.equals(_existingTopicHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "TopicHistory(com.garnenix.us.maga.storage.sqlite.TopicHistory).\n"
                            + " Expected:\n" + _infoTopicHistory + "\n"
                            + " Found:\n" + _existingTopicHistory);
                }
                // MessageReview's member, reply, post and review are nullable, matching its CREATE
                // statement. The other six columns must be NOT NULL, with id as the key.
                final HashMap<String, TableInfo.Column> _columnsMessageReview = new HashMap<String, TableInfo.Column>(10);
                _columnsMessageReview.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsMessageReview.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
                _columnsMessageReview.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsMessageReview.put("subType", new TableInfo.Column("subType", "INTEGER", true, 0, null, 1));
                _columnsMessageReview.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsMessageReview.put("haveRead", new TableInfo.Column("haveRead", "INTEGER", true, 0, null, 1));
                _columnsMessageReview.put("member", new TableInfo.Column("member", "TEXT", false, 0, null, 1));
                _columnsMessageReview.put("reply", new TableInfo.Column("reply", "TEXT", false, 0, null, 1));
                _columnsMessageReview.put("post", new TableInfo.Column("post", "TEXT", false, 0, null, 1));
                _columnsMessageReview.put("review", new TableInfo.Column("review", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessageReview = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessageReview = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessageReview = new TableInfo("MessageReview", _columnsMessageReview, _foreignKeysMessageReview, _indicesMessageReview);
                final TableInfo _existingMessageReview = TableInfo.read(db, "MessageReview");
                if (! _infoMessageReview.equals(_existingMessageReview)) {
                    return new RoomOpenHelper.ValidationResult(false, "MessageReview(com.garnenix.us.maga.storage.sqlite.MessageReview).\n"
                            + " Expected:\n" + _infoMessageReview + "\n"
                            + " Found:\n" + _existingMessageReview);
                }
                // MessageLike has ten columns. post, review and members are the only nullable
                // ones.
                final HashMap<String, TableInfo.Column> _columnsMessageLike = new HashMap<String, TableInfo.Column>(10);
                _columnsMessageLike.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsMessageLike.put("targetId", new TableInfo.Column("targetId", "INTEGER", true, 0, null, 1));
                _columnsMessageLike.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
                _columnsMessageLike.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsMessageLike.put("subType", new TableInfo.Column("subType", "INTEGER", true, 0, null, 1));
                _columnsMessageLike.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsMessageLike.put("haveRead", new TableInfo.Column("haveRead", "INTEGER", true, 0, null, 1));
                _columnsMessageLike.put("post", new TableInfo.Column("post", "TEXT", false, 0, null, 1));
                _columnsMessageLike.put("review", new TableInfo.Column("review", "TEXT", false, 0, null, 1));
                _columnsMessageLike.put("members", new TableInfo.Column("members", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessageLike = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessageLike = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessageLike = new TableInfo("MessageLike", _columnsMessageLike, _foreignKeysMessageLike, _indicesMessageLike);
                final TableInfo _existingMessageLike = TableInfo.read(db, "MessageLike");
                if (! _infoMessageLike.equals(_existingMessageLike)) {
                    return new RoomOpenHelper.ValidationResult(false, "MessageLike(com.garnenix.us.maga.storage.sqlite.MessageLike).\n"
                            + " Expected:\n" + _infoMessageLike + "\n"
                            + " Found:\n" + _existingMessageLike);
                }
                // MessageFollow has eight columns. Only member is nullable.
                final HashMap<String, TableInfo.Column> _columnsMessageFollow = new HashMap<String, TableInfo.Column>(8);
                _columnsMessageFollow.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsMessageFollow.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
                _columnsMessageFollow.put("fromUserId", new TableInfo.Column("fromUserId", "INTEGER", true, 0, null, 1));
                _columnsMessageFollow.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsMessageFollow.put("subType", new TableInfo.Column("subType", "INTEGER", true, 0, null, 1));
                _columnsMessageFollow.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsMessageFollow.put("haveRead", new TableInfo.Column("haveRead", "INTEGER", true, 0, null, 1));
                _columnsMessageFollow.put("member", new TableInfo.Column("member", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessageFollow = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessageFollow = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessageFollow = new TableInfo("MessageFollow", _columnsMessageFollow, _foreignKeysMessageFollow, _indicesMessageFollow);
                final TableInfo _existingMessageFollow = TableInfo.read(db, "MessageFollow");
                if (! _infoMessageFollow.equals(_existingMessageFollow)) {
                    return new RoomOpenHelper.ValidationResult(false, "MessageFollow(com.garnenix.us.maga.storage.sqlite.MessageFollow).\n"
                            + " Expected:\n" + _infoMessageFollow + "\n"
                            + " Found:\n" + _existingMessageFollow);
                }
                // HistoryPost expects all four columns NOT NULL, including content and extra,
                // keyed by pid.
                final HashMap<String, TableInfo.Column> _columnsHistoryPost = new HashMap<String, TableInfo.Column>(4);
                _columnsHistoryPost.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
                _columnsHistoryPost.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsHistoryPost.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsHistoryPost.put("extra", new TableInfo.Column("extra", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryPost = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryPost = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryPost = new TableInfo("HistoryPost", _columnsHistoryPost, _foreignKeysHistoryPost, _indicesHistoryPost);
                final TableInfo _existingHistoryPost = TableInfo.read(db, "HistoryPost");
                if (! _infoHistoryPost.equals(_existingHistoryPost)) {
                    return new RoomOpenHelper.ValidationResult(false, "HistoryPost(com.garnenix.us.maga.storage.sqlite.HistoryPost).\n"
                            + " Expected:\n" + _infoHistoryPost + "\n"
                            + " Found:\n" + _existingHistoryPost);
                }
                // cid is expected with notNull false and primary key position 1, matching the
                // create statement, where AUTOINCREMENT appears and NOT NULL does not.
                final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(3);
                _columnsSearchHistory.put("cid", new TableInfo.Column("cid", "INTEGER", false, 1, null, 1));
                _columnsSearchHistory.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsSearchHistory.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
                // The set is sized for its one index. The expected index matches the CREATE UNIQUE
                // INDEX by name, by its unique flag and by its single column, content. A
                // non-unique index on disk would fail the check.
                final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(1);
                _indicesSearchHistory.add(new TableInfo.Index("index_SearchHistory_content", true, Arrays.asList("content")));
                final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                final TableInfo _existingSearchHistory = TableInfo.read(db, "SearchHistory");
                if (! _infoSearchHistory.equals(_existingSearchHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchHistory(com.garnenix.us.maga.storage.sqlite.SearchHistory).\n"
                            + " Expected:\n" + _infoSearchHistory + "\n"
                            + " Found:\n" + _existingSearchHistory);
                }
                // MsgSession expects eleven columns, all NOT NULL, with id as the key. It is the
                // last table checked.
                final HashMap<String, TableInfo.Column> _columnsMsgSession = new HashMap<String, TableInfo.Column>(11);
                _columnsMsgSession.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsMsgSession.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("session_type", new TableInfo.Column("session_type", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("is_official", new TableInfo.Column("is_official", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("unread_cnt", new TableInfo.Column("unread_cnt", "INTEGER", true, 0, null, 1));
                _columnsMsgSession.put("session", new TableInfo.Column("session", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMsgSession = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMsgSession = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMsgSession = new TableInfo("MsgSession", _columnsMsgSession, _foreignKeysMsgSession, _indicesMsgSession);
                final TableInfo _existingMsgSession = TableInfo.read(db, "MsgSession");
                if (! _infoMsgSession.equals(_existingMsgSession)) {
                    return new RoomOpenHelper.ValidationResult(false, "MsgSession(com.garnenix.us.maga.storage.sqlite.MsgSession).\n"
                            + " Expected:\n" + _infoMsgSession + "\n"
                            + " Found:\n" + _existingMsgSession);
                }
                // Reached only when all nine tables matched. The null message is never shown.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0b42cbdf8161e952478e714b81212ad7", "3316395e95ca2a8053f1496431d769eb");
        // The builder takes config.context and config.name along with the helper created above.
        // config.sqliteOpenHelperFactory then creates the SQLite helper that actually opens the
        // file, so the delegate hooks run only when that helper opens the database.
        final SupportSQLiteOpenHelper.Configuration configbuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        // The factory carried in config decides which SQLite helper is built, and the
        // RoomOpenHelper is wired into it only as its callback. The returned helper is what Room
        // keeps and opens later.
        final SupportSQLiteOpenHelper sqliteHelper = config.sqliteOpenHelperFactory.create(configbuilder);
        return sqliteHelper;
    }

    /**
     * Empties all nine tables in one transaction, leaving the schema and room_master_table in
     * place, and then shrinks the file.
     */
    @Override
    public void clearAllTables() {
        // Throws if called on the main thread while main-thread queries are not allowed, before
        // any database work starts.
        super.assertNotMainThread();
        // Getting the writable database may open the file first, which runs the delegate's create
        // or validate hooks before any delete.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through the RoomDatabase wrappers rather than through _db
            // directly, which lets the invalidation tracker learn of the removed rows once the
            // transaction ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `UploadTask`");
            _db.execSQL("DELETE FROM `Feed`");
            _db.execSQL("DELETE FROM `TopicHistory`");
            _db.execSQL("DELETE FROM `MessageReview`");
            _db.execSQL("DELETE FROM `MessageLike`");
            _db.execSQL("DELETE FROM `MessageFollow`");
            _db.execSQL("DELETE FROM `HistoryPost`");
            // DELETE leaves SQLite's AUTOINCREMENT counter for SearchHistory untouched. If the
            // highest cid was 57, the next row still gets a cid above 57.
            _db.execSQL("DELETE FROM `SearchHistory`");
            _db.execSQL("DELETE FROM `MsgSession`");
            // If any DELETE throws, this line is skipped and endTransaction rolls all nine deletes
            // back, so the tables are never left partly cleared.
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs on success and on failure alike. The checkpoint and VACUUM
            // below therefore run even after a rollback.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM
            // rebuilds it. The returned cursor is closed at once because only the side effect is
            // needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller holds an outer
            // transaction, endTransaction leaves it open, and the compaction is skipped rather
            // than failing.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
