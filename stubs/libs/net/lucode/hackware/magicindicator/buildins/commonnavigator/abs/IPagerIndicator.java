// Stand-in for MagicIndicator's IPagerIndicator (not served by Maven): the indicator that CommonNavigator draws over its titles and moves with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Bounds of every title, in the order of the adapter, given after each layout.
     */
    void onPositionDataProvided(List<PositionData> dataList);
}
