/*
 * Holds only the platform constants and has no behaviour of its own.
 */
package cn.melbezo.frodo.social

/**
 * The platforms that sign-in and sharing go through.
 */
enum class SocialPlatform {
    Default,
    WeChat,
    WeChatFeed,
    QQ,
    QZone,
    Google,
    Facebook,
    SMS
}
