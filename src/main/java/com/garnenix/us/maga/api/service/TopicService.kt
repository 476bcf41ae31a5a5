/*
 * Declares suspend Retrofit POSTs for topics: the creation page's categories and hot topics,
 * listing by category, following and unfollowing, searching, detail and post lists, followed
 * topics, recommendations, creating, editing and hiding. Each takes a JSONObject body and resumes
 * with the parsed reply or throws on a non-2xx status or I/O failure. attTopic, cancelAttTopic and
 * reportTopic return Unit and discard the reply, and topicEdit hands back the raw JSONObject.
 */
package com.garnenix.us.maga.api.service

import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.TopicSearchPageResult

import com.garnenix.us.maga.api.entity.PartShowJson
import com.garnenix.us.maga.api.entity.PartTopicJson
import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.api.entity.TopicCreate
import com.garnenix.us.maga.api.entity.TopicDetail
import com.garnenix.us.maga.api.entity.TopicSearchResultJson
import com.garnenix.us.maga.ui.post.entity.TopicClassifyResult
import com.garnenix.us.maga.ui.post.entity.TopicPageResult
import com.garnenix.us.maga.ui.topic.entity.TopicPage

import org.json.JSONObject
import unnamed.RecTopicItem

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * topicSearch and topicSearchV2 use different paths, /topic/search and /search/topic, and parse
 * into different result types, so switching between them changes both the request target and the
 * reply shape. postList and attTopicList share the generic PageResult wrapper, holding Post and
 * Topic items respectively, while recAttTopics parses into a single RecTopicItem.
 */
interface TopicService {

    // 选题创建页的分类选项及热门选题列表——/topic/tab_page
    @POST("/topic/tab_page")
    suspend fun topicPage(@Body json: JSONObject): TopicPage

    // 选题页面里面的分类列表——/topic/categories_in_addpage
    @POST("/topic/categories_in_addpage")
    suspend fun getClassify(@Body json: JSONObject): TopicClassifyResult

    // 选题页面里选题列表——/topic/get_list_by_opcategory
    @POST("/topic/get_list_by_opcategory")
    suspend fun getTopicByClassify(@Body json: JSONObject): TopicPageResult

    // 关注某个选题——/topic/attention
    @POST("/topic/attention")
    suspend fun attTopic(@Body json: JSONObject)

    // 取消关注某个选题——/topic/cancel_attention
    @POST("/topic/cancel_attention")
    suspend fun cancelAttTopic(@Body json: JSONObject)

    // 选题搜索页面的选题搜索结果列表——/topic/search
    @POST("/topic/search")
    suspend fun topicSearch(@Body json: JSONObject): TopicSearchPageResult

    // 触发搜索-search/topic
    @POST("/search/topic")
    suspend fun topicSearchV2(@Body json: JSONObject): TopicSearchResultJson

    // 选题详情
    @POST("/topic/detail")
    suspend fun detail(@Body json: JSONObject): TopicDetail

    // 选题详情页的帖子列表
    @POST("/topic/posts")
    suspend fun postList(@Body json: JSONObject): PageResult<Post>

    // 我关注的选题分类&&选题列表
    @POST("/topic/att_list")
    suspend fun attTopicList(@Body json: JSONObject): PageResult<Topic>

    // 创建新选题页的选题列表
    @POST("/topic/get_create_list")
    suspend fun topicPartShow(@Body json: JSONObject): PartShowJson

    // 选题消息流返回的选题
    @POST("/topic/get_topic_list_by_part")
    suspend fun topicListFromPart(@Body params: JSONObject): PartTopicJson

    // 选题推荐页——/topic/tab_feed
    @POST("/topic/tab_feed")
    suspend fun recAttTopics(@Body json: JSONObject): RecTopicItem

    // 创建新选题
    @POST("/topic/create")
    suspend fun createTopic(@Body json: JSONObject): TopicCreate

    // 不喜欢某个选题（NoFollow）
    @POST("/topic/disgust")
    suspend fun reportTopic(@Body json: JSONObject)

    // 编辑选题——/topic/edit
    @POST("/topic/edit")
    suspend fun topicEdit(@Body json: JSONObject): JSONObject
}
