/*
 * Notifies the owner of an account input about text changes and region taps.
 */
package unnamed

/**
 * Edits of an account input (EditPhoneView): its text changed (isEnable when it is a valid phone
 * number or email), or its region prefix was tapped.
 */
interface PhoneInputListener {
    fun onEditChanged(isEnable: Boolean, number: String?)

    fun onRegionClick()
}
