package com.garnenix.us.maga.ui.topic.entity

import com.garnenix.us.maga.api.entity.Topic

import com.google.gson.annotations.SerializedName

class TopicPage(@SerializedName("att_list") val att_list: List<Topic>?, @SerializedName("rec_list") val rec_list: List<Topic>?)
