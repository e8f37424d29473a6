/*
 * Stand-in for MagicIndicator's ColorTransitionPagerTitleView (net.lucode.hackware, not served by a
 * registry): a SimplePagerTitleView whose colour blends between normal and selected as its page
 * scrolls in or out.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
