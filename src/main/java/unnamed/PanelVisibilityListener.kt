package unnamed

import com.vanniktech.emoji.a

/**
 * Told when the emoji panel shows or hides (onVisibilityChanged).
 */
interface PanelVisibilityListener : a.VisibilityListener
