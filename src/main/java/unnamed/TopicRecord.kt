package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garnenix.us.maga.api.entity.Topic

/**
 * A topic posted to, kept in the TopicHistory table (one row per topic id, its classify id, the
 * topic as JSON and when it was last used) so the topic sheet can offer it again.
 */
@Entity(tableName = "TopicHistory")
class TopicRecord(
    @PrimaryKey @ColumnInfo(name = "tid") val tid: Long,
    @ColumnInfo(name = "classify") val classify: Long,
    @ColumnInfo(name = "topic") val topic: Topic,
    @ColumnInfo(name = "updateTime") val refTime: Long
)
