/*
 * An UploadException subtype that wraps a throwable cause and adds no behavior.
 */
package com.garnenix.us.maga.upload

open class NetworkException(e:Throwable):UploadException(e)
