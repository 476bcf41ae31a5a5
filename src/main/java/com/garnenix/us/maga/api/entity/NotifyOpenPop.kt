/*
 * Carries a title, a description, button text, an alert type, a countdown, a reward URL, a member
 * list and an open type, with Gson mapping each wire key onto a field. The same object crosses
 * Android parcels. writeToParcel and CREATOR must keep one field order and one encoding, in which
 * each nullable number or list is preceded by a 0/1 presence flag. The helper checks let callers
 * test that the text is complete and which alert kind applies.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlin.jvm.JvmField
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a payload may omit any key; openType is the only non-null field
 * and defaults to -1.
 */
@Keep
class NotifyOpenPop(
    @SerializedName("title") var title: String? = "",
    @SerializedName("desc") var desc: String? = "",
    @SerializedName("button") var buttonText: String? = "",
    @SerializedName("alert_type") var alertType: Int? = ALERT_TYPE_NORMAL,
    @SerializedName("countdown") var countDownSeconds: Long? = 0,
    @SerializedName("reward_url") var awardUrl: String? = "",
    @SerializedName("list") var awardMemberList: List<PushAwardMember?>? = null,
    @SerializedName("open_type") var openType: Int = -1,
) : Parcelable {

    /**
     * These values are compared against alertType; 0 is also the default, so an object built
     * without alert_type counts as neither a system alert nor an award alert.
     */
    companion object {
        val ALERT_TYPE_NORMAL = 0
        val ALERT_TYPE_SYSTEM = 1
        val ALERT_TYPE_AWARD = 2

        @JvmField
        val CREATOR: Parcelable.Creator<NotifyOpenPop> = object : Parcelable.Creator<NotifyOpenPop> {
            override fun createFromParcel(source: Parcel): NotifyOpenPop {
                // Reads in exactly the order writeToParcel writes: three strings, the flagged
                // alertType, the flagged countdown, awardUrl, the flagged member list, then
                // openType. Reading out of order would shift every later field.
                return NotifyOpenPop(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.createTypedArrayList(PushAwardMember.CREATOR),
                    source.readInt(),
                )
            }

            override fun newArray(size: Int): Array<NotifyOpenPop?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(buttonText)
        // A 0 flag alone stands for null, and after a 1 the Int follows, so a null alertType reads
        // back as null rather than as the default 0.
        dest.writeInt(if (alertType == null) 0 else 1)
        if (alertType != null) {
            dest.writeInt(alertType!!)
        }
        dest.writeInt(if (countDownSeconds == null) 0 else 1)
        if (countDownSeconds != null) {
            dest.writeLong(countDownSeconds!!)
        }
        dest.writeString(awardUrl)
        // The list layout is a presence flag, the size, then for each member a 0/1 flag followed
        // by that member's own fields. createTypedArrayList reads this shape back, so null entries
        // survive the round trip.
        dest.writeInt(if (awardMemberList == null) 0 else 1)
        if (awardMemberList != null) {
            dest.writeInt(awardMemberList!!.size)
            awardMemberList?.forEach { member ->
                dest.writeInt(if (member == null) 0 else 1)
                if (member != null) {
                    member.writeToParcel(dest, flags)
                }
            }
        }
        dest.writeInt(openType)
    }

    /**
     * True only when title, desc and buttonText are all non-null and non-empty; for example, title
     * = "" gives false even when the other two are set.
     */
    fun isValid(): Boolean {
        return title?.isNotEmpty() == true && desc?.isNotEmpty() == true && buttonText?.isNotEmpty() == true
    }

    fun isShowSystemPermissionAlert(): Boolean {
        return alertType != null && alertType == ALERT_TYPE_SYSTEM
    }

    fun isShowPushAwardAlert(): Boolean {
        return alertType != null && alertType == ALERT_TYPE_AWARD
    }
}
