/*
 * Runs after the index adapter finishes converting the region list. It hands the same raw list to
 * the search fragment, which then filters it, and hides the loading overlay.
 */
package com.garnenix.us.maga.ui.auth.region;

import android.view.View;

import com.garnenix.us.maga.ui.auth.region.widget.IndexAdapter;

import java.util.List;

import unnamed.IndexEntity;
import unnamed.RegionItem;

public class RegionListCallback implements IndexAdapter.OnDataConvertedListener<RegionItem> {

    public final RegionListSubscriber subscriber;
    public final List regions;

    public RegionListCallback(RegionListSubscriber subscriber, List regions) {
        this.subscriber = subscriber;
        this.regions = regions;
    }

    @Override
    public void onConverted(List<IndexEntity<RegionItem>> indexBars) {
        // The unconverted list is passed on, because search filters RegionItem names rather than
        // index entries.
        subscriber.activity.searchFragment.showRegions(regions);
        subscriber.activity.progressContainer.setVisibility(View.GONE);
    }
}
