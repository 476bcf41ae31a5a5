/*
 * Used as a Kotlin function value, it passes every throwable to ToastUtils.showError.
 */
package unnamed

/**
 * Shows the failure of a screen started for its result.
 */
class ResultErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ToastUtils.showError(throwable)
    }
}
