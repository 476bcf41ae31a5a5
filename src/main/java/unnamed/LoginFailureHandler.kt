package unnamed

/**
 * Error handler for [LoginLauncher]: a failed launch or result callback is logged.
 */
class LoginFailureHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        Logger.error("tryActionWithLogin", throwable)
    }
}
