// Stand-in for MagicIndicator (not served): a title that tells the bounds of its content (e.g. its text)
// inside itself, for indicators that follow the content rather than the whole title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
