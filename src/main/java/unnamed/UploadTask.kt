/*
 * A Room entity with a no-argument constructor and mutable fields, so the generated DAO fills it
 * column by column after a query.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A file being uploaded, keyed by its md5: where it lies (path), the object path it gets on the
 * server (key) and how far a resumable upload came.
 */
@Entity(tableName = "UploadTask")
class UploadTask {
    /**
     * Primary key, never null; inserting an md5 that is already stored replaces that row.
     */
    @PrimaryKey
    var md5: String = ""

    var uploadId: Long = 0

    var media: Int = 0

    var mimeType: String? = null

    var path: String? = null

    /**
     * The column is named key, not objectPath.
     */
    @ColumnInfo(name = "key")
    var objectPath: String? = null

    @ColumnInfo(name = "thumb_url")
    var thumbUrl: String? = null

    @ColumnInfo(name = "block_index")
    var blockIndex: Int = 0

    var bsize: Int = 0

    var width: Int = 0

    var height: Int = 0

    var rotate: Int = 0

    var expireTime: Long = 0

    var createTime: Long = 0
}
