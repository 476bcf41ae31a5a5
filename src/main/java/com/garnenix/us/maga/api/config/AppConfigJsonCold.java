/*
 * Gson model for a config response whose body sits under the config key. ConfigCold maps server
 * keys to fields, several under names that differ from their keys. It holds report and disgust
 * reasons, input hint texts, domains and URLs, official member ids, and ad exposure limits.
 */
package com.garnenix.us.maga.api.config;

import java.util.List;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class AppConfigJsonCold {

    /**
     * Stays null when the response has no config key.
     */
    @SerializedName("config")
    public ConfigCold config;

    public static class ConfigCold {

        /**
         * birthdayUrl is read from the birthday_care_resource key.
         */
        @SerializedName("birthday_care_resource")
        public String birthdayUrl;

        /**
         * careerList is read from the profession_type key.
         */
        @SerializedName("profession_type")
        public List<String> careerList;

        @SerializedName("darkroom_url")
        public String darkroomUrl;

        @SerializedName("disgust_reasons")
        public JSONObject disgustReasons;

        @SerializedName("like_special_effect_activity")
        public JSONObject effectActivity;

        @SerializedName("inapp_domain")
        public String inapp_domain;

        @SerializedName("inapp_live_domain")
        public String inapp_live_domain;

        /**
         * internalPushConfig is read from the dnd_mode_conf key.
         */
        @SerializedName("dnd_mode_conf")
        public JSONObject internalPushConfig;

        @SerializedName("pp_new_feedback_url")
        public String newFeedbackUrl;

        @SerializedName("official_notify_mid_list")
        public List<Long> officialMidList;

        @SerializedName("report_playlist_reasons")
        public JSONObject playlistReportReason;

        @SerializedName("post_input_display_text")
        public List<String> postInputDisplayText;

        @SerializedName("post_input_guide_text")
        public List<String> postInputGuideText;

        @SerializedName("report_post_reasons")
        public JSONObject postReportReason;

        @SerializedName("report_chat_reasons_v2")
        public JSONObject reportChatReasonsV2;

        @SerializedName("report_member_post")
        public List<String> reportMemberPost;

        @SerializedName("report_member_review")
        public List<String> reportMemberReview;

        @SerializedName("resource")
        public JSONObject resource;

        @SerializedName("review_input_guide_text")
        public List<String> reviewInputGuideText;

        @SerializedName("report_review_reasons")
        public JSONObject reviewReportReason;

        @SerializedName("share_domain")
        public String shareDomain;

        @SerializedName("report_topic_reasons")
        public JSONObject topicReportReason;

        @SerializedName("report_user_reasons")
        public JSONObject userReportReason;

        /**
         * Read from a different key than disgustReasons above, and stored as a list of strings
         * rather than an object.
         */
        @SerializedName("disgustpost_reasons_new")
        public List<String> disguestReasons;

        /**
         * Stays -1 when the key is absent, because Gson builds ConfigCold with its no-arg
         * constructor, which runs this initializer.
         */
        @SerializedName("first_expose_ad_limit")
        public int firstExposeAdLimit = -1;

        @SerializedName("day_expose_ad_limit")
        public int dayExposeAdLimit = -1;
    }
}
