/*
 * Hides the loading indicator, then leaves the publish screen without a confirmation prompt.
 */
package com.garnenix.us.maga.ui.publish

import unnamed.LoadingHelper

internal fun PublishActivity.onBackPressedPositive() {
    LoadingHelper.hide(this)
    exitWithoutPrompt()
}
