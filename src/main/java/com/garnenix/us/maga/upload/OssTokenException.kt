/*
 * An UploadException subtype built from either a throwable cause or a message, matching its
 * parent's two constructors.
 */
package com.garnenix.us.maga.upload

open class OssTokenException:UploadException{
    constructor(e:Throwable):super(e)
    constructor(message:String):super(message)
}
