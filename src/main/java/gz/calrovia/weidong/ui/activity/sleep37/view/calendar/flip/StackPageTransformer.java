package gz.calrovia.weidong.ui.activity.sleep37.view.calendar.flip;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Lays the pages after the current one as a stack behind it: each one step further back is
 * smaller and held in place; the pages before it slide away along the orientation.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private final int numberOfStacked;
    private final Orientation orientation;

    public StackPageTransformer(int numberOfStacked, Orientation orientation) {
        this.numberOfStacked = numberOfStacked;
        this.orientation = orientation;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0) {
            page.setTranslationX(0);
            page.setTranslationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
            return;
        }
        // held in place against the pager's own slide, then shrunk a tenth per step back
        float scale = 1 - 0.1f * Math.min(position, numberOfStacked);
        page.setTranslationX(-page.getWidth() * position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position > numberOfStacked ? 0 : 1);
        if (orientation == Orientation.VERTICAL) {
            page.setTranslationY(page.getHeight() * (1 - scale) / 2);
        } else {
            page.setTranslationX(page.getTranslationX() + page.getWidth() * (1 - scale) / 2);
        }
    }
}
