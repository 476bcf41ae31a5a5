// Stand-in for SwipeBackHelper's SwipeBackHelper (not served by Maven): gives each activity a page that can be closed by dragging from its left edge.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.WeakHashMap;

public final class SwipeBackHelper {
    private static final WeakHashMap<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    /** The swipe-back page of the activity, set up on first use; null without an activity or window. */
    public static SwipeBackPage get(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            page = new SwipeBackPage(activity);
            PAGES.put(activity, page);
        }
        return page;
    }
}
