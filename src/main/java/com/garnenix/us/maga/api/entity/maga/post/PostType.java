/*
 * Int codes for post kinds. Small values cover content forms and 100 to 200 cover state, vote and
 * live cards. Values of 1000 and above are ad slots, 100000 and above are banners, and -1 is
 * unknown.
 */
package com.garnenix.us.maga.api.entity.maga.post;

public @interface PostType {
    int POST_NORMAL = 1;
    int POST_VOICE = 2;
    int POST_COMMENT_STATE = 100;
    /**
     * Codes 11 to 15 cover single-media posts; the list is not in numeric order.
     */
    int POST_ONE_VIDEO = 11;
    int POST_ONE_IMAGE = 12; /*一张图片*/
    int POST_ONE_GIF = 13;
    int POST_ONE_GIF_VIDEO = 14;
    int POST_ONE_MEDIA_INTERACTIVE = 15;
    int POST_LIVE_CARD = 200;
    int POST_AD_SLOT = 1000; // PS 本地广告业务
    int POST_AD_SOFT_ONEIMAGE = 1003;
    int POST_AD_SOFT_ONEVIDEO = 1004;
    int POST_COV19_BANNER = 100000;
    int POST_FEED_COMMUNITY_BANNER = 100001;
    int UNKNOWN = -1;
    int POST_VOTE = 103;
}
