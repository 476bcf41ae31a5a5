/*
 * Open base Exception that each upload exception here extends, built from either a cause or a
 * message.
 */
package com.garnenix.us.maga.upload

open class UploadException:Exception {
    constructor(e:Throwable):super(e)
    constructor(message:String):super(message)
}
