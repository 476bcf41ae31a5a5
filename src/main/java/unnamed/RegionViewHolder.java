/*
 * Holds the row view and its name view, both found once when the holder is created.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xunzhijishu.ciyuanmao.R;

/**
 * A row of the region lists (item_region): the whole row and its name.
 */
public class RegionViewHolder extends RecyclerView.ViewHolder {
    public final View itemRoot;
    public final TextView nameView;

    public RegionViewHolder(View itemView) {
        super(itemView);
        itemRoot = itemView;
        // Null if the inflated row has no R.id.name.
        nameView = itemView.findViewById(R.id.name);
    }

    /**
     * The row's place in the list as it is now.
     */
    public int currentPosition() {
        // Returns NO_POSITION (-1) while the row is unbound or its adapter change is pending, so
        // check for it before indexing a list.
        return getBindingAdapterPosition();
    }
}
