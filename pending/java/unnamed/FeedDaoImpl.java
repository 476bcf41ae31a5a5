package unnamed;

import androidx.room.RoomDatabase;

/**
 * Room data-access implementation for the Feed table, bound to the database that created it.
 */
public final class FeedDaoImpl implements FeedDao {
  public final RoomDatabase __db;

  public FeedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
