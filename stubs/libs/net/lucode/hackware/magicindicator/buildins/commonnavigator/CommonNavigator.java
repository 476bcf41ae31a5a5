// Stand-in for MagicIndicator's CommonNavigator (not served by Maven): a horizontal strip of the adapter's titles with its indicator drawn over them, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    /**
     * In adjust mode the titles share the whole width evenly; otherwise they keep their own widths
     * and the strip scrolls.
     */
    private boolean adjustMode;
    /**
     * Bottom margin of the title strip in pixels; 0 for none.
     */
    private int mIsNeedBottomMargin;
    /**
     * Whether the adapter's indicator is shown at all.
     */
    private boolean enableIndicator = true;
    /**
     * True while a MagicIndicator shows this navigator; the strip is only built then.
     */
    private boolean attached;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positionDataList = new ArrayList<>();

    private int selectedIndex;
    private int scrollState;
    /**
     * How much each title is the current one (1 current, 0 not), as last told to the titles.
     */
    private float[] titleWeights = new float[0];
    private float lastScrollPosition;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (attached) init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (attached) init();
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setmIsNeedBottomMargin(int mIsNeedBottomMargin) {
        this.mIsNeedBottomMargin = mIsNeedBottomMargin;
    }

    public void setEnableIndicator(boolean enableIndicator) {
        this.enableIndicator = enableIndicator;
    }

    /**
     * Builds the strip again from the adapter: one title per item, and the indicator over them.
     */
    private void init() {
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        positionDataList.clear();
        if (adapter == null) return;
        Context context = getContext();

        FrameLayout strip = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.bottomMargin = mIsNeedBottomMargin;
        strip.addView(titleContainer, titleParams);
        if (adjustMode) {
            addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        indicator = enableIndicator ? adapter.getIndicator(context) : null;
        if (indicator instanceof View) {
            // Added after the titles, so it is drawn over them.
            strip.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // A shorter list keeps the selection in range.
        if (selectedIndex >= count) selectedIndex = Math.max(count - 1, 0);
        titleWeights = new float[count];
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) continue;
            if (i == selectedIndex) {
                titleWeights[i] = 1f;
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        lastScrollPosition = selectedIndex;
    }

    private IPagerTitleView titleAt(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) return null;
        View child = titleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) return;
        // Titles and indicator share the strip, so title bounds are the indicator's coordinates.
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = child.getLeft();
            data.right = child.getRight();
            // Content bounds always equal the title's own bounds here, even for an
            // IMeasurablePagerTitleView, unlike MagicIndicator, which reads them from that
            // interface so that an indicator can match the text.
            data.contentLeft = data.left;
            data.contentRight = data.right;
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvided(positionDataList);
            // At rest the indicator is put under the selected title at once.
            if (scrollState == 0) {
                indicator.onPageScrolled(selectedIndex, 0f, 0);
            }
        }
        if (scrollState == 0) {
            scrollToTitle(selectedIndex, false);
        }
    }

    /**
     * Scrolls the strip so that the title stands in the middle, as far as the strip allows.
     */
    private void scrollToTitle(int index, boolean smooth) {
        if (scrollView == null || index < 0 || index >= positionDataList.size()) return;
        int x = positionDataList.get(index).horizontalCenter() - scrollView.getWidth() / 2;
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    @Override
    public void onAttachToIndicator() {
        attached = true;
        init();
    }

    @Override
    public void onDetachFromIndicator() {
        attached = false;
    }

    /**
     * The strip is not scrolled along while the pager is dragged, only when a page is selected,
     * unlike MagicIndicator's navigator, which follows the drag by default.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleWeights.length;
        float scrollPosition = position + positionOffset;
        boolean leftToRight = scrollPosition >= lastScrollPosition;
        lastScrollPosition = scrollPosition;
        // The page at position shows 1 - offset of itself and the next page the rest.
        float[] weights = new float[count];
        if (position >= 0 && position < count) weights[position] = 1f - positionOffset;
        if (position + 1 >= 0 && position + 1 < count) weights[position + 1] = positionOffset;
        for (int i = 0; i < count; i++) {
            if (weights[i] == titleWeights[i]) continue;
            IPagerTitleView title = titleAt(i);
            if (title != null) {
                if (weights[i] > titleWeights[i]) {
                    title.onEnter(i, count, weights[i], leftToRight);
                } else {
                    title.onLeave(i, count, 1f - weights[i], leftToRight);
                }
            }
        }
        titleWeights = weights;
    }

    @Override
    public void onPageSelected(int position) {
        if (position != selectedIndex) {
            int count = titleWeights.length;
            IPagerTitleView old = titleAt(selectedIndex);
            if (old != null) old.onDeselected(selectedIndex, count);
            selectedIndex = position;
            IPagerTitleView title = titleAt(position);
            if (title != null) title.onSelected(position, count);
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToTitle(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
