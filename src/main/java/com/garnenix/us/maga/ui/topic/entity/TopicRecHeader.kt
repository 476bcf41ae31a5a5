package com.garnenix.us.maga.ui.topic.entity

class TopicRecHeader
