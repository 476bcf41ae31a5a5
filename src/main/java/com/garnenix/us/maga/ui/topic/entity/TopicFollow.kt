package com.garnenix.us.maga.ui.topic.entity

import com.garnenix.us.maga.api.entity.Topic

class TopicFollow(val topicList: List<Topic>)
