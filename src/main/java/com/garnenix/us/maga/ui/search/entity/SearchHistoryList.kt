/*
 * Holds search history entries, mapped by Gson from the "search" key; the list may be null.
 */
package com.garnenix.us.maga.ui.search.entity

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class SearchHistoryList(
        @SerializedName("search")
        val list: List<SearchHistorySp>?
) :
    Serializable
