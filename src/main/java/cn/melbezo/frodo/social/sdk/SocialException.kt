/*
 * Exception raised for failures in the social SDK.
 */
package cn.melbezo.frodo.social.sdk

class SocialException : Exception {

    constructor(message: String) : super(message)

    /**
     * Keeps the wrapped exception's message and stack trace but sets no cause.
     */
    constructor(e: Exception) : super(e.message) {
        stackTrace = e.stackTrace
    }

}
