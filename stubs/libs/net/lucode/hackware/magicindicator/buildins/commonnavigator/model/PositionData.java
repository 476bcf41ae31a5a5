// Stand-in for MagicIndicator's PositionData (not served by Maven): the horizontal bounds of one title, and of its content, inside a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Holds no top or bottom, unlike MagicIndicator's PositionData, which also keeps vertical bounds
 * and gives its fields an m prefix.
 */
public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
