package com.garnenix.us.maga.upload

/**
 * 资源不支持的类型
 */
open class ResourceFormatException(e:Throwable):UploadException(e)
