// Stand-in for MagicIndicator's FragmentContainerHelper (not served by Maven): reads a title's position, also for indexes past either end of the strip.
package net.lucode.hackware.magicindicator;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class FragmentContainerHelper {

    /**
     * The position of the title at index; past either end, the end title moved on by as many of its
     * own widths, as if the strip went on. The list must not be empty.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        int last = positionDataList.size() - 1;
        if (index >= 0 && index <= last) {
            return positionDataList.get(index);
        }
        PositionData end = index < 0 ? positionDataList.get(0) : positionDataList.get(last);
        int offset = (index < 0 ? index : index - last) * end.width();
        PositionData result = new PositionData();
        result.left = end.left + offset;
        result.right = end.right + offset;
        result.contentLeft = end.contentLeft + offset;
        result.contentRight = end.contentRight + offset;
        return result;
    }
}
