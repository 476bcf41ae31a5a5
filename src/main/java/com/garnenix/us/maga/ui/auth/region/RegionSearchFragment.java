/*
 * Shows a filterable list of regions while the user types a search. The activity passes each
 * keyword to filterRegions. Keywords typed before the list arrives are stored and applied once
 * showRegions supplies the data. Tapping a row returns the part of its name from the '+' onward to
 * the caller as "RegionCode" and closes the activity.
 */
package com.garnenix.us.maga.ui.auth.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xunzhijishu.ciyuanmao.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.RegionItem;
import unnamed.RegionViewHolder;

public class RegionSearchFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public TextView noResultView;

    /**
     * Stays null until showRegions runs; filterRegions uses that null to mean the data is not
     * loaded yet.
     */
    public List<RegionItem> regions;
    public RegionAdapter adapter;
    /**
     * Holds the latest lowercased keyword typed before the data arrived. Only showRegions applies
     * it.
     */
    public String pendingQuery;

    /**
     * Must run after onViewCreated, since it uses recyclerView. Each call builds a new adapter
     * that copies the full list.
     */
    public void showRegions(List<RegionItem> regions) {
        this.regions = regions;
        this.adapter = new RegionAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        if (pendingQuery != null) {
            adapter.getFilter().filter(pendingQuery);
        }
    }

    public void filterRegions(String query) {
        if (regions == null) {
            pendingQuery = query.toLowerCase();
            return;
        }
        // An empty keyword leaves the currently filtered rows as they are.
        if (!TextUtils.isEmpty(query)) {
            adapter.getFilter().filter(query.toLowerCase());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_prefecture, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler);
        noResultView = view.findViewById(R.id.tv_no_result);
    }

    public class RegionAdapter extends RecyclerView.Adapter<RegionViewHolder> implements Filterable {

        public final List<RegionItem> items = new ArrayList<>();

        /**
         * Reads the outer regions field, so showRegions must assign it before this constructor
         * runs.
         */
        public RegionAdapter() {
            items.clear();
            items.addAll(regions);
        }

        @NonNull
        @Override
        public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            final RegionViewHolder holder = new RegionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_region, parent, false));
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items is replaced by publishResults, so the tapped position indexes the
                    // filtered rows now shown.
                    int position = holder.currentPosition();
                    RegionItem region = items.get(position);
                    if (region != null && !TextUtils.isEmpty(region.name)) {
                        // The dialing code starts at the '+' sign
                        int pos = region.name.indexOf("+");
                        // The code starts at the first '+', which must not be the first character.
                        // "Name +12" yields "+12". A name without '+', or one starting with it,
                        // returns nothing and leaves the screen open.
                        if (pos > 0) {
                            Activity activity = getActivity();
                            Intent data = new Intent();
                            data.putExtra("RegionCode", region.name.substring(pos));
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                            activity.overridePendingTransition(R.anim.no_anim, R.anim.slide_bottom_out);
                        }
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
            RegionItem region = items.get(position);
            holder.nameView.setText(region.name);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    List<RegionItem> results = new ArrayList<>();
                    // Each query scans the full regions list, not the current rows, so narrowing
                    // and widening a search both work from the whole set.
                    for (RegionItem region : regions) {
                        // The keyword arrives lowercased, while contains is case-sensitive, so
                        // name matches only hit lowercase text. searchKey is matched by prefix
                        // instead.
                        if (region.searchKey.startsWith(constraint.toString()) || region.name.contains(constraint)) {
                            results.add(region);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = results.size();
                    filterResults.values = results;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // The Filter framework delivers results here on the UI thread, which makes it
                    // safe to replace items and notify.
                    ArrayList<RegionItem> values = (ArrayList<RegionItem>) results.values;
                    items.clear();
                    items.addAll(values);
                    // No matches shows the empty-result label. INVISIBLE rather than GONE keeps
                    // its layout space.
                    if (results.count == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                    } else {
                        noResultView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }
    }
}
