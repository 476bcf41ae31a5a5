/*
 * Gson-mapped payload for the personal page's settings list. The setting_items array becomes one
 * ItemData per row. Each row carries title, description, icons, red-dot and arrow flags, a scheme
 * to open on tap, and whether that tap needs a logged-in user first. @Keep on both classes keeps
 * their names through code shrinking, which the serialized field mapping relies on.
 */
package com.garnenix.us.maga.ui.widget.item.data;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 个人页设置拓展数据
 */
@Keep
public class MeTabSettingItemData {
    /**
     * Left null by Gson when the JSON has no setting_items key, so callers check before iterating;
     * missing boolean keys in a row stay false.
     */
    @SerializedName("setting_items")
    public List<ItemData> data;

    /**
     * 单个条目数据
     */
    @Keep
    public class ItemData {
        /**
         * 标题
         */
        @SerializedName("title")
        public String title;

        /**
         * 详情
         */
        @SerializedName("desc")
        public String desc;

        /**
         * 条目启用状态
         */
        @SerializedName("enable")
        public boolean enable;

        /**
         * 图标链接
         */
        @SerializedName("img_url")
        public String iconUrl;

        /**
         * 名称
         */
        @SerializedName("name")
        public String name;
        /**
         * 是否有红点
         */
        @SerializedName("red_point")
        public boolean showRedDot;

        /**
         * 是否显示右箭头
         */
        @SerializedName("show_right_arrow")
        public boolean showArrow;

        /**
         * 跳转协议
         */
        @SerializedName("scheme")
        public String scheme;

        /**
         * 跳转协议，点击时是否需要先检测登陆态
         */
        @SerializedName("scheme_need_login")
        public boolean skipNeedLogin;

        /**
         * 右侧图标链接
         */
        @SerializedName("right_icon_url")
        public String rightIconUrl;
    }
}
