// Stand-in for MagicIndicator's IPagerNavigator (not served by Maven): what a MagicIndicator container hosts and hands the pager's callbacks to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToIndicator();

    void onDetachFromIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
