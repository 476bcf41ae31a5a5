package com.garnenix.us.maga.draft.database

import androidx.room.TypeConverter
import com.garnenix.us.maga.draft.entity.DraftPost
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose

/**
 * Stores a DraftPost in the data column as JSON. Fields marked @Expose(serialize = false) or
 * (deserialize = false), such as a media's content Uri, are left out in that direction.
 */
class DraftConverter {

    @TypeConverter
    fun fromDraftPost(post: DraftPost): String = gson.toJson(post)

    @TypeConverter
    fun toDraftPost(json: String): DraftPost = gson.fromJson(json, DraftPost::class.java)

    companion object {
        private val gson: Gson = GsonBuilder()
            .addSerializationExclusionStrategy(exposeStrategy { it.serialize })
            .addDeserializationExclusionStrategy(exposeStrategy { it.deserialize })
            .create()

        private fun exposeStrategy(allowed: (Expose) -> Boolean) = object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean =
                f.getAnnotation(Expose::class.java)?.let { !allowed(it) } ?: false

            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        }
    }
}
