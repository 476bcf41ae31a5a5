/*
 * Rows are registered through attach, which hooks the shared listener onto each row once. When any
 * row expands with singleExpand set, the listener walks every registered row.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.xiaochuankeji.ui.expansion.ExpansionLayout;

/**
 * Coordinates the expandable rows of a list: in single-expand mode, expanding one row collapses
 * every other attached row.
 */
public final class ExpansionManager {
    public final Set<ExpansionLayout> layouts = new LinkedHashSet<>();
    /**
     * False by default, so rows expand independently until setSingleExpand(true) is called.
     */
    public boolean singleExpand;

    public final ExpansionLayout.Listener listener = new ExpansionLayout.Listener() {
        @Override
        public void onExpansionChanged(ExpansionLayout layout, boolean expanded) {
            if (expanded && singleExpand) {
                for (ExpansionLayout other : layouts) {
                    // Skips the row that fired and rows that are not expanded; only the other
                    // expanded rows get g0(true).
                    if (other != layout && other.isExpanded()) {
                        other.g0(true);
                    }
                }
            }
        }
    };

    public void setSingleExpand(boolean singleExpand) {
        this.singleExpand = singleExpand;
    }

    /**
     * A layout attached again, as a recycled row is, is registered only once.
     */
    public void attach(ExpansionLayout layout) {
        if (layouts.add(layout)) {
            layout.addListener(listener);
        }
    }
}
