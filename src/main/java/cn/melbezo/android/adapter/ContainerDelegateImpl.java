/*
 * Builds a lookup table that ties each RecyclerView-style holder class to the layout resource it
 * inflates and to the class of the item it binds, then answers those two questions through the
 * ViewHolderTypeResolver methods. The constructor fills two HashMaps keyed by holder class, adding
 * a layout entry and a data-class entry for every holder, so both maps end up with the same key
 * set. getViewType turns a holder class into an int by returning its layout id, and getItemClass
 * returns the bound data class. Both lookups use the exact holder class as the key, so the
 * constructor must have registered a holder before anything asks about it.
 */
package cn.melbezo.android.adapter;

import com.garnenix.us.maga.api.entity.AdPost;
import com.garnenix.us.maga.api.entity.BannerResult;
import com.garnenix.us.maga.api.entity.CollectImg;
import com.garnenix.us.maga.api.entity.HotImg;
import com.garnenix.us.maga.api.entity.Member;
import com.garnenix.us.maga.api.entity.MoreSearch;
import com.garnenix.us.maga.api.entity.Option;
import com.garnenix.us.maga.api.entity.Post;
import com.garnenix.us.maga.api.entity.PostActivityAction;
import com.garnenix.us.maga.api.entity.Review;
import com.garnenix.us.maga.api.entity.Topic;
import com.garnenix.us.maga.api.entity.TopicPart;
import com.garnenix.us.maga.api.entity.maga.post.ToolListPost;
import com.garnenix.us.maga.draft.entity.Draft;
import com.garnenix.us.maga.storage.sqlite.MessageLike;
import com.garnenix.us.maga.ui.discovery.holder.DiscoveryBannerCard;
import com.garnenix.us.maga.ui.discovery.holder.DiscoveryRecTopicViewHolder;
import com.garnenix.us.maga.ui.discovery.holder.DiscoverySearchHotViewHolder;
import com.garnenix.us.maga.ui.discovery.holder.SearchHotItemHolder;
import com.garnenix.us.maga.ui.discovery.holder.TopicCardItemHolder;
import com.garnenix.us.maga.ui.discovery.holder.TopicHotCardItemHolder;
import com.garnenix.us.maga.ui.discovery.holder.TopicHotHeaderHolder;
import com.garnenix.us.maga.ui.maga.feed.holder.AdMobPostHolder;
import com.garnenix.us.maga.ui.maga.feed.holder.DeletedPostViewHolder;
import com.garnenix.us.maga.ui.maga.feed.holder.ImagePostViewHolder;
import com.garnenix.us.maga.ui.maga.feed.holder.InvisiablePostViewHolder;
import com.garnenix.us.maga.ui.maga.feed.holder.OneImagePostViewHolder;
import com.garnenix.us.maga.ui.maga.feed.holder.ToolListViewHolder;
import com.garnenix.us.maga.ui.maga.feed.holder.VideoPostViewHolder;
import com.garnenix.us.maga.ui.maga.feed.view.ads.holder.AdsReportHolder;
import com.garnenix.us.maga.ui.maga.feedback.FeedbackPostViewHolder;
import com.garnenix.us.maga.ui.maga.feedback.holder.BlockListUserHolder;
import com.garnenix.us.maga.ui.maga.post.holder.ExpandSubreviewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailActivityLinkHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailContentViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailImageViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailOneImageViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailOperatorViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailTopicViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailVideoViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.PostDetailVoteHolder;
import com.garnenix.us.maga.ui.maga.post.holder.ReviewAdHolder;
import com.garnenix.us.maga.ui.maga.post.holder.ReviewImageViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.ReviewNineImageViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.ReviewVideoViewHolder;
import com.garnenix.us.maga.ui.maga.post.holder.ReviewViewHolder;
import com.garnenix.us.maga.ui.media.holder.AlbumCollectHolder;
import com.garnenix.us.maga.ui.media.holder.CollectEmptyHolder;
import com.garnenix.us.maga.ui.media.holder.HotImgHolder;
import com.garnenix.us.maga.ui.media.holder.NormalCollectHolder;
import com.garnenix.us.maga.ui.media.holder.PromptCollectHolder;
import com.garnenix.us.maga.ui.member.entity.MemberReview;
import com.garnenix.us.maga.ui.member.entity.NoMoreData;
import com.garnenix.us.maga.ui.member.holder.CollectItemHolder;
import com.garnenix.us.maga.ui.member.holder.MemberHolder;
import com.garnenix.us.maga.ui.member.holder.MemberReviewHolder;
import com.garnenix.us.maga.ui.member.holder.NoMoreDataHolder;
import com.garnenix.us.maga.ui.member.holder.NoteCountHolder;
import com.garnenix.us.maga.ui.message.entity.ChatMessage;
import com.garnenix.us.maga.ui.message.entity.EmptyMessage;
import com.garnenix.us.maga.ui.message.entity.NotificationFeedback;
import com.garnenix.us.maga.ui.message.entity.NotificationItemFunction;
import com.garnenix.us.maga.ui.message.entity.NotificationReviewTitle;
import com.garnenix.us.maga.ui.message.entity.NotificationTimer;
import com.garnenix.us.maga.ui.message.entity.NotificationTypeMenu;
import com.garnenix.us.maga.ui.message.holder.MessageActionLeftHolder;
import com.garnenix.us.maga.ui.message.holder.MessageActionRightHolder;
import com.garnenix.us.maga.ui.message.holder.MessageChatLeftHolder;
import com.garnenix.us.maga.ui.message.holder.MessageChatLeftUnSupportHolder;
import com.garnenix.us.maga.ui.message.holder.MessageChatRightHolder;
import com.garnenix.us.maga.ui.message.holder.MessageChatRightUnSupportHolder;
import com.garnenix.us.maga.ui.message.holder.MessageChatSessionHolder;
import com.garnenix.us.maga.ui.message.holder.MessageEmptyHolder;
import com.garnenix.us.maga.ui.message.holder.MessageFeedbackHolder;
import com.garnenix.us.maga.ui.message.holder.MessageFollowHolder;
import com.garnenix.us.maga.ui.message.holder.MessageFunctionItemHolder;
import com.garnenix.us.maga.ui.message.holder.MessageLikeHolder;
import com.garnenix.us.maga.ui.message.holder.MessageMemberListHolder;
import com.garnenix.us.maga.ui.message.holder.MessageReviewHolder;
import com.garnenix.us.maga.ui.message.holder.MessageReviewTitleHolder;
import com.garnenix.us.maga.ui.message.holder.MessageTimerHolder;
import com.garnenix.us.maga.ui.message.holder.MessageTypeMenuHolder;
import com.garnenix.us.maga.ui.post.entity.CommonEmptyHolderData;
import com.garnenix.us.maga.ui.post.entity.GalleryAdd;
import com.garnenix.us.maga.ui.post.entity.TopicClassify;
import com.garnenix.us.maga.ui.post.holder.GalleryAddHolder;
import com.garnenix.us.maga.ui.post.holder.GalleryCardHolder;
import com.garnenix.us.maga.ui.post.review.CommonEmptyHolder;
import com.garnenix.us.maga.ui.post.review.ReviewGalleryCardHolder;
import com.garnenix.us.maga.ui.post.topic.TopicCacheHolder;
import com.garnenix.us.maga.ui.post.topic.TopicCardHolder;
import com.garnenix.us.maga.ui.post.topic.TopicClassifyHolder;
import com.garnenix.us.maga.ui.post.topic.TopicSearchCardHolder;
import com.garnenix.us.maga.ui.post.topic.TopicSearchTitleHolder;
import com.garnenix.us.maga.ui.publish.topic.HolderHistory;
import com.garnenix.us.maga.ui.publish.topic.HolderPart;
import com.garnenix.us.maga.ui.publish.topic.HolderSearch;
import com.garnenix.us.maga.ui.publish.topic.HolderSearchTitle;
import com.garnenix.us.maga.ui.publish.topic.HolderTopic;
import com.garnenix.us.maga.ui.search.holder.SearchHistoryHolder;
import com.garnenix.us.maga.ui.search.holder.SearchMemberHolder;
import com.garnenix.us.maga.ui.search.holder.SearchMoreTopicHolder;
import com.garnenix.us.maga.ui.search.holder.SearchResultTopicHolder;
import com.garnenix.us.maga.ui.setting.audit.AuditSubmitHolder;
import com.garnenix.us.maga.ui.share.publish.GalleryShareHolder;
import com.garnenix.us.maga.ui.tabs.msg.ChatListSessionHolder;
import com.garnenix.us.maga.ui.topic.entity.TopicFollow;
import com.garnenix.us.maga.ui.topic.entity.TopicRecHeader;
import com.garnenix.us.maga.ui.topic.holder.TopicDetailHeaderHolder;
import com.garnenix.us.maga.ui.topic.holder.TopicFollowCard;
import com.garnenix.us.maga.ui.topic.holder.TopicFollowList;
import com.garnenix.us.maga.ui.topic.holder.TopicRecommendCard;
import com.garnenix.us.maga.ui.topic.holder.TopicRecommendHeader;
import com.garnenix.us.maga.ui.widget.draft.holder.DraftViewHolder;
import com.garnenix.us.maga.upload.LocalMedia;
import com.xunzhijishu.ciyuanmao.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseViewHolder;
import unnamed.ReviewAdData;
import unnamed.MessageItem;
import unnamed.MessageBundle;
import unnamed.PostDetailVoteData;
import unnamed.NotLikeReasonItem;
import unnamed.SearchHistoryItem;
import unnamed.ExpandSubreviewData;
import unnamed.SearchHotInfo;
import unnamed.SearchHotData;
import unnamed.TopicHeaderData;
import unnamed.AuditSubmitItem;
import unnamed.CollectFooterEntity;
import unnamed.CollectTitleEntity;
import unnamed.FollowMessageData;
import unnamed.ViewHolderTypeResolver;
import unnamed.TopicCardData;
import unnamed.CollectAddEntity;
import unnamed.RecTopicItem;
import unnamed.PostDetailContentData;
import unnamed.PostDetailImageData;
import unnamed.TopicSearchTitle;
import unnamed.PostDetailOperatorData;

