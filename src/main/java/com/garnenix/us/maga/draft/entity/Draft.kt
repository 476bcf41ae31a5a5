/*
 * Describes one row of table "yoho_draft", keyed by id. The data column holds a DraftPost, which
 * Room can store only through a type converter such as DraftConverter, registered on DraftDB.
 */
package com.garnenix.us.maga.draft.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "yoho_draft"
)
data class Draft(
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "owner") val owner: Long,
    // status code, -1 by default
    @ColumnInfo(name = "status") var status: Int = -1,
    @ColumnInfo(name = "error") var error: Int = 0,
    // create time stamp
    @ColumnInfo(name = "create_time") val createTime: Long,
    // update time stamp
    @ColumnInfo(name = "update_time") var updateTime: Long = -1L,
    @ColumnInfo(name = "error_message") var errorMessage: String? = null,
    @ColumnInfo(name = "data") var data: DraftPost
)
