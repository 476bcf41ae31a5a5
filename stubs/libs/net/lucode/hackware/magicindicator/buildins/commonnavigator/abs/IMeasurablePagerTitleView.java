// Stand-in for MagicIndicator's IMeasurablePagerTitleView (not served by Maven): a title that tells where its text sits, so an indicator can match the text instead of the whole title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
