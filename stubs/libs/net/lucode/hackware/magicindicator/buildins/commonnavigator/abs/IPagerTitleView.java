// Stand-in for MagicIndicator's IPagerTitleView (not served by Maven): one title of a CommonNavigator, told when it is selected and how far it is entered or left while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 0 while fully shown as current, 1 once fully left
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 0 while not current at all, 1 once fully entered
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
