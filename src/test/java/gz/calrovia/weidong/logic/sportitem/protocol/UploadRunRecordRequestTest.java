/*
 * Builds an UploadRunRecordRequest from two SportItems and parses the body that dictToBody
 * returns, to check each record's JSON: id and exerciseTime go as set, deleted and isUpload are
 * left out, and the distance goes rounded to two decimals. run() fills the same fields for every
 * record and varies only the id and the distance.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A finished run's records as the upload sends them: the local-only flags stay on the phone and
 * the distance goes with two decimals; a record without a distance is still sent, without one.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRunRecordRequestTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * The distance may be null; deleted and isUpload are set to 0 so that their absence from the
     * body comes from the request and not from fields left unset.
     */
    private static SportItem run(String id, Float distance) {
        SportItem item = new SportItem();
        item.setId(id);
        item.setUserId("1001");
        item.setStartTime("2026-12-14 07:00:00");
        item.setEndTime("2026-12-14 07:06:00");
        item.setExerciseTime(360);
        item.setDistance(distance);
        item.setDeleted(0);
        item.setIsUpload(0);
        return item;
    }

    @Test
    public void recordsGoWithoutLocalFlagsAndWithTheDistanceRounded() throws Exception {
        // Record order is kept: a with 1003.456 comes first, b with no distance second.
        UploadRunRecordRequest request = new UploadRunRecordRequest(Arrays.asList(run("a", 1003.456f), run("b", null)));

        JSONArray list = new JSONObject(request.dictToBody()).getJSONArray("list");
        assertEquals(2, list.length());

        JSONObject first = list.getJSONObject(0);
        assertEquals("a", first.getString("id"));
        // 1003.456 rounded to two decimals gives 1003.46; the 0.001 delta allows for the float's
        // inexact representation.
        assertEquals(1003.46, first.getDouble("distance"), 0.001);
        assertEquals(360, first.getInt("exerciseTime"));
        assertFalse(first.has("deleted"));
        assertFalse(first.has("isUpload"));

        JSONObject second = list.getJSONObject(1);
        assertEquals("b", second.getString("id"));
        // A null distance leaves the key out, rather than sending it as null or 0.
        assertFalse(second.has("distance"));
        assertFalse(second.has("deleted"));
        assertFalse(second.has("isUpload"));
    }
}
