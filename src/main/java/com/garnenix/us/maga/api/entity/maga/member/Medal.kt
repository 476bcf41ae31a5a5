/*
 * Describes a medal shown on a member: day and night image URLs, size, title texts, description,
 * name and a click URL, all filled by Gson from JSON. The type field holds a MedalType code, and
 * isOriginalPostUserMedal tests that field for one specific code.
 */
package com.garnenix.us.maga.api.entity.maga.member

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

    class Medal : Parcelable {
        @SerializedName(value = "url_img_day", alternate = ["url"])
        var url: String? = null

        @SerializedName("h")
        var height: Int = 0

        @SerializedName("url_img_night")
        var urlNight: String? = null

        @SerializedName("type")
        @MedalType
        var type: Int = 0

        @SerializedName("w")
        var width: Int = 0

        @SerializedName("title")
        var originalUserTitle: String? = null

        @SerializedName("sub_title")
        var originalUserSubTitle: String? = null

        @SerializedName("desc")
        var desc: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("click_url")
        var clickUrl: String? = null

        /**
         * True only for 1004 (TYPE_ORIGINAL_POST_USER). Ranking codes 1001 to 1003, 1100 and 2001
         * all give false.
         */
        val isOriginalPostUserMedal: Boolean
            get() = type == MedalType.TYPE_ORIGINAL_POST_USER

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * Kept at runtime and used as a marker on type. Being only an annotation, it does not stop
         * other ints from being assigned.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class MedalType {
            companion object {
                const val TYPE_RANK_DAILY = 1001 // 帖子得分日榜
                const val TYPE_RANK_WEEKLY = 1002 // 帖子得分周榜
                const val TYPE_RANK_MONTHLY = 1003 // 帖子得分月榜
                const val TYPE_ORIGINAL_POST_USER = 1004 // 原贴身份
                const val TYPE_GOD_EXPERT = 1100 // 大神专家
                const val TYPE_OFFICIAL = 2001 // 官方认证
            }
        }

        class Creator : Parcelable.Creator<Medal> {
            override fun createFromParcel(parcel: Parcel): Medal {
                parcel.readInt();
                return Medal()
            }

            override fun newArray(size: Int): Array<Medal?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Medal> = Creator()
        }
    }
