// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): IMeasurablePagerTitleView, a title that knows its content bounds.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
