package gz.calrovia.weidong.ui.activity.aerobicplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.tab.TabBar;
import gz.calrovia.weidong.utils.ImageUtils;

/** The sport tab's title bar (a MagicIndicator bound to its ViewPager): a tapped title switches the page, a swiped page marks its title. */
@RunWith(RobolectricTestRunner.class)
public class PlanTabsTest {

    @Test
    public void titleBarSwitchesThePagesAndFollowsThem() {
        MainActivityNew main = Journey.registerNewUser();
        TabBar tabs = main.findViewById(R.id.mTabBar);
        tabs.getChildAt(1).performClick();
        Journey.idle(1);
        Fragment plan = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertEquals(AerobicPlanFragment.class, plan.getClass());
        ViewPager pager = plan.getView().findViewById(R.id.viewPager);
        android.view.View bar = plan.getView().findViewById(R.id.tablayout);
        TextView third = Journey.until("the titles show", () -> Journey.withText(bar, main.getString(R.string.sport_title3)));

        third.performClick();
        Journey.idle(1);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Typeface.DEFAULT_BOLD, third.getTypeface()); // the app marks the selected title bold

        pager.setCurrentItem(1); // a swipe to the second page
        Journey.idle(1);
        assertEquals(Typeface.DEFAULT_BOLD, Journey.withText(bar, main.getString(R.string.sport_title2)).getTypeface());
        assertEquals(Typeface.DEFAULT, third.getTypeface());
    }

    /** FragmentHealth's default device list names its M3 and M5 pictures by these resource numbers. */
    @Test
    public void theHealthPagesDefaultDevicePicturesLoadByTheirNumbers() {
        ImageUtils.init2(RuntimeEnvironment.getApplication());
        assertNotNull(ImageLoader.getInstance().loadImageSync("drawable://2131559269"));
        assertNotNull(ImageLoader.getInstance().loadImageSync("drawable://2131559273"));
    }
}
