package com.garnenix.us.maga.api.config;

import java.util.List;

import org.json.JSONObject;

import unnamed.lq7;

/**
 * Cold-start app config. Fields missing from the JSON stay null, except the two ad limits.
 */
public class AppConfigJsonCold {

    @lq7("config")
    public ConfigCold config;

    public static class ConfigCold {

        @lq7("birthday_care_resource")
        public String birthdayUrl;

        @lq7("profession_type")
        public List<String> careerList;

        @lq7("darkroom_url")
        public String darkroomUrl;

        @lq7("disgust_reasons")
        public JSONObject disgustReasons;

        @lq7("like_special_effect_activity")
        public JSONObject effectActivity;

        @lq7("inapp_domain")
        public String inapp_domain;

        @lq7("inapp_live_domain")
        public String inapp_live_domain;

        @lq7("dnd_mode_conf")
        public JSONObject internalPushConfig;

        @lq7("pp_new_feedback_url")
        public String newFeedbackUrl;

        @lq7("official_notify_mid_list")
        public List<Long> officialMidList;

        @lq7("report_playlist_reasons")
        public JSONObject playlistReportReason;

        @lq7("post_input_display_text")
        public List<String> postInputDisplayText;

        @lq7("post_input_guide_text")
        public List<String> postInputGuideText;

        @lq7("report_post_reasons")
        public JSONObject postReportReason;

        @lq7("report_chat_reasons_v2")
        public JSONObject reportChatReasonsV2;

        @lq7("report_member_post")
        public List<String> reportMemberPost;

        @lq7("report_member_review")
        public List<String> reportMemberReview;

        @lq7("resource")
        public JSONObject resource;

        @lq7("review_input_guide_text")
        public List<String> reviewInputGuideText;

        @lq7("report_review_reasons")
        public JSONObject reviewReportReason;

        @lq7("share_domain")
        public String shareDomain;

        @lq7("report_topic_reasons")
        public JSONObject topicReportReason;

        @lq7("report_user_reasons")
        public JSONObject userReportReason;

        /**
         * The field name is spelled "disguest" and must stay that way, because code may read it
         * under this name.
         */
        @lq7("disgustpost_reasons_new")
        public List<String> disguestReasons;

        /**
         * -1 is the default when the server sends no value, which keeps "not set" apart from a
         * limit of 0.
         */
        @lq7("first_expose_ad_limit")
        public int firstExposeAdLimit = -1;

        @lq7("day_expose_ad_limit")
        public int dayExposeAdLimit = -1;
    }
}
