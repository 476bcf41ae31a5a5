/*
 * Lets the user pick a region and returns the dialing code from its name as the "RegionCode"
 * extra, or RESULT_CANCELED from the back button. Region names are read from a string array
 * resource on an IO thread, then handed to RegionListSubscriber, which fills the indexed list and
 * then the search fragment. While the search text is nonblank, the search fragment is shown over
 * the index; each edit is forwarded to it for filtering.
 */
package com.garnenix.us.maga.ui.auth.region;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnenix.us.maga.ui.auth.region.widget.HeaderAdapter;
import com.garnenix.us.maga.ui.auth.region.widget.IndexAdapter;
import com.garnenix.us.maga.ui.auth.region.widget.IndexLayout;
import com.xunzhijishu.ciyuanmao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import unnamed.BaseActivity;
import unnamed.RegionHeaderAdapter;
import unnamed.RegionIndexAdapter;
import unnamed.RegionItem;

public class RegionSelectorActivity extends BaseActivity implements TextWatcher {

    public EditText searchInput;
    public TextView titleView;
    public FrameLayout progressContainer;
    public IndexLayout indexView;
    public RegionSearchFragment searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_prefecture);

        searchInput = findViewById(R.id.search);
        progressContainer = findViewById(R.id.progress);
        indexView = findViewById(R.id.indexLayout);
        titleView = findViewById(com.horcrux.svg.R.id.title);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelection();
            }
        });

        titleView.setText(getString(R.string.hint_empty_choose_place));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        indexView.setLayoutManager(manager);
        indexView.setCompareMode(2);

        final RegionIndexAdapter adapter = new RegionIndexAdapter(this);
        indexView.setAdapter(adapter);

        // The header adapter gets an empty list, and its click listener does nothing.
        HeaderAdapter<RegionItem> indexHelper = new RegionHeaderAdapter<>(adapter, null, null, createEmptyRegions());
        indexView.addHeaderAdapter(indexHelper);
        indexHelper.setOnHeaderItemClickListener(new HeaderAdapter.OnHeaderItemClickListener<RegionItem>() {
            @Override
            public void onItemClick(View view, int index, RegionItem indexBar) {
            }
        });

        // The index is refreshed before any region is loaded; the loaded list arrives later
        // through the subscriber.
        indexView.refreshIndex();
        adapter.setOnItemClickListener(new IndexAdapter.OnItemClickListener<RegionItem>() {
            @Override
            public void onItemClick(View view, int index, int position, RegionItem v) {
                if (v == null || TextUtils.isEmpty(v.name)) {
                    return;
                }

                String region = v.name;
                if (TextUtils.isEmpty(region)) {
                    return;
                }

                // The dialing code starts at the '+' sign
                int pos = region.indexOf("+");
                // A name lacking '+', or starting with it, yields no result and the activity stays
                // open.
                if (pos > 0) {
                    Intent data = new Intent();
                    data.putExtra("RegionCode", region.substring(pos));
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.no_anim, R.anim.slide_bottom_out);
                }
            }
        });

        // The fragment comes from the layout and starts hidden, so the index list shows until a
        // nonblank keyword is typed.
        searchFragment = (RegionSearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();

        // The Boolean only triggers the chain. subscribeOn runs loadRegions on the IO scheduler,
        // and without observeOn the subscriber receives it there and posts to the UI thread
        // itself.
        Observable.just(Boolean.TRUE)
                .map(new Func1<Boolean, List<RegionItem>>() {
                    @Override
                    public List<RegionItem> call(Boolean aBoolean) {
                        return loadRegions();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new RegionListSubscriber(this, adapter));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watcher is attached only while resumed, so text changes made while paused trigger no
        // filtering.
        searchInput.removeTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchInput.addTextChangedListener(this);
    }

    public void cancelSelection() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and only leaves the screen when the search is already
        // hidden.
        if (!searchFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.no_anim, R.anim.slide_bottom_out);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // A whitespace-only keyword hides the fragment, yet it is still passed to filterRegions,
        // which filters with it because it is not empty.
        if (keyword.trim().length() > 0) {
            if (searchFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
            }
        } else {
            if (!searchFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
            }
        }
        // Filtering runs even while hidden. Before the data arrives, filterRegions only stores the
        // keyword as pending.
        searchFragment.filterRegions(keyword);
    }

    public final List<RegionItem> loadRegions() {
        List<RegionItem> regions = new ArrayList<>();
        for (String region : Arrays.asList(getResources().getStringArray(R.array.region))) {
            RegionItem r = new RegionItem();
            // Everything up to and including the first space is dropped. "ab Name +1" becomes
            // "Name +1", while a string with no space is kept whole, since indexOf gives -1 and
            // the substring starts at 0.
            r.name = region.substring(region.indexOf(" ") + 1);
            regions.add(r);
        }
        return regions;
    }

    /**
     * A new empty list on each call. It seeds the header adapter and stands in for the data when
     * loading fails.
     */
    public final List<RegionItem> createEmptyRegions() {
        List<RegionItem> regions = new ArrayList<>();
        return regions;
    }
}
