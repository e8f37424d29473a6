package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanFragment;
import gz.calrovia.weidong.ui.activity.aerobicplan.TrackMainFragment;
import gz.calrovia.weidong.ui.activity.healthlife.HealthLifeFragment;
import gz.calrovia.weidong.ui.activity.lsclass.MyLSClassActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** The sport tab and the screens it opens, for a logged-in user against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    /** Job #57: the sport tab shows its feed page and the run, walk and ride pages. */
    @Test
    public void sportTabShowsFeedAndTrackPages() throws Exception {
        SportUser.register();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AerobicPlanFragment tab = new AerobicPlanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        SportUser.waitFor(() -> false);
        ViewPager pager = host.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        Fragment feed = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(feed instanceof HealthLifeFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof TrackMainFragment);
    }

    /** Job #62: my classes open with their two lists as tabs (the stand-in has no class catalogue). */
    @Test
    public void myClassesOpen() throws Exception {
        SportUser.register();
        Application app = RuntimeEnvironment.getApplication();
        MyLSClassActivity classes = Robolectric.buildActivity(MyLSClassActivity.class, MyLSClassActivity.newIntent(app)).setup().get();
        SportUser.waitFor(() -> false);
        assertEquals(2, ((ViewPager) classes.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((android.support.design.widget.TabLayout) classes.findViewById(R.id.tablayout)).getTabCount());
    }
}
