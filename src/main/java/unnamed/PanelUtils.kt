/*
 * Makes one panel area stand in for the soft keyboard under an EditText. attach wires the input
 * and every trigger: a trigger hides the keyboard and shows its own sub-panel alone, while a
 * second tap on it, or a tap on the input, hides the panel and brings the keyboard back.
 * showPanel, hidePanel and resetToKeyboard only set visibility and move the keyboard, so they can
 * also be called on their own.
 */
package unnamed

import android.view.View
import android.widget.EditText

/**
 * Switches the bottom of an input screen between the soft keyboard and a panel that stands in its
 * place (emoji, pictures...).
 */
object PanelUtils {

    /**
     * One panel inside the panel area and the button that opens it.
     */
    class PanelAndTrigger(val subPanel: View, val trigger: View)

    fun showPanel(panel: View) {
        panel.visibility = View.VISIBLE
    }

    /**
     * Closes the panel and the keyboard.
     */
    fun hidePanel(panel: View) {
        panel.visibility = View.GONE
        // Only the focused view in the panel's window is used to close the keyboard; with nothing
        // focused, the keyboard is left alone.
        panel.rootView.findFocus()?.let { DeviceStateUtils.hideKeyboardForView(it.context, it) }
    }

    /**
     * Closes the panel and opens the keyboard on input.
     */
    fun resetToKeyboard(panel: View, input: EditText) {
        panel.visibility = View.GONE
        DeviceStateUtils.showKeyboard(input)
    }

    /**
     * Tapping input brings the keyboard back in place of the panel; listener hears each focus
     * change of input.
     */
    fun attach(panel: View, input: EditText, listener: (View, Boolean) -> Unit) {
        // This replaces any earlier click listener on input; when the panel is closed, the tap is
        // left to the normal focus and keyboard handling.
        input.setOnClickListener {
            if (panel.visibility == View.VISIBLE) {
                resetToKeyboard(panel, input)
            }
        }
        // This also replaces any earlier focus listener on input.
        input.setOnFocusChangeListener { view, hasFocus -> listener(view, hasFocus) }
    }

    /**
     * Each trigger opens its panel in place of the keyboard, or goes back to the keyboard when its
     * panel is already open.
     */
    fun attach(panel: View, input: EditText, vararg panels: PanelAndTrigger) {
        // No focus listener is wanted here, so an empty one is passed.
        attach(panel, input) { _, _ -> }
        panels.forEach { item ->
            item.trigger.setOnClickListener {
                // Both the panel area and this trigger's own sub-panel must be open; with another
                // sub-panel open, the tap switches panels instead.
                if (panel.visibility == View.VISIBLE && item.subPanel.visibility == View.VISIBLE) {
                    resetToKeyboard(panel, input)
                } else {
                    // The keyboard goes away before the panel shows, so the two are not up
                    // together.
                    DeviceStateUtils.hideKeyboardForView(input.context, input)
                    // Only the tapped entry's sub-panel ends up visible; every other one is
                    // hidden.
                    panels.forEach { it.subPanel.visibility = if (it === item) View.VISIBLE else View.GONE }
                    showPanel(panel)
                }
            }
        }
    }
}
