/*
 * Holds one home tab's settings, which Gson reads from snake_case JSON keys, and adds helpers that
 * turn them into display decisions: whether a plain or prefix image shows in each state, whether
 * the tab lacks a title or filter, and which page name it reports. The index field is set apart
 * from the JSON and is left out of equals, hashCode and toString, so the same tab at two positions
 * compares equal.
 */
package com.garnenix.us.maga.api.config

import com.garnenix.us.maga.ui.tabs.HomeTab
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * keys absent from the JSON keep these defaults.
 */
data class IndexTabItem(
    @SerializedName("tab_id")
    var tabId: Long = 0L,  //后台配置的id
    @SerializedName("title")
    var title: String? = null,  //tab 标题
    @SerializedName("ename")
    var eName: String? = null, //tab的英文名称
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("filter")
    var filter: String? = null,
    @SerializedName("buss_name")
    var bussName: String? = null,

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("select_image")
    var selectImage: String? = null,

    @SerializedName("image_width")
    var imageWidth: Int = 0,
    @SerializedName("other_color")
    var otherColor: String? = null,
    @SerializedName("current_color")
    var currentColor: String? = null,
    @SerializedName("line_color_select")
    var lineColor: String? = null,

    @SerializedName("h5_url")
    var h5Url: String? = null,

    @SerializedName("badge_st")
    var badgeStartTime: Int = 0,
    @SerializedName("badge_et")
    var badgeEndTime: Int? = 0,

    @SerializedName("tab_bg_img")
    var tabBackgroundImage: String? = null,  //背景图
    @SerializedName("img_prefix")
    var imagePrefix: String? = null,     //noselect
    @SerializedName("img_prefix_select")
    var imagePrefixSelect: String? = null,   //selected

    @SerializedName("padding_right")
    var paddingRight: Int = 0,
) : Serializable {

    /**
     * This is not a constructor property, so copy() resets it to 0.
     */
    @Expose(deserialize = false, serialize = false)
    var index: Int = 0 // tab 在区域内的位置

    /**
     * Compares all nineteen constructor properties one by one and returns false at the first
     * difference; index is never compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexTabItem) return false
        if (tabId != other.tabId) return false
        if (title != other.title) return false
        if (eName != other.eName) return false
        if (type != other.type) return false
        if (filter != other.filter) return false
        if (bussName != other.bussName) return false
        if (image != other.image) return false
        if (selectImage != other.selectImage) return false
        if (imageWidth != other.imageWidth) return false
        if (otherColor != other.otherColor) return false
        if (currentColor != other.currentColor) return false
        if (lineColor != other.lineColor) return false
        if (h5Url != other.h5Url) return false
        if (badgeStartTime != other.badgeStartTime) return false
        if (badgeEndTime != other.badgeEndTime) return false
        if (tabBackgroundImage != other.tabBackgroundImage) return false
        if (imagePrefix != other.imagePrefix) return false
        if (imagePrefixSelect != other.imagePrefixSelect) return false
        if (paddingRight != other.paddingRight) return false
        return true
    }

    /**
     * Folds the same nineteen properties as equals with the multiplier 31, where a null adds 0 and
     * Ints are added directly, so equal items hash equally; e.g. tabId 0 and a null title give
     * 31*0+0 = 0 after two steps.
     */
    override fun hashCode(): Int {
        var result = tabId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (eName?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (bussName?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (selectImage?.hashCode() ?: 0)
        result = 31 * result + imageWidth
        result = 31 * result + (otherColor?.hashCode() ?: 0)
        result = 31 * result + (currentColor?.hashCode() ?: 0)
        result = 31 * result + (lineColor?.hashCode() ?: 0)
        result = 31 * result + (h5Url?.hashCode() ?: 0)
        result = 31 * result + badgeStartTime
        result = 31 * result + (badgeEndTime?.hashCode() ?: 0)
        result = 31 * result + (tabBackgroundImage?.hashCode() ?: 0)
        result = 31 * result + (imagePrefix?.hashCode() ?: 0)
        result = 31 * result + (imagePrefixSelect?.hashCode() ?: 0)
        result = 31 * result + paddingRight
        return result
    }

    override fun toString(): String {
        return "IndexTabItem(tabId=$tabId, title=$title, eName=$eName, type=$type, filter=$filter, bussName=$bussName, image=$image, selectImage=$selectImage, imageWidth=$imageWidth, otherColor=$otherColor, currentColor=$currentColor, lineColor=$lineColor, h5Url=$h5Url, badgeStartTime=$badgeStartTime, badgeEndTime=$badgeEndTime, tabBackgroundImage=$tabBackgroundImage, imagePrefix=$imagePrefix, imagePrefixSelect=$imagePrefixSelect, paddingRight=$paddingRight)"
    }

    /**
     * Matches on title alone against the Follow tab's title from HomeTab; tabId plays no part.
     */
    fun isIndexFollowed(): Boolean {
        return title == HomeTab.Follow.getTabTitle()
    }

    fun emptyTab(): Boolean {
        return title.isNullOrEmpty() || filter.isNullOrEmpty()
    }

    /**
     * Keeps eName unchanged when it already starts with "index-", so "index-Hot" keeps its case;
     * otherwise it lowercases eName behind the prefix, so "Video" gives "index-video"; without an
     * eName, the title is used the same way.
     */
    fun pageName(): String {
        return eName?.let {
            if (it.startsWith("index-")) {
                it
            } else {
                "index-${it.lowercase()}"
            }
        } ?: "index-${title?.lowercase()}"
    }

    /**
     * A prefix image shows whenever its URL is non-empty; unlike the plain images, it needs no
     * width.
     */
    fun showPrefixImageN(): Boolean {
        return !imagePrefix.isNullOrEmpty()
    }

    fun showPrefixImageS(): Boolean {
        return !imagePrefixSelect.isNullOrEmpty()
    }

    //是否显示图片
    fun showTabImageN(): Boolean {
        // A plain image needs both a non-empty URL and an imageWidth above 0, so the default width
        // of 0 hides it even when a URL is set; showTabImageS applies the same rule to
        // selectImage.
        return !image.isNullOrEmpty() && imageWidth > 0
    }

    fun showTabImageS(): Boolean {
        return !selectImage.isNullOrEmpty() && imageWidth > 0
    }

    fun title(): String {
        return title ?: ""
    }

    companion object {
        /**
         * True for a string starting with "index-" other than the Follow tab's page name; null
         * yields false because the safe call gives null, which is not equal to true.
         */
        @JvmStatic
        fun isFromIndex(from: String?): Boolean {
            return from?.startsWith("index-") == true &&
                    from != HomeTab.Follow.getTabPageName()
        }
    }

}
