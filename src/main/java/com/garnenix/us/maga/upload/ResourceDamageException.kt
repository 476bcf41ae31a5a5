package com.garnenix.us.maga.upload

/**
 * 文件损坏...
 */
open class ResourceDamageException(e:Throwable):UploadException(e)
