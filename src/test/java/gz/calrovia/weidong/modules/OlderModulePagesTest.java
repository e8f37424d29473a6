package gz.calrovia.weidong.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;

import java.util.Collections;
import java.util.Date;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.step.StepHistoryActivity;
import gz.calrovia.weidong.ui.activity.step.StepItemActivity;
import gz.calrovia.weidong.ui.activity.step.StepMainActivity;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

/**
 * The older module pages on BaseModuleActivity's expandable-list generation (opened by the older
 * main screen's FragmentMain; started here as it starts them).
 */
@RunWith(RobolectricTestRunner.class)
public class OlderModulePagesTest {

    /** A band sync of 1234 steps shows on the step page's header and in its day list; a day opens its detail. */
    @Test
    public void bandStepsShowOnTheStepPage() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        PedometerData data = new PedometerData();
        data.setDeviceId("C0A1B2C3D4E5");
        data.setWalkSteps(1234);
        data.setUtc(System.currentTimeMillis() / 1000 - 60);
        data.setDistance(900);
        data.setCalories(45.5);
        ReceiveDispatcher.dispatchPedometerMeasure(Collections.singletonList(data), PacketProfile.DAILY_MEASUREMENT_DATA,
                "C0:A1:B2:C3:D4:E5", DeviceDataDispatcher.getInstance().getInternalListener());
        Journey.until("the day's records synced back", () -> !DataService.getInstance().getStepRecordDBManager()
                .queryRecordsByType(new Date(), CalroviaApplication.getUserIdStr(), 1).isEmpty());

        StepMainActivity page = Journey.open(StepMainActivity.class, new Intent(main, StepMainActivity.class));
        Journey.until("1234 on the header", () -> "1234".equals(((TextView) page.findViewById(R.id.tv_step_value)).getText().toString()));
        ListView list = page.findViewById(R.id.swipeMenuXListView);
        PinnedHeaderAdapter adapter = ((SwipeMenuPinnedHeaderListView) list).getBaseAdapter();
        int row = Journey.until("today's row", () -> firstRow(adapter));
        View item = adapter.getView(row, null, list);
        assertNotNull("1234 on today's row", startingWith(item, "1234" + page.getString(R.string.step)));
        list.performItemClick(item, row + list.getHeaderViewsCount(), 0);
        Intent detail = Journey.next(page);
        assertEquals(StepItemActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("MEASUREMENT_DATE"));

        page.findViewById(R.id.imageBtn_history).performClick();
        assertEquals(StepHistoryActivity.class.getName(), Journey.next(page).getComponent().getClassName());
    }

    static TextView startingWith(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = startingWith(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The adapter position of the list's first record row (after its section header), or null. */
    static Integer firstRow(PinnedHeaderAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemPositionInSection(i) >= 0) return i;
        }
        return null;
    }
}
