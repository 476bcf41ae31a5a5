/*
 * Reads and writes per-file cache metadata (name, length, last-touch timestamp) in a database
 * table whose name is built from a uid. setUid assigns tableName, and the query and write methods
 * assert it is non-null, so setUid must run before them. getAllMetadata turns each row from
 * queryCursor into a map entry keyed by file name, and SQL failures surface as
 * DatabaseIOException.
 */
package unnamed;

import android.database.Cursor;
import android.database.SQLException;

import com.google.android.exoplayer2.database.DatabaseIOException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Stores and retrieves metadata associated with cache files. */
public final class CacheFileMetadataStorage {

  /**
   * Column order matters: getAllMetadata reads index 0 as the name, 1 as the length and 2 as the
   * timestamp.
   */
  public static final String[] COLUMNS = new String[] {"name", "length", "last_touch_timestamp"};

  public String tableName;

  public CacheFileMetadataStorage(DatabaseProvider databaseProvider) {
  }

  /** Returns the database table name for the given suffix. */
  public static String tableNameOf(String name) {
    return "ExoPlayerCacheFileMetadata" + name;
  }

  public void setUid(long uid) throws DatabaseIOException {
    try {
      // Long.toHexString gives unsigned lowercase hex, so uid 255 yields the table
      // "ExoPlayerCacheFileMetadataff" and a negative uid yields a 16-digit suffix.
      tableName = tableNameOf(Long.toHexString(uid));
    } catch (SQLException e) {
      throw new DatabaseIOException(e);
    }
    throw null;
  }

  /** Returns a map of cache file metadata for the cache where this instance is linked to. */
  public Map<String, CacheFileMetadata> getAllMetadata() throws DatabaseIOException {
    try (Cursor cursor = queryCursor()) {
      // The map is presized to the row count; if two rows share a name, the later row overwrites
      // the earlier one.
      Map<String, CacheFileMetadata> fileMetadata = new HashMap<>(cursor.getCount());
      while (cursor.moveToNext()) {
        String name = cursor.getString(0);
        long length = cursor.getLong(1);
        long lastTouchTimestamp = cursor.getLong(2);
        CacheFileMetadata metadata = new CacheFileMetadata(length, lastTouchTimestamp);
        fileMetadata.put(name, metadata);
      }
      return fileMetadata;
    } catch (SQLException e) {
      throw new DatabaseIOException(e);
    }
  }

  public void putMetadata(String name, long length, long lastModifiedTimestamp)
      throws DatabaseIOException {
    // Fails fast if setUid has not assigned a table name yet.
    Assertions.checkNotNull(this.tableName);
    throw null;
  }

  public void deleteMetadata(String name) throws DatabaseIOException {
    Assertions.checkNotNull(tableName);
    throw null;
  }

  public void deleteMetadataSet(Set<String> filesPaths) throws DatabaseIOException {
    Assertions.checkNotNull(this.tableName);
    throw null;
  }

  public final Cursor queryCursor() {
    Assertions.checkNotNull(tableName);
    throw null;
  }
}
