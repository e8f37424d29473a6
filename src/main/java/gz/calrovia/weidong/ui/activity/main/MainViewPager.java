package gz.calrovia.weidong.ui.activity.main;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.ui.view.NoScrollViewPager;

/** The older main screen's page holder: its tabs switch the pages (NoScrollViewPager). */
public class MainViewPager extends NoScrollViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
