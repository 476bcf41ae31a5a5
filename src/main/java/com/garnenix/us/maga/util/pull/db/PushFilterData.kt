package com.garnenix.us.maga.util.pull.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A push already shown: its message id, its post, its data, and until when it keeps a repeat of
 * the same push from being shown.
 */
@Entity(tableName = "push_deduplication_show_filter")
data class PushFilterData(
    @PrimaryKey
    @ColumnInfo(name = "push_msg_id")
    val pushMsgId: String,
    @ColumnInfo(name = "push_post_id")
    val postId: Long,
    @ColumnInfo(name = "push_msg_data")
    val pushData: String,
    @ColumnInfo(name = "create_time")
    val createTime: Long,
    @ColumnInfo(name = "expire_time")
    val expireTime: Long,
)
