package com.garnenix.us.maga.upload

/**
 * server 内部错误（超时也包含）
 */
open class ServerException(e:Throwable):UploadException(e)
