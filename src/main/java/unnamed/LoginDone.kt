package unnamed

/**
 * Takes the failure of a login launched for the page: it is logged, the page stays as it is.
 */
class LoginDone : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
        Logger.error("tryActionWithLogin", t)
    }
}
