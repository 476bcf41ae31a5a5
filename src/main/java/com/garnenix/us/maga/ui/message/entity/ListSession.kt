package com.garnenix.us.maga.ui.message.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ListSession(

    @SerializedName("sessions")
    var list: List<MessageSession>? = null

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Reads the property once so the null check and the loop see the same list.
        val list = this.list
        // A leading 0 marks a null list and 1 a present one; createFromParcel reads this flag
        // first and must stay in step.
        if (list == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(list.size)
        // Each element is written with its class name, so readParcelable needs a class loader that
        // can resolve MessageSession.
        for (session in list) {
            dest.writeParcelable(session, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ListSession> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ListSession {
            // Elements may come back null from readParcelable; the cast below keeps them in the
            // list unchecked.
            val list: ArrayList<MessageSession?>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcel.readParcelable(ListSession::class.java.classLoader))
                }
            }
            return ListSession(list as List<MessageSession>?)
        }

        override fun newArray(size: Int): Array<ListSession?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds the creator through this static field, so it must stay public and named
         * CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ListSession> = Creator()
    }
}
