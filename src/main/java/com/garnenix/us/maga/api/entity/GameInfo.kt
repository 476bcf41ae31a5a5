/*
 * Holds one game's catalogue record, filled by Gson from the JSON keys named in @SerializedName,
 * and passes it between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and Creator.createFromParcel reads them back in exactly that order, so the
 * two must change together whenever a field is added, removed or moved. Each nullable nested
 * object or map is preceded by an int flag, 1 when present and 0 when null, and the reader checks
 * that flag before reading any payload. getIconImage picks a single display URL from the nested
 * images and the plain URL fields.
 */
package com.garnenix.us.maga.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.garnenix.us.maga.api.entity.maga.media.ImageDataList
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * Every constructor parameter has a default, so the JVM also gets a no-argument constructor, and
 * fields missing from the JSON keep these defaults: 0 for the ids and null for everything else.
 */
class GameInfo(
    @SerializedName("appid")
    var appid: Long = 0,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("name_cn")
    var nameCn: String? = null,
    @SerializedName("name_en")
    var nameEn: String? = null,
    @SerializedName("genres")
    var genres: List<String>? = null,
    @SerializedName("storage")
    var storage: String? = null,
    @SerializedName("real_storage")
    var realStorage: String? = null,
    @SerializedName("movie_uris")
    var movieUris: List<String>? = null,
    @SerializedName("movie_covers")
    var movieCovers: List<String>? = null,
    @SerializedName("short_desc")
    var shortDesc: String? = null,
    @SerializedName("header_image_uri")
    var headerImageUri: String? = null,
    @SerializedName("header_460x215_url")
    var header460x215Url: String? = null,
    @SerializedName("library_300x450_url")
    var library300x450Url: String? = null,
    @SerializedName("header_460x215_id")
    var header460x215Id: Long = 0,
    @SerializedName("library_300x450_id")
    var library300x450Id: Long = 0,
    @SerializedName("dlb_about_game_url_map")
    var dlbAboutGameUrlMap: MutableMap<String, Long>? = null,
    @SerializedName("release_date")
    var releaseDate: String? = null,
    @SerializedName("pc_requirement")
    var pcRequirement: PcRequirement? = null,
    @SerializedName("reviews")
    var reviews: GameReviews? = null,
    @SerializedName("about_game_txt")
    var aboutGameTxt: String? = null,
    @SerializedName("header_image")
    var headerImage: Image? = null,
    @SerializedName("dlb_header_460x215")
    var dlbHeader460x215: Image? = null,
    @SerializedName("dlb_library_300x450")
    var dlbLibrary300x450: Image? = null

) : Parcelable {
    // Returning 0 declares no special contents such as file descriptors in the flattened form.
    override fun describeContents(): Int = 0

    // Prefers the library image, then the header image, then the plain library and header URLs.
    fun getIconImage(): String? {
        // Only the first URL of the aspect360 list is used; a null anywhere in the chain or an
        // empty list falls through to the next source.
        dlbLibrary300x450?.imageDataList?.aspect360?.urls?.let { urls ->
            if (urls.isNotEmpty()) return urls[0]
        }
        dlbHeader460x215?.imageDataList?.aspect360?.urls?.let { urls ->
            if (urls.isNotEmpty()) return urls[0]
        }
        // Empty strings count as missing. With library300x450Url empty and header460x215Url set to
        // "h.jpg", the first run yields null and the elvis returns "h.jpg". If both are null or
        // empty, the result is null.
        return library300x450Url?.run {
            if (library300x450Url!!.isNotEmpty()) library300x450Url else null
        } ?: header460x215Url?.run {
            if (header460x215Url!!.isNotEmpty()) header460x215Url else null
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(appid)
        writeString(name)
        writeString(nameCn)
        writeString(nameEn)
        writeStringList(genres)
        writeString(storage)
        writeString(realStorage)
        writeStringList(movieUris)
        writeStringList(movieCovers)
        writeString(shortDesc)
        writeString(headerImageUri)
        writeString(header460x215Url)
        writeString(library300x450Url)
        writeLong(header460x215Id)
        writeLong(library300x450Id)
        // The map is written as a presence flag, then its size, then each key followed by its
        // value, in the map's iteration order.
        dlbAboutGameUrlMap?.let { map ->
            writeInt(1)
            writeInt(map.size)
            for ((key, value) in map) {
                writeString(key)
                writeLong(value)
            }
        } ?: writeInt(0)
        writeString(releaseDate)
        // Nested parcelables are written inline by their own writeToParcel right after the flag,
        // so the reader must call the matching creator at the same position.
        pcRequirement?.let {
            writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: writeInt(0)
        reviews?.let {
            writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: writeInt(0)
        writeString(aboutGameTxt)
        headerImage?.let {
            writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: writeInt(0)
        dlbHeader460x215?.let {
            writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: writeInt(0)
        dlbLibrary300x450?.let {
            writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: writeInt(0)
    }

    class Creator : Parcelable.Creator<GameInfo> {
        /**
         * Named arguments are evaluated in the order they are written here, and that order matches
         * writeToParcel, so each read consumes the value written for that field.
         */
        override fun createFromParcel(parcel: Parcel) = GameInfo(
            appid = parcel.readLong(),
            name = parcel.readString(),
            nameCn = parcel.readString(),
            nameEn = parcel.readString(),
            genres = parcel.createStringArrayList(),
            storage = parcel.readString(),
            realStorage = parcel.readString(),
            movieUris = parcel.createStringArrayList(),
            movieCovers = parcel.createStringArrayList(),
            shortDesc = parcel.readString(),
            headerImageUri = parcel.readString(),
            header460x215Url = parcel.readString(),
            library300x450Url = parcel.readString(),
            header460x215Id = parcel.readLong(),
            library300x450Id = parcel.readLong(),
            dlbAboutGameUrlMap = if (parcel.readInt() == 0) null else mutableMapOf<String, Long>().apply {
                // The size read here sets how many key and value pairs follow. A size of 0 gives
                // an empty map, which is distinct from the null case signalled by a 0 flag, and
                // the rebuilt map keeps the parcel's order.
                repeat(parcel.readInt()) {
                    put(parcel.readString()!!, parcel.readLong())
                }
            },
            releaseDate = parcel.readString(),
            pcRequirement = if (parcel.readInt() == 0) null else PcRequirement.CREATOR.createFromParcel(
                parcel
            ),
            reviews = if (parcel.readInt() == 0) null else parcelableCreator<GameReviews>().createFromParcel(parcel),
            aboutGameTxt = parcel.readString(),
            headerImage = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            dlbHeader460x215 = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(
                parcel
            ),
            dlbLibrary300x450 = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(
                parcel
            ),
        )

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<GameInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameInfo> = Creator()
    }
}
