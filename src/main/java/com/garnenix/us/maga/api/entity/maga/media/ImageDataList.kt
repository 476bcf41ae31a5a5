/*
 * Holds the server-provided image variants for one media item, keyed by JSON names through Gson,
 * and picks which variant to display. Reading originSource first fills an empty origin from
 * fallback variants, then may swap in the 240, 360 or 540 variant chosen by the remote
 * img_quality_config entry for the current network type. That fill writes to origin itself, so
 * gifSource, thumb, equality and parcelling see the filled value only after originSource has been
 * read. The object travels as a Parcelable whose write and read sides walk all twenty fields in
 * one fixed order.
 */
package com.garnenix.us.maga.api.entity.maga.media

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.api.entity.ImageSource
import com.solvevio.network.receiver.NetworkMonitor
import org.json.JSONObject

/**
 * Every property is a nullable var with a null default, so Gson leaves any size missing from the
 * JSON as null and every accessor below must tolerate gaps. Because this is a data class, equals,
 * hashCode and copy cover all twenty properties, including origin after it has been filled.
 */
data class ImageDataList(
    @SerializedName("origin") var origin: ImageSource? = null,
    @SerializedName("origin_webp") var originWebp: ImageSource? = null,
    @SerializedName("240") var aspect240: ImageSource? = null,
    @SerializedName("240_webp") var aspect240Webp: ImageSource? = null,
    @SerializedName("360") var aspect360: ImageSource? = null,
    @SerializedName("360_webp") var aspect360Webp: ImageSource? = null,
    @SerializedName("480") var aspect480: ImageSource? = null,
    @SerializedName("480_webp") var aspect480Webp: ImageSource? = null,
    @SerializedName("540") var aspect540: ImageSource? = null,
    @SerializedName("540_webp") var aspect540Webp: ImageSource? = null,
    @SerializedName("640") var aspect640: ImageSource? = null,
    @SerializedName("640_webp") var aspect640Webp: ImageSource? = null,
    @SerializedName("720") var aspect720: ImageSource? = null,
    @SerializedName("720_webp") var aspect720Webp: ImageSource? = null,
    @SerializedName("960") var aspect960: ImageSource? = null,
    @SerializedName("960_webp") var aspect960Webp: ImageSource? = null,
    @SerializedName("1080") var aspect1080: ImageSource? = null,
    @SerializedName("1080_webp") var aspect1080Webp: ImageSource? = null,
    @SerializedName("gif_mp4") var gifMp4: ImageSource? = null,
    @SerializedName("share") var share: ImageSource? = null
) : Parcelable {

    /**
     * origin 为空时，按以下优先级回填 origin：
     * 'origin_webp' > '540' > '540_webp'
     */
    private val validOriginSource: ImageSource?
        get() {
            // Each check runs only while origin is still null, so the first non-null candidate
            // wins and is stored back. Later reads skip every branch and return the stored value,
            // even if the candidate fields change afterwards.
            if (origin == null) {
                origin = originWebp
            }
            if (origin == null) {
                origin = aspect540
            }
            if (origin == null) {
                origin = aspect540Webp
            }
            // Still null when origin, origin_webp, 540 and 540_webp are all missing.
            return origin
        }

    /**
     * Returns origin as it stands, without the fallback fill. For an item lacking origin it stays
     * null until originSource has run once.
     */
    val gifSource get() = origin

    // 根据 img_quality_config 和当前网络类型选择图片尺寸
    val originSource: ImageSource?
        get() {
            // Computed first so that every early return below already carries the filled origin.
            val base = validOriginSource
            val magaConfig = MagaConfig
            // When no config has been loaded, or img_quality_config is missing or is not a JSON
            // object, size selection is skipped and the filled origin comes back unchanged.
            val config = (if (magaConfig.configJson != null) {
                val kv = magaConfig.configJson!!.opt("img_quality_config")
                (kv as? JSONObject)
            } else {
                null
            }) ?: return base
            // optString gives an empty key when the key for the current network type is absent
            // from the config object. Network types other than 0, 1, 2 and 4 give an empty key,
            // which falls to the else branch.
            val key = when (NetworkMonitor.getNetworkType()) {
                // For example, on network type 1 with config {"wifi":"360"} the key is 360 and
                // aspect360 is returned. If aspect360 is null, or the value is "480", the filled
                // origin is returned.
                0 -> config.optString("other")
                1 -> config.optString("wifi")
                2, 4 -> config.optString("4g")
                else -> ""
            }
            // The size key picks the configured variant. When that variant is absent or the key is
            // unknown, the filled origin is returned instead.
            return when (key) {
                "540" -> aspect540
                "360" -> aspect360
                "240" -> aspect240
                else -> base
            } ?: base
        }
    /**
     * Tries the smaller variants first, skipping 240_webp and 540_webp, and ends at origin as
     * stored. An item with only origin_webp therefore yields null here unless originSource has
     * already filled origin.
     */
    val thumb: ImageSource? get() = aspect240 ?: aspect360 ?: aspect360Webp ?: aspect540 ?: origin

    /**
     * Returns 0, meaning the parcel holds no file descriptors that need special handling.
     */
    override fun describeContents() = 0

    /**
     * Each field is written as an int presence marker, 0 for null and 1 for present, followed by
     * the ImageSource payload only when present. createFromParcel reads the same markers in the
     * same order, so any field added, removed or reordered must change both sides and the
     * constructor argument order together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        if (origin == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The safe call stays because origin is a mutable property, and Kotlin cannot
            // smart-cast it after the null check. Flags pass through unchanged to the nested
            // write.
            origin?.writeToParcel(this, flags)
        }
        if (originWebp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            originWebp?.writeToParcel(this, flags)
        }
        if (aspect240 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect240?.writeToParcel(this, flags)
        }
        if (aspect240Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect240Webp?.writeToParcel(this, flags)
        }
        if (aspect360 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect360?.writeToParcel(this, flags)
        }
        if (aspect360Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect360Webp?.writeToParcel(this, flags)
        }
        if (aspect480 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect480?.writeToParcel(this, flags)
        }
        if (aspect480Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect480Webp?.writeToParcel(this, flags)
        }
        if (aspect540 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect540?.writeToParcel(this, flags)
        }
        if (aspect540Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect540Webp?.writeToParcel(this, flags)
        }
        if (aspect640 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect640?.writeToParcel(this, flags)
        }
        if (aspect640Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect640Webp?.writeToParcel(this, flags)
        }
        if (aspect720 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect720?.writeToParcel(this, flags)
        }
        if (aspect720Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect720Webp?.writeToParcel(this, flags)
        }
        if (aspect960 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect960?.writeToParcel(this, flags)
        }
        if (aspect960Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect960Webp?.writeToParcel(this, flags)
        }
        if (aspect1080 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect1080?.writeToParcel(this, flags)
        }
        if (aspect1080Webp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect1080Webp?.writeToParcel(this, flags)
        }
        if (gifMp4 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            gifMp4?.writeToParcel(this, flags)
        }
        // share is written last, matching its position as the final constructor parameter and the
        // final read in createFromParcel.
        if (share == null) {
            writeInt(0)
        } else {
            writeInt(1)
            share?.writeToParcel(this, flags)
        }
    }

    /**
     * Rebuilds the object from twenty positional arguments, so the nth read must correspond to the
     * nth constructor parameter: origin first, share last.
     */
    class Creator : Parcelable.Creator<ImageDataList> {
        override fun createFromParcel(source: Parcel): ImageDataList = ImageDataList(
            if (source.readInt() == 0) {
                // A marker of 0 means the field was null when written. Any other value makes the
                // ImageSource creator consume that field's payload from the parcel's current
                // position.
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                ImageSource.CREATOR.createFromParcel(source)
            },
            if (source.readInt() == 0) {
                null
            } else {
                // This final read corresponds to share. A missing or extra read anywhere above
                // shifts every later field and misparses the parcel.
                ImageSource.CREATOR.createFromParcel(source)
            }
        )

        /**
         * Returns an array of the requested size filled with nulls, as needed when a Parcel reads
         * an array of these objects.
         */
        override fun newArray(size: Int): Array<ImageDataList?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field on the class, which is where the
         * Android Parcelable machinery looks for the creator by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ImageDataList> = Creator()
    }
}
