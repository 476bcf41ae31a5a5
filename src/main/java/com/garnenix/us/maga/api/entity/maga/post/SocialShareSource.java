/*
 * Source-retained string constants naming the scene a share was sent from; each is a distinct
 * value prefixed with share_.
 */
package com.garnenix.us.maga.api.entity.maga.post;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SocialShareSource {
    String DIRECT = "share_post";  // 顶部发送scene
    String DETAIL = "share_detail"; // 详情页发送scene
    String QUICK = "share_quick"; // 快速分享列表scene
    String MORE = "share_more"; // 更多分享列表scene
}
