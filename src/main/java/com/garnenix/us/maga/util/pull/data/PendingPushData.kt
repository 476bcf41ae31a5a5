package com.garnenix.us.maga.util.pull.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A push received but not shown yet: its message id, its data, and until when it may still be
 * shown.
 */
@Entity(tableName = "push_data_not_show_filter")
data class PendingPushData(
    @PrimaryKey
    @ColumnInfo(name = "push_msg_id")
    val pushId: String,
    @ColumnInfo(name = "push_msg_data")
    val pushData: String,
    @ColumnInfo(name = "create_time")
    val createTime: Long,
    @ColumnInfo(name = "expire_time")
    val expireTime: Long,
)
