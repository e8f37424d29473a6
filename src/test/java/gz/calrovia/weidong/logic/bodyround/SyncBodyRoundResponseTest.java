/*
 * Feeds the sync reply parser whole root JSON documents and reads back what it keeps: the ts and
 * firstTs sync times, the list of parsed girth records, and the error it sets for a failing code.
 */
package gz.calrovia.weidong.logic.bodyround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.protocol.SyncBodyRoundResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Girth records synced from the server land in BodyRound entities. */
@RunWith(RobolectricTestRunner.class)
public class SyncBodyRoundResponseTest {

    @Test
    public void syncReplyFillsGirthRecordsAndSyncTimes() throws Exception {
        SyncBodyRoundResponse response = new SyncBodyRoundResponse();
        // One record with id 7, a millisecond measurement date and waist 80.5; its fields come
        // back through the BodyRound getters below.
        response.parseRootJSON(new JSONObject("{\"code\":200,\"msg\":\"\",\"data\":{\"ts\":500,\"firstTs\":100,"
                + "\"bodyRoundList\":[{\"id\":7,\"measurementDate\":1700000000000,\"userId\":3,"
                + "\"waistCircumference\":80.5,\"hipCircumference\":95.0,\"waistHipRate\":0.85}]}}"));
        assertEquals(500, response.getTs());
        assertEquals(100, response.getFirstTs());
        assertEquals(1, response.getBodyRounds().size());
        BodyRound round = response.getBodyRounds().get(0);
        assertEquals(7, round.getId());
        assertEquals(80.5, round.getWaistCircumference(), 0.001);
        assertEquals(1700000000000L, round.getMeasurementDate());
    }

    @Test
    public void missingListKeepsTimesAndErrorCodeGivesError() throws Exception {
        SyncBodyRoundResponse empty = new SyncBodyRoundResponse();
        // With no bodyRoundList the list is empty rather than null, and ts is still read from
        // data.
        empty.parseRootJSON(new JSONObject("{\"code\":200,\"data\":{\"ts\":9,\"firstTs\":1}}"));
        assertTrue(empty.getBodyRounds().isEmpty());
        assertEquals(9, empty.getTs());

        SyncBodyRoundResponse failed = new SyncBodyRoundResponse();
        failed.parseRootJSON(new JSONObject("{\"code\":401,\"msg\":\"no login\"}"));
        assertNotNull(failed.getmError());
        // A 401 reply has no data, so firstTs keeps its starting value of -1.
        assertEquals(-1, failed.getFirstTs());
    }
}
