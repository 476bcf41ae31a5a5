/*
 * Receives the region list loaded off the main thread and binds it to the index adapter on the UI
 * thread. The adapter's conversion callback then fills the search fragment and hides the progress
 * overlay.
 */
package com.garnenix.us.maga.ui.auth.region;

import java.util.List;

import rx.Observer;
import unnamed.RegionIndexAdapter;
import unnamed.RegionItem;

public class RegionListSubscriber implements Observer<List<RegionItem>> {

    public final RegionSelectorActivity activity;
    public final RegionIndexAdapter adapter;

    public RegionListSubscriber(RegionSelectorActivity activity, RegionIndexAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // An empty list still goes through the index conversion, so the progress overlay is hidden.
        onNext(activity.createEmptyRegions());
    }

    @Override
    public void onNext(final List<RegionItem> v) {
        // A closing screen gets no binding, so its views are not touched after finish.
        if (activity.isFinishing()) {
            return;
        }
        // onNext arrives on the IO scheduler thread, while setItems works with views, so the call
        // is posted to the UI thread.
        activity.runOnUiThread(() -> bindRegions(adapter, v));
    }

    public final void bindRegions(RegionIndexAdapter adapter, List v) {
        adapter.setItems(v, new RegionListCallback(RegionListSubscriber.this, v));
    }
}