/**
 * Holds no state beyond the two maps, which are public and not final, so other code may add,
 * replace or remove entries after construction. A later put for a holder class overwrites the
 * earlier entry in that map only, which can leave the layout and data class for one holder out of
 * step.
 */
public final class ContainerDelegateImpl implements ViewHolderTypeResolver {

    // layout resource inflated for each holder class
    public Map<Class<? extends BaseViewHolder<?>>, Integer> layoutIds = new HashMap<>();
    // data type bound by each holder class
    public Map<Class<? extends BaseViewHolder<?>>, Class<?>> dataClasses = new HashMap<>();

    /**
     * Registers every holder in pairs of puts: the layout id first, then the data class, always
     * for the same key. The order of the pairs does not matter, because HashMap keeps no order and
     * each holder class appears only once. Each new instance repeats the whole registration.
     */
    public ContainerDelegateImpl() {
        // Topic is the data class for many holders here: the cache, topic, search, search-card,
        // detail-topic, card-item, recommend-card, result, detail-header, follow-card, sheet-card
        // and history holders. A Topic item alone therefore does not pick a holder; only the
        // holder class chosen elsewhere does.
        layoutIds.put(TopicCacheHolder.class, R.layout.item_topic_cache);
        dataClasses.put(TopicCacheHolder.class, Topic.class);
        // Four review holders (nine-image, plain, video and single-image) all bind Review, so
        // getItemClass gives the same answer for each of them. They differ only in their layouts,
        // and so in the view type that getViewType returns.
        layoutIds.put(ReviewNineImageViewHolder.class, R.layout.item_review_nine_img_view_maga);
        dataClasses.put(ReviewNineImageViewHolder.class, Review.class);
        layoutIds.put(HolderTopic.class, R.layout.layout_holder_topic);
        dataClasses.put(HolderTopic.class, Topic.class);
        layoutIds.put(MessageTypeMenuHolder.class, R.layout.item_message_type_menu);
        dataClasses.put(MessageTypeMenuHolder.class, NotificationTypeMenu.class);
        layoutIds.put(TopicSearchCardHolder.class, R.layout.item_sheet_search_topic_card);
        dataClasses.put(TopicSearchCardHolder.class, Topic.class);
        layoutIds.put(HolderPart.class, R.layout.layout_holder_part);
        dataClasses.put(HolderPart.class, TopicPart.class);
        // The post-detail screen is split into separate holders for operator, topic, video,
        // one-image, image, vote, content, activity-link and expand-subreview rows. Most of them
        // take their own wrapper data class rather than the raw Post.
        layoutIds.put(PostDetailOperatorViewHolder.class, R.layout.view_holder_post_detail_operator);
        dataClasses.put(PostDetailOperatorViewHolder.class, PostDetailOperatorData.class);
        layoutIds.put(MessageReviewHolder.class, R.layout.item_message_review);
        dataClasses.put(MessageReviewHolder.class, MessageBundle.class);
        // Six chat holders bind ChatMessage: right, left, the two unsupported-message variants and
        // the two action-message variants. Each one has its own layout, so the view type is the
        // only value that tells them apart.
        layoutIds.put(MessageChatRightHolder.class, R.layout.item_chat_message_right);
        dataClasses.put(MessageChatRightHolder.class, ChatMessage.class);
        layoutIds.put(PostDetailTopicViewHolder.class, R.layout.view_holder_post_detail_topic);
        dataClasses.put(PostDetailTopicViewHolder.class, Topic.class);
        // This session holder and ChatListSessionHolder further down both bind MessageItem but
        // inflate different layouts, item_chat_session here and layout_chat_list_session there.
        layoutIds.put(MessageChatSessionHolder.class, R.layout.item_chat_session);
        dataClasses.put(MessageChatSessionHolder.class, MessageItem.class);
        layoutIds.put(ReviewViewHolder.class, R.layout.item_review_view_maga);
        dataClasses.put(ReviewViewHolder.class, Review.class);
        // Post is shared by the detail-video, image, one-image, invisible, video and deleted post
        // holders. All of them receive the same item type and differ only in the layout they
        // inflate.
        layoutIds.put(PostDetailVideoViewHolder.class, R.layout.view_holder_post_detail_video);
        dataClasses.put(PostDetailVideoViewHolder.class, Post.class);
        // Ad holders take dedicated classes: AdPost for the feed ad here and ReviewAdData for the
        // review-list ad on the next pair, not Post or Review.
        layoutIds.put(AdMobPostHolder.class, R.layout.layout_admob_holder);
        dataClasses.put(AdMobPostHolder.class, AdPost.class);
        layoutIds.put(ReviewAdHolder.class, R.layout.layout_review_ad_holder);
        dataClasses.put(ReviewAdHolder.class, ReviewAdData.class);
        // Member is bound by MemberHolder, MessageMemberListHolder, BlockListUserHolder and
        // SearchMemberHolder. Each of the four inflates a different layout.
        layoutIds.put(MemberHolder.class, R.layout.item_member);
        dataClasses.put(MemberHolder.class, Member.class);
        // The hot-topic card takes a TopicCardData wrapper, while the plain topic card item on the
        // next pair takes Topic directly.
        layoutIds.put(TopicHotCardItemHolder.class, R.layout.item_hot_topic_card);
        dataClasses.put(TopicHotCardItemHolder.class, TopicCardData.class);
        layoutIds.put(TopicCardItemHolder.class, R.layout.item_topic_card);
        dataClasses.put(TopicCardItemHolder.class, Topic.class);
        layoutIds.put(MessageFunctionItemHolder.class, R.layout.layout_message_function_item_holder);
        dataClasses.put(MessageFunctionItemHolder.class, NotificationItemFunction.class);
        layoutIds.put(ImagePostViewHolder.class, R.layout.view_holder_post_image);
        dataClasses.put(ImagePostViewHolder.class, Post.class);
        layoutIds.put(MessageChatLeftUnSupportHolder.class, R.layout.item_chat_message_unsupport_left);
        dataClasses.put(MessageChatLeftUnSupportHolder.class, ChatMessage.class);
        layoutIds.put(HolderSearch.class, R.layout.layout_holder_search);
        dataClasses.put(HolderSearch.class, Topic.class);
        // This holder reuses item_message_like, the same layout that MessageLikeHolder registers
        // further down. As a result, getViewType returns the same int for both holder classes,
        // although they bind Member and MessageLike respectively.
        layoutIds.put(MessageMemberListHolder.class, R.layout.item_message_like);
        dataClasses.put(MessageMemberListHolder.class, Member.class);
        layoutIds.put(SearchResultTopicHolder.class, R.layout.item_search_result_topic);
        dataClasses.put(SearchResultTopicHolder.class, Topic.class);
        layoutIds.put(MessageFeedbackHolder.class, R.layout.item_message_feedback);
        dataClasses.put(MessageFeedbackHolder.class, NotificationFeedback.class);
        layoutIds.put(TopicRecommendCard.class, R.layout.item_topic_recommend_card);
        dataClasses.put(TopicRecommendCard.class, Topic.class);
        layoutIds.put(OneImagePostViewHolder.class, R.layout.view_holder_post_one_image);
        dataClasses.put(OneImagePostViewHolder.class, Post.class);
        // The discovery search-hot block binds SearchHotData, while each individual hot entry
        // (SearchHotItemHolder) binds SearchHotInfo.
        layoutIds.put(DiscoverySearchHotViewHolder.class, R.layout.item_discovery_search_hot);
        dataClasses.put(DiscoverySearchHotViewHolder.class, SearchHotData.class);
        // LocalMedia items are bound by three holders: the review gallery card, the gallery card
        // and the gallery share holder, each with its own layout.
        layoutIds.put(ReviewGalleryCardHolder.class, R.layout.item_review_gallery_image);
        dataClasses.put(ReviewGalleryCardHolder.class, LocalMedia.class);
        // The data class is String, so this holder's items are plain strings, and a type check
        // against getItemClass passes for any String.
        layoutIds.put(CollectItemHolder.class, R.layout.layout_item_collect);
        dataClasses.put(CollectItemHolder.class, String.class);
        // FeedbackPostViewHolder binds NotLikeReasonItem with the item_report_text layout, despite
        // its name.
        layoutIds.put(FeedbackPostViewHolder.class, R.layout.item_report_text);
        dataClasses.put(FeedbackPostViewHolder.class, NotLikeReasonItem.class);
        // The one-image and multi-image post-detail holders both bind PostDetailImageData and
        // differ only in layout.
        layoutIds.put(PostDetailOneImageViewHolder.class, R.layout.view_holder_post_detail_one_image);
        dataClasses.put(PostDetailOneImageViewHolder.class, PostDetailImageData.class);
        layoutIds.put(TopicDetailHeaderHolder.class, R.layout.item_topic_detail_header);
        dataClasses.put(TopicDetailHeaderHolder.class, Topic.class);
        layoutIds.put(PostDetailImageViewHolder.class, R.layout.view_holder_post_detail_image);
        dataClasses.put(PostDetailImageViewHolder.class, PostDetailImageData.class);
        // TopicSearchTitle is shared by this holder and TopicSearchTitleHolder, which inflates
        // item_topic_hot_title instead.
        layoutIds.put(HolderSearchTitle.class, R.layout.layout_holder_search_title);
        dataClasses.put(HolderSearchTitle.class, TopicSearchTitle.class);
        layoutIds.put(SearchMoreTopicHolder.class, R.layout.item_search_more);
        dataClasses.put(SearchMoreTopicHolder.class, MoreSearch.class);
        // The discovery banner binds the BannerResult entity as a whole rather than single banner
        // entries.
        layoutIds.put(DiscoveryBannerCard.class, R.layout.item_discovery_banner_card);
        dataClasses.put(DiscoveryBannerCard.class, BannerResult.class);
        layoutIds.put(BlockListUserHolder.class, R.layout.item_block_list);
        dataClasses.put(BlockListUserHolder.class, Member.class);
        layoutIds.put(ReviewVideoViewHolder.class, R.layout.item_review_video_view_maga);
        dataClasses.put(ReviewVideoViewHolder.class, Review.class);
        // The hot-topic header binds TopicHeaderData, separate from TopicRecommendHeader, which
        // binds TopicRecHeader with its own layout.
        layoutIds.put(TopicHotHeaderHolder.class, R.layout.discovery_hot_topic_header);
        dataClasses.put(TopicHotHeaderHolder.class, TopicHeaderData.class);
        layoutIds.put(MessageTimerHolder.class, R.layout.layout_message_timer_holder);
        dataClasses.put(MessageTimerHolder.class, NotificationTimer.class);
        layoutIds.put(SearchHotItemHolder.class, R.layout.item_search_hot);
        dataClasses.put(SearchHotItemHolder.class, SearchHotInfo.class);
        layoutIds.put(TopicFollowList.class, R.layout.item_topic_follow);
        dataClasses.put(TopicFollowList.class, TopicFollow.class);
        // collect_img_holder is also registered for NormalCollectHolder below, so these two
        // holders share a view type from getViewType. Only getItemClass separates them, returning
        // HotImg here and CollectImg there.
        layoutIds.put(HotImgHolder.class, R.layout.collect_img_holder);
        dataClasses.put(HotImgHolder.class, HotImg.class);
        layoutIds.put(NoMoreDataHolder.class, R.layout.item_no_more_data);
        dataClasses.put(NoMoreDataHolder.class, NoMoreData.class);
        // layout_empty is also used by MessageEmptyHolder, which binds EmptyMessage. Like the
        // other shared layouts, this gives both holders the same view type while their data
        // classes differ.
        layoutIds.put(CommonEmptyHolder.class, R.layout.layout_empty);
        dataClasses.put(CommonEmptyHolder.class, CommonEmptyHolderData.class);
        // InvisiablePostViewHolder and DeletedPostViewHolder still bind Post, so a post that is
        // hidden or removed keeps the same item type and changes only its holder and layout.
        layoutIds.put(InvisiablePostViewHolder.class, R.layout.view_holder_invisiable_post);
        dataClasses.put(InvisiablePostViewHolder.class, Post.class);
        layoutIds.put(GalleryAddHolder.class, R.layout.item_gallery_add_image);
        dataClasses.put(GalleryAddHolder.class, GalleryAdd.class);
        // The tool-list row binds ToolListPost, not Post, so it is not among the Post-bound feed
        // holders above.
        layoutIds.put(ToolListViewHolder.class, R.layout.view_holder_tool_list);
        dataClasses.put(ToolListViewHolder.class, ToolListPost.class);
        layoutIds.put(ChatListSessionHolder.class, R.layout.layout_chat_list_session);
        dataClasses.put(ChatListSessionHolder.class, MessageItem.class);
        layoutIds.put(NormalCollectHolder.class, R.layout.collect_img_holder);
        dataClasses.put(NormalCollectHolder.class, CollectImg.class);
        layoutIds.put(MessageChatRightUnSupportHolder.class, R.layout.item_chat_message_unsupport_right);
        dataClasses.put(MessageChatRightUnSupportHolder.class, ChatMessage.class);
        layoutIds.put(TopicFollowCard.class, R.layout.item_topic_follow_card);
        dataClasses.put(TopicFollowCard.class, Topic.class);
        layoutIds.put(VideoPostViewHolder.class, R.layout.view_holder_post_video);
        dataClasses.put(VideoPostViewHolder.class, Post.class);
        layoutIds.put(TopicSearchTitleHolder.class, R.layout.item_topic_hot_title);
        dataClasses.put(TopicSearchTitleHolder.class, TopicSearchTitle.class);
        // Shares layout_empty with CommonEmptyHolder, as noted at that entry.
        layoutIds.put(MessageEmptyHolder.class, R.layout.layout_empty);
        dataClasses.put(MessageEmptyHolder.class, EmptyMessage.class);
        // The ad-report option list binds Option, one item per selectable choice row.
        layoutIds.put(AdsReportHolder.class, R.layout.layout_ad_report_item);
        dataClasses.put(AdsReportHolder.class, Option.class);
        layoutIds.put(MessageReviewTitleHolder.class, R.layout.item_message_review_title);
        dataClasses.put(MessageReviewTitleHolder.class, NotificationReviewTitle.class);
        // Shares item_message_like with MessageMemberListHolder, so the two holders get the same
        // view type.
        layoutIds.put(MessageLikeHolder.class, R.layout.item_message_like);
        dataClasses.put(MessageLikeHolder.class, MessageLike.class);
        layoutIds.put(TopicRecommendHeader.class, R.layout.item_topic_recommend_header);
        dataClasses.put(TopicRecommendHeader.class, TopicRecHeader.class);
        // TopicClassify rows use their own layout, separate from the topic cards.
        layoutIds.put(TopicClassifyHolder.class, R.layout.item_topic_classify);
        dataClasses.put(TopicClassifyHolder.class, TopicClassify.class);
        layoutIds.put(DraftViewHolder.class, R.layout.item_draft_view);
        dataClasses.put(DraftViewHolder.class, Draft.class);
        layoutIds.put(ReviewImageViewHolder.class, R.layout.item_review_img_view_maga);
        dataClasses.put(ReviewImageViewHolder.class, Review.class);
        layoutIds.put(TopicCardHolder.class, R.layout.item_sheet_topic_card);
        dataClasses.put(TopicCardHolder.class, Topic.class);
        layoutIds.put(GalleryCardHolder.class, R.layout.item_gallery_image);
        dataClasses.put(GalleryCardHolder.class, LocalMedia.class);
        // MemberReview is a member-screen entity separate from Review, so none of the Review
        // holders above will accept it.
        layoutIds.put(MemberReviewHolder.class, R.layout.item_member_review);
        dataClasses.put(MemberReviewHolder.class, MemberReview.class);
        layoutIds.put(MessageFollowHolder.class, R.layout.item_message_follow);
        dataClasses.put(MessageFollowHolder.class, FollowMessageData.class);
        // The vote block takes PostDetailVoteData, a separate wrapper from Post.
        layoutIds.put(PostDetailVoteHolder.class, R.layout.layout_post_detail_vote_holder);
        dataClasses.put(PostDetailVoteHolder.class, PostDetailVoteData.class);
        // The three collect-popup rows use different entity classes: CollectAddEntity for the
        // album holder, CollectTitleEntity for the prompt holder and CollectFooterEntity for
        // CollectEmptyHolder.
        layoutIds.put(AlbumCollectHolder.class, R.layout.collect_album_holder);
        dataClasses.put(AlbumCollectHolder.class, CollectAddEntity.class);
        layoutIds.put(HolderHistory.class, R.layout.layout_holder_history);
        dataClasses.put(HolderHistory.class, Topic.class);
        layoutIds.put(AuditSubmitHolder.class, R.layout.layout_audit_submit_holder);
        dataClasses.put(AuditSubmitHolder.class, AuditSubmitItem.class);
        layoutIds.put(DeletedPostViewHolder.class, R.layout.view_holder_deleted_post);
        dataClasses.put(DeletedPostViewHolder.class, Post.class);
        layoutIds.put(PromptCollectHolder.class, R.layout.collect_hint_holder);
        dataClasses.put(PromptCollectHolder.class, CollectTitleEntity.class);
        layoutIds.put(MessageChatLeftHolder.class, R.layout.item_chat_message_left);
        dataClasses.put(MessageChatLeftHolder.class, ChatMessage.class);
        layoutIds.put(PostDetailContentViewHolder.class, R.layout.view_holder_post_detail_content);
        dataClasses.put(PostDetailContentViewHolder.class, PostDetailContentData.class);
        // The action-message holders on this pair and the next bind ChatMessage like the plain
        // chat holders but inflate the converse layouts.
        layoutIds.put(MessageActionLeftHolder.class, R.layout.item_message_converse_left);
        dataClasses.put(MessageActionLeftHolder.class, ChatMessage.class);
        layoutIds.put(MessageActionRightHolder.class, R.layout.item_message_converse_right);
        dataClasses.put(MessageActionRightHolder.class, ChatMessage.class);
        layoutIds.put(PostDetailActivityLinkHolder.class, R.layout.view_holder_post_detail_link);
        dataClasses.put(PostDetailActivityLinkHolder.class, PostActivityAction.class);
        layoutIds.put(ExpandSubreviewHolder.class, R.layout.view_holder_expand_subreview);
        dataClasses.put(ExpandSubreviewHolder.class, ExpandSubreviewData.class);
        layoutIds.put(GalleryShareHolder.class, R.layout.layout_gallery_share_holder);
        dataClasses.put(GalleryShareHolder.class, LocalMedia.class);
        layoutIds.put(SearchMemberHolder.class, R.layout.item_search_member);
        dataClasses.put(SearchMemberHolder.class, Member.class);
        layoutIds.put(CollectEmptyHolder.class, R.layout.custom_collection_popup_footer_layout);
        dataClasses.put(CollectEmptyHolder.class, CollectFooterEntity.class);
        // The item is a boxed Integer, so getItemClass returns Integer.class, and an int count
        // must be boxed to match it.
        layoutIds.put(NoteCountHolder.class, R.layout.item_note_count);
        dataClasses.put(NoteCountHolder.class, Integer.class);
        layoutIds.put(DiscoveryRecTopicViewHolder.class, R.layout.item_discovery_rec_topic_list);
        dataClasses.put(DiscoveryRecTopicViewHolder.class, RecTopicItem.class);
        // Last registration; both maps hold exactly the holder classes put above, each with one
        // layout and one data class.
        layoutIds.put(SearchHistoryHolder.class, R.layout.item_search_history);
        dataClasses.put(SearchHistoryHolder.class, SearchHistoryItem.class);
    }

    /**
     * Returns the layout resource id itself as the view type, so, for example, TopicCacheHolder
     * yields R.layout.item_topic_cache. The lookup uses the exact class, so a subclass of a
     * registered holder is not found. Because the return type is int, an unregistered holder
     * throws NullPointerException here rather than returning a value.
     */
    @Override
    public int getViewType(Class<? extends BaseViewHolder<?>> target) {
        // The Integer from the map is auto-unboxed at this point, and that unboxing is what throws
        // when the get finds no entry.
        return layoutIds.get(target);
    }

    /**
     * Uses the same exact-class lookup as getViewType, so it only finds holder classes that the
     * constructor, or later code writing to the public map, put into dataClasses.
     */
    @Override
    public Class<?> getItemClass(Class<? extends BaseViewHolder<?>> target) {
        // Unlike getViewType, this returns null for a holder class that was never registered,
        // because no unboxing happens. Callers that use the result to check or cast bound data
        // have to cope with that null themselves.
        return dataClasses.get(target);
    }

}
