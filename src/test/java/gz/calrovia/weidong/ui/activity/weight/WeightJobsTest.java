package gz.calrovia.weidong.ui.activity.weight;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;
import com.calrovia.component.weightmanager.database.module.ConflictWeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.UserIdCallback;
import com.calrovia.component.weightmanager.manager.WeightManager;

import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.HeartLevelUtils;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.chart.weight.WeightHistoryChart;

/**
 * Weight jobs from a logged-in user's main screen: a weigh-in on the user's scale becomes the
 * latest record and is stored on the server (#40); a weigh-in of a shared scale that no user of
 * the scale matches waits on the server until the user claims it (#42).
 */
@RunWith(RobolectricTestRunner.class)
public class WeightJobsTest {
    private static final String SCALE = "d03972ac0b0e";

    /** What the device manager's data callback hands on when the scale sends a weigh-in. */
    private static void scaleSends(double kg, int userNo) {
        WeightData_A3 data = new WeightData_A3();
        data.setDeviceId(SCALE);
        data.setUserId(userNo);
        data.setWeight(kg);
        data.setUtc(System.currentTimeMillis() / 1000);
        ReceiveDispatcher.dispatchWeightA3(data, DeviceDataDispatcher.getInstance().getInternalListener());
    }

    private static long loggedInUser() {
        // a fresh start: no user an earlier test left in the weight manager's memory
        LogicServices.getInstance().getWeightManager().resetUser(null);
        Journey.registerNewUser();
        until("the weight manager has the user", () -> LogicServices.getInstance().getWeightManager().getUser());
        assertEquals(CalroviaApplication.getLoginUserId2(), LogicServices.getInstance().getWeightManager().getUser().getUserId());
        return CalroviaApplication.getLoginUserId2();
    }

    private static JSONObject onServer(String table, long userId, String id) {
        return new Store(CalroviaServer.dataDir()).get(table, userId + ":" + id);
    }

    @Test
    public void aWeighInOnTheUsersScaleIsTheLatestRecordAndStoredOnTheServer() {
        long userId = loggedInUser();
        DeviceUser me = new DeviceUser();
        me.setId(SCALE + ":1");
        me.setDeviceId(SCALE);
        me.setUserId(userId);
        me.setUserNo(1);
        me.setHeight(170);
        DeviceDbHelper.getDaoSession().getDeviceUserDao().insertOrReplace(me); // as binding the scale keeps it
        Journey.idle(1); // the weigh-in comes after the records of the registration

        scaleSends(65.4, 1);
        LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
        WeightRecord latest = until("the weigh-in is the latest record", () -> {
            WeightRecord r = HeartLevelUtils.getLatestWeightRecord();
            return r != null && r.getWeight() == 65.4 ? r : null;
        });
        assertEquals(65.4 / (1.7 * 1.7), latest.getBmi(), 0.1);
        JSONObject stored = until("the server has it", () -> onServer("weight_records", userId, latest.getId()));
        assertEquals(65.4, stored.getDoubleValue("weight"), 0.001);

        // the trend chart of the history screen shows the day's weight; selecting it shows its value
        WeightHistoryActivityNew history = Robolectric.buildActivity(WeightHistoryActivityNew.class).setup().get();
        WeightHistoryChart chart = (WeightHistoryChart) history.findViewById(R.id.weightHistoryChart);
        Entry day = until("the chart has the day", () -> {
            if (chart.getLineData() == null) return null;
            // the weight line comes first, then muscle and fat
            for (Entry e : ((LineDataSet) chart.getLineData().a(0)).getValues()) {
                if (e.getData() instanceof Number && Math.abs(((Number) e.getData()).doubleValue() - 65.4) < 0.01) return e;
            }
            return null;
        });
        TextView shown = (TextView) history.findViewById(R.id.tvWeight);
        shown.setText("");
        // what the chart's touch handling does with the entry it finds under a touch
        chart.highlightValue(day.getX(), 0);
        assertEquals("65.4", shown.getText().toString());
    }

    @Test
    public void aSharedScaleWeighInNoUserMatchesIsClaimedIntoTheUsersRecords() {
        long userId = loggedInUser();
        scaleSends(81.2, 3);
        LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
        JSONObject unknown = until("the weigh-in waits on the server", () -> {
            List<JSONObject> found = new Store(CalroviaServer.dataDir()).find("weight_unknown", r -> r.getLongValue("userId") == userId);
            return found.isEmpty() ? null : found.get(0);
        });
        assertNull(HeartLevelUtils.getLatestWeightRecord());

        // the "weight-maching" push names the weigh-in; the claim screen confirms it
        WeightManager manager = (WeightManager) LogicServices.getInstance().getWeightManager();
        org.json.JSONObject push = new org.json.JSONObject();
        try {
            push.put("recordId", unknown.getString("id"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        manager.receivePushConflictWeight(push, false);
        List<ConflictWeightRecord> conflicts = until("the weigh-in is listed to claim", () -> {
            List<ConflictWeightRecord> list = manager.getConflictWeightRecords();
            return list == null || list.isEmpty() ? null : list;
        });
        final AtomicLong owner = new AtomicLong();
        manager.confirmWeightRecord(conflicts.get(0).getId(), new UserIdCallback() {
            @Override
            public void onSuccess(long id) {
                owner.set(id);
            }

            @Override
            public void onFailed(int errorCode, String description) {
                owner.set(-errorCode);
            }
        });
        until("the claim is answered", () -> owner.get() != 0);
        assertEquals(userId, owner.get());
        assertNotNull(onServer("weight_records", userId, unknown.getString("id")));
        assertNull(onServer("weight_unknown", userId, unknown.getString("id")));

        manager.syncHistoryWeightRecord(null, userId);
        WeightRecord claimed = until("the claimed weigh-in is the user's record", HeartLevelUtils::getLatestWeightRecord);
        assertEquals(81.2, claimed.getWeight(), 0.001);
    }
}
