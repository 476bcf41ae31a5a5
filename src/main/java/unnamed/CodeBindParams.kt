package unnamed

/**
 * A verification code sent to phone (in region regionCode) for type ("login", "setpwd",
 * "remove_login_device"...); the resend countdown is kept per these three.
 */
class CodeBindParams(val phone: String?, val regionCode: Int, val type: String?)
