/*
 * Feeds a hand-built sync reply to SyncRunRecordResponse.parseJsonData and checks what it keeps:
 * the reply's ts, the parsed SportItem list and the per-type distance totals that PreferenceUtils
 * reads back afterwards. record() builds one complete record, and the test removes a field from
 * one copy to see that record dropped. setUp registers Robolectric's application with
 * ApplicationHolder before each test runs.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Records synced from the server: each comes back marked uploaded, the device id splits off its
 * model, a record missing a field is dropped, and the per-type totals are kept in km.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncRunRecordResponseTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a record carrying every field of the sync list, with dataType -3, isUpload absent and
     * a distance of 1003.4, so the test can tell which values are taken over and which are set by
     * the parser.
     */
    private static JSONObject record(String id, String deviceId) throws Exception {
        return new JSONObject().put("id", id).put("userId", "1001").put("deviceId", deviceId)
                .put("startTime", "2026-12-14 07:00:00").put("endTime", "2026-12-14 07:06:00")
                .put("step", 900).put("calories", 61.5).put("distance", 1003.4).put("exerciseTime", 360)
                .put("maxHeartRate", 0).put("maxStepRate", 150).put("avgHeartRate", 0).put("avgStepRate", 150)
                .put("dataSource", 22).put("created", "2026-12-14 07:06:00").put("updated", 1700000000000L)
                .put("deleted", 0).put("exerciseType", 1).put("dataType", -3);
    }

    @Test
    public void syncedRecordsAndTotalsAreTakenOver() throws Exception {
        JSONObject incomplete = record("c", "dev3");
        // Without step this record is expected to be dropped, which leaves two of the three in the
        // parsed list.
        incomplete.remove("step");
        // Totals arrive in metres per type: 12345.0 for type 1 is expected back as "12.35" (12345
        // / 1000 = 12.345, at two decimals) and 500 for type 3 as "0.5", with its trailing zero
        // gone.
        JSONObject data = new JSONObject().put("ts", 1700000000000L).put("firstTs", 1690000000000L)
                .put("type1Distance", 12345.0).put("type2Distance", 0).put("type3Distance", 500)
                .put("type15Distance", 0)
                .put("list", new JSONArray().put(record("a", "C0A1_X1")).put(record("b", "ABM_1_2")).put(incomplete));

        SyncRunRecordResponse response = new SyncRunRecordResponse();
        response.parseJsonData(data);

        assertEquals(1700000000000L, response.ts);
        assertEquals(2, response.list.size());
        SportItem first = response.list.get(0);
        // C0A1_X1 splits at its underscore into the device id C0A1 and the model X1.
        assertEquals("C0A1", first.getDeviceId());
        assertEquals("X1", first.getDeviceModel());
        // A synced record comes back marked as uploaded (1), and its dataType of -3 comes back as
        // 0.
        assertEquals(1, (int) first.getIsUpload());
        assertEquals(0, (int) first.getDataType());
        assertEquals(1003.4f, first.getDistance(), 0.01f);
        SportItem second = response.list.get(1);
        // ABM_1_2, which has two underscores, is expected to keep its whole id and get no model.
        assertEquals("ABM_1_2", second.getDeviceId());
        assertNull(second.getDeviceModel());

        assertEquals("12.35", PreferenceUtils.getTotalDistanceByType(1));
        assertEquals("0.5", PreferenceUtils.getTotalDistanceByType(3));
    }
}
