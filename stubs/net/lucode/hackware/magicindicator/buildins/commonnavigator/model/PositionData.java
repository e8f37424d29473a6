/*
 * Stand-in for MagicIndicator's PositionData (net.lucode.hackware, not served by a registry): where
 * one title sits in the CommonNavigator, handed to the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
