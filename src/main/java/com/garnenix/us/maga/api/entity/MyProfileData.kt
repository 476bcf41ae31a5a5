/*
 * Holds the user's profile data, filled by Gson from JSON keys; member info also accepts the key
 * "member". Through Parcelable it writes each field in declaration order. Each nullable object is
 * preceded by an int flag, 0 for null and 1 for present, and the banner list adds its size after
 * the flag. Parcels carry no field names, so createFromParcel must read in exactly this order.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

//profile data
@Keep
data class MyProfileData(
        //SMID
        @SerializedName("smid")
        var gameId: String? = null,

        @SerializedName("gsmid")
        var guestGameId: String? = null,

        @SerializedName("privacy_msg_type")
        var chatPrivacy: Int = 1,

        @SerializedName(value = "member_info", alternate = ["member"])
        var memberInfo: Member? = null,

        //资料是否不完整
        @SerializedName("profile_incomplete")
        var profileIncomplete: Boolean = false,

        //是否有求带红点
        @SerializedName("movers_red_point")
        var hasMoversRedDot: Boolean = false,

        //账号信息
        @SerializedName("account")
        var accountInfo: AccountInfo? = null,

        //banner列表
        @SerializedName("banner_list")
        var bannerList: ArrayList<Banner>? = null,

        //banned info
        @SerializedName("profile_enhanced_msg")
        var bannedInfo: BannedInfo? = null,

		): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gameId)
        dest.writeString(guestGameId)
        dest.writeInt(chatPrivacy)
        // The flag lets the reader tell null from present. Member's own writeToParcel must write
        // what Member.CREATOR reads, or every later field shifts.
        if (memberInfo == null) dest.writeInt(0) else {
            dest.writeInt(1)
            memberInfo!!.writeToParcel(dest, flags)
        }
        // Booleans travel as 1 or 0 and are read back with != 0.
        dest.writeInt(if (profileIncomplete) 1 else 0)
        dest.writeInt(if (hasMoversRedDot) 1 else 0)
        if (accountInfo == null) dest.writeInt(0) else {
            dest.writeInt(1)
            accountInfo!!.writeToParcel(dest, flags)
        }
        // Two banners write 1, then 2, then both banner bodies. An empty list writes 1 and 0 and
        // comes back empty, because the range 0..-1 has no elements.
        if (bannerList == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(bannerList!!.size)
            for (item in bannerList!!) {
                item.writeToParcel(dest, flags)
            }
        }
        if (bannedInfo == null) dest.writeInt(0) else {
            dest.writeInt(1)
            bannedInfo!!.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyProfileData> = object : Parcelable.Creator<MyProfileData> {
            override fun createFromParcel(source: Parcel): MyProfileData {
                // Arguments are evaluated left to right, which lines up each sequential read with
                // the write order; reordering either side breaks the round trip.
                return MyProfileData(
                    source.readString(),source.readString(),source.readInt(),if (source.readInt() == 0) null else Member.CREATOR.createFromParcel(source),source.readInt() != 0,source.readInt() != 0,if (source.readInt() == 0) null else AccountInfo.CREATOR.createFromParcel(source),if (source.readInt() == 0) null else source.readInt().let { len -> ArrayList<Banner>(len).apply{for(i in 0..len-1) add(Banner.CREATOR.createFromParcel(source))} },if (source.readInt() == 0) null else BannedInfo.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<MyProfileData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
