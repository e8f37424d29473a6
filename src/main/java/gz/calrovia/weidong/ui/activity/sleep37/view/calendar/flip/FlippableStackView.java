package gz.calrovia.weidong.ui.activity.sleep37.view.calendar.flip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager whose next pages wait as a stack behind the current one (StackPageTransformer).
 */
public class FlippableStackView extends ViewPager {

    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** numberOfStacked pages show behind the current one, stacked along the orientation. */
    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation) {
        setOffscreenPageLimit(numberOfStacked);
        setPageTransformer(true, new StackPageTransformer(numberOfStacked, orientation));
    }
}
