/*
 * Adds no behavior to HeaderAdapter; it only gives a region screen a typed constructor for its
 * index adapter, two titles and header items.
 */
package unnamed;

import com.garnenix.us.maga.ui.auth.region.widget.HeaderAdapter;
import com.garnenix.us.maga.ui.auth.region.widget.IndexAdapter;

import java.util.List;

/**
 * The region picker's header: items shown above the indexed regions.
 */
public class RegionHeaderAdapter<T> extends HeaderAdapter<T> {
    public RegionHeaderAdapter(IndexAdapter<T> adapter, String indexTitle, String indicatorTitle, List<T> items) {
        super(adapter, indexTitle, indicatorTitle, items);
    }
}
