/*
 * A second set of int post and card codes. Some names repeat those in PostType with other values,
 * such as POST_LIVE_CARD 211 here against 200 there. Values from the two sets must not be
 * compared.
 */
package com.garnenix.us.maga.api.entity.maga.post;

public @interface PostTypePP {

    int POST_NORMAL = 1;
    int POST_VOICE = 2;

    int POST_ONE_VIDEO = 11;
    int POST_ONE_IMAGE = 12; /*一张图片*/
    int POST_ONE_GIF = 13;
    int POST_ONE_GIF_VIDEO = 14;
    int POST_HISTORY_INFO = 15;
    int POST_TOPIC_RECOMMEND = 16;
    int POST_FEED_TOPIC_CARD = 17;

    /**
     * The 200s hold live, village and recommendation cards; 216 and 218 in this range are declared
     * further down.
     */
    int POST_FOLLOWED_LIVING_ROOMS = 200;
    int POST_VILLAGE = 201;
    int POST_LIVE_CARD = 211;
    int POST_LIVE_CARD_CONTAINER = 213;
    int POST_CURRENCY_VIDEO_CARD = 215;
    int POST_FOLLOWED_RECOMMENDED_AUTHOR_CARD = 217;

    /**
     * 27 falls between the 20s and the 100s, since codes here are grouped by kind, not by value.
     */
    int AD_HERMES_MIX = 27;

    int POST_VOTE = 103;
    int POST_PK_VOTE = 104;

    int POST_UPLOAD_PROCESS = 20;

    int POST_FEED_ACTIVITY = 105;
    int POST_HOT_ACTIVITY = 299;

    // 自有拓展type
    int FAKE_CARD_TYPE = -10101;
    /**
     * Negative codes such as -101 and -102 stay clear of every positive server code in this set.
     */
    int REVIEW_IN_EYE = -101;
    int STORY_TOP_ALERT = -102;


    // 标记在收藏夹界面删除的贴文
    int POST_DELETED_IN_COLLECTION = -100;
    // web类型的广告
    int POST_CTYPE_WEB = 101;

    // 参数是 game cell 类型
    int CARD_TYPE_GAME_RECOMMEND = 218;


    //新手发贴指南图片卡片
    int CARD_TYPE_NOVICE = 401;

    //签到卡片
    int CARD_TYPE_SIGN = 501;

    // 游戏中心金刚区
    int POST_GAME_CENTER_CONTAINER = 216;

    // 未知类型
    int UNKNOWN = -1;
}
