// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under or behind the selected title (stubs/, not the real library).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called after each layout with the bounds of every title, in title order. */
    void onPositionDataProvide(List<PositionData> dataList);
}
