package com.garnenix.us.maga.upload

/**
 * 资源没找到 例如没有权限
 */
open class ResourceNotFoundException(e:Throwable): UploadException(e)
