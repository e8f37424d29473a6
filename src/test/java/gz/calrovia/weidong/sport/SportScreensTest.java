package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calrovia.component.usermanager.UserManager;
import android.support.v4.app.Fragment;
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
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.tab.TabBar;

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
        MainActivityNew host = Journey.registerNewUser();
        TabBar tabs = host.findViewById(R.id.mTabBar);
        tabs.getChildAt(1).performClick();
        Journey.idle(2);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof AerobicPlanFragment);
        ViewPager pager = host.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        Fragment feed = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(feed instanceof HealthLifeFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof TrackMainFragment);
    }

    /** Job #56: a finished workout, saved through the sport manager, is uploaded and listed in the records; tapping it opens its detail. */
    @Test
    public void savedWorkoutIsListedInTheRecords() throws Exception {
        Journey.registerNewUser();
        final String user = String.valueOf(UserManager.getInstance().getLoginUserId());
        SportItem item = new SportItem();
        item.setId(UUID.randomUUID().toString().replace("-", ""));
        item.setUserId(user);
        item.setStartTime("2026-12-14 07:00:00");
        item.setEndTime("2026-12-14 07:30:00");
        item.setExerciseTime(1800);
        item.setExerciseType(1);
        item.setDistance(5000f);
        item.setStep(6000);
        item.setCalories(320f);
        item.setDeviceId("phone");
        item.setDataType(4); // a phone run, as TraceManager saves it
        item.setAvgHeartRate(0);
        item.setMaxHeartRate(0);
        item.setAvgStepRate(200);
        item.setMaxStepRate(200);
        LogicServices.getInstance().getSportItemManager().addSportItem(item);
        GpsRunTest.settle();
        Journey.until("the workout is uploaded", () -> DataService.getInstance().getSportItemDBManager().getNotUploadSportItems(user, 100).isEmpty());

        Intent detail = openFromRecords(item.getId());
        assertEquals(SportItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5000f, ((SportItem) detail.getSerializableExtra("SportItem")).getDistance(), 0.1);
        assertTrue(!Journey.open(SportItemDetailActivity.class, detail).isFinishing());
    }

    /** Opens the sport records, waits for the record to be listed, taps it and returns the screen it starts. */
    static Intent openFromRecords(String id) {
        Application app = RuntimeEnvironment.getApplication();
        SportItemActivity records = Journey.open(SportItemActivity.class, new Intent(app, SportItemActivity.class));
        ListView list = records.findViewById(R.id.swipeMenuXListView);
        PinnedHeaderAdapter sections = (PinnedHeaderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int at = Journey.until("the record is listed", () -> {
            for (int inner = 0; inner < sections.getCount(); inner++) {
                Object item = sections.isHeaderPosition(inner) ? null : sections.getItem(inner);
                if (item instanceof SportItem && id.equals(((SportItem) item).getId())) return inner + list.getHeaderViewsCount();
            }
            return null;
        });
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        return Journey.next(records);
    }

    /** Job #62: my classes open with their two lists as tabs (the stand-in has no class catalogue). */
    @Test
    public void myClassesOpen() throws Exception {
        Journey.registerNewUser();
        Application app = RuntimeEnvironment.getApplication();
        MyLSClassActivity classes = Robolectric.buildActivity(MyLSClassActivity.class, MyLSClassActivity.newIntent(app)).setup().get();
        Journey.idle(2);
        assertEquals(2, ((ViewPager) classes.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((android.support.design.widget.TabLayout) classes.findViewById(R.id.tablayout)).getTabCount());
    }
}
