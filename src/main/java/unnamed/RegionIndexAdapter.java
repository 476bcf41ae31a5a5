/*
 * Supplies RegionItem rows to IndexAdapter. getSearchKey fills each item's lower-case key on first
 * use, and the two content hooks inflate item_region and set the region's name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.us.maga.ui.auth.region.widget.IndexAdapter;
import com.xunzhijishu.ciyuanmao.R;

import java.util.Locale;

/**
 * The regions of the region picker, one item_region row each, filed by their name.
 */
public class RegionIndexAdapter extends IndexAdapter<RegionItem> {
    private final Context context;

    public RegionIndexAdapter(Context context) {
        this.context = context;
    }

    /**
     * The lower-case name, kept on the item for the search list too.
     */
    @Override
    public String getSearchKey(RegionItem item) {
        // Computed once and cached on the item, so later calls return the stored key even if name
        // changes. A null name gives a null key.
        if (item.searchKey == null && item.name != null) {
            // Locale.ROOT keeps the result independent of the device locale; under a Turkish
            // locale, "I" still becomes "i".
            item.searchKey = item.name.toLowerCase(Locale.ROOT);
        }
        return item.searchKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Uses the adapter's context and leaves the view unattached, because RecyclerView attaches
        // rows itself.
        return new RegionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_region, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, RegionItem item) {
        ((RegionViewHolder) holder).nameView.setText(item.name);
    }
}
