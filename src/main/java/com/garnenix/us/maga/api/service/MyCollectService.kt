package com.garnenix.us.maga.api.service

import com.garnenix.us.maga.api.entity.Post
import com.garnenix.us.maga.ui.member.entity.CollectPostListJson
import com.garnenix.us.maga.ui.member.entity.MyCollectListJson

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST

// 收藏功能
interface MyCollectService {

    // 获取收藏夹列表——/favorites/post/get_folder
    @POST("/favorites/post/get_folder")
    suspend fun fetchCollect(@Body json: JSONObject): MyCollectListJson

    // 修改收藏夹标题\简介——/favorites/post/update_folder
    @POST("/favorites/post/update_folder")
    suspend fun updateCollect(@Body json: JSONObject): MyCollectListJson

    // 添加收藏夹——/favorites/post/add_folder
    @POST("/favorites/post/add_folder")
    suspend fun createCollect(@Body json: JSONObject): MyCollectListJson

    // 删除收藏夹——/favorites/post/del_folder
    @POST("/favorites/post/del_folder")
    suspend fun deleteCollect(@Body json: JSONObject): MyCollectListJson

    // 收藏——/favorites/post/add
    @POST("/favorites/post/add")
    suspend fun collectPost(@Body json: JSONObject): MyCollectListJson

    // 取消收藏——/favorites/post/remove
    @POST("/favorites/post/remove")
    suspend fun unCollectPost(@Body json: JSONObject): MyCollectListJson

    // 当前用户收藏的帖子列表——/user/my_favor_posts
    @POST("/user/my_favor_posts")
    suspend fun fetchCollectMyPost(@Body json: JSONObject): CollectPostListJson<Post>

    // 其他用户收藏的帖子列表——/user/other_favor_posts
    @POST("/user/other_favor_posts")
    suspend fun fetchCollectOtherPost(@Body json: JSONObject): CollectPostListJson<Post>
}
