/*
 * Holds one chat image or video item that Gson fills from JSON and that moves between Android
 * components as a Parcelable. It serves the Media interface by returning its own fields. Only id,
 * fmt, type, origin, video and drawRect go through the parcel, and the parcel constructor reads
 * them back in the same order. After a parcel round trip, width, height, url, source, uri, path
 * and restype are back at their defaults.
 */
package com.garnenix.us.maga.ui.message.entity

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Media
import com.garnenix.us.maga.api.entity.Video
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.VideoUrlInfo

class MessageImage() : Media, Parcelable{

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("w")
    var width = 0

    @SerializedName("h")
    var height = 0

    @SerializedName("fmt")
    var fmt: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("urls")
    var source: ImageUrl? = null

    @SerializedName("origin")
    var origin: ImageSource? = null

    @SerializedName("video")
    var video: Video? = null

    /**
     * drawRect has no JSON key and is what drawCacheRect returns. It starts as an empty Rect, so
     * callers never get null.
     */
    @Expose(serialize = false, deserialize = false)
    var drawRect: Rect = Rect()

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("uri")
    var uri: String? = null

    @SerializedName("path")
    var path: String? = null

    @SerializedName("restype")
    var restype: String? = null

    override fun mediaId(): Long {
        return id
    }

    override fun mediaFormat(): String? {
        return fmt
    }

    override fun mediaType(): Int {
        return type
    }

    override fun resource(): ImageSource? {
        return origin
    }

    /**
     * thumbnail and resource both return origin, so callers get the same ImageSource from either
     * one.
     */
    override fun thumbnail(): ImageSource? {
        return origin
    }

    override fun drawCacheRect(): Rect {
        return drawRect
    }

    override fun video(): Video? {
        return video
    }

    override fun pId(): Long {
        //聊天图片，这里为0
        return 0L
    }

    override fun getVideoUrlInfo(): ArrayList<VideoUrlInfo> {
        TODO("Not yet implemented")
    }

    override var lastProgress: Long
        get() = TODO("Not yet implemented")
        set(value) {}


    /**
     * Reads fields in exactly the order writeToParcel writes them. If the Rect slot comes back
     * null, a fresh Rect is used so drawRect stays non-null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        fmt = parcel.readString()
        type = parcel.readInt()
        origin = parcel.readParcelable(ImageSource::class.java.classLoader)
        video = parcel.readParcelable(Video::class.java.classLoader)
        drawRect = parcel.readParcelable(Rect::class.java.classLoader) ?: Rect()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(fmt)
        parcel.writeInt(type)
        parcel.writeParcelable(origin, flags)
        parcel.writeParcelable(video, flags)
        parcel.writeParcelable(drawRect, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MessageImage> {
        override fun createFromParcel(parcel: Parcel): MessageImage {
            return MessageImage(parcel)
        }

        override fun newArray(size: Int): Array<MessageImage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Maps the nested "urls" JSON object. Its "origin" entry holds a MessageImageOrigin, whose own
     * "urls" key is a plain string array.
     */
    class ImageUrl(
        @SerializedName("origin")
        var messageOrigin: MessageImageOrigin ?= null,
    ){
    }

    class MessageImageOrigin(@SerializedName("urls")
        var images: Array<String>? = null){
    }
}
