/*
 * Sheet states; MMSheetLayout.isTransitioning treats Showing and Dismissing as in motion.
 */
package com.garnenix.us.maga.ui.sheet;

public enum LayoutStatus {
    Show, Dismiss, Showing, Dismissing;
}
