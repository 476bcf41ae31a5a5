/*
 * Exposes the status bar and navigation bar view ids from ImmersionResources as constants.
 */
package unnamed;

public class ImmersionBarIds {
    public static final int statusBarViewId = ImmersionResources.immersion_status_bar_view;
    public static final int navigationBarViewId = ImmersionResources.immersion_navigation_bar_view;
}
