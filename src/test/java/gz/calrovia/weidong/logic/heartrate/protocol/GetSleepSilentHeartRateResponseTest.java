package gz.calrovia.weidong.logic.heartrate.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The resting-rate answer: none is a valid answer (a user with no night readings; the manager and
 * the analyser handle a null analysis), an analysis is kept, and an analysis without its user or
 * date is refused as invalid data.
 */
@RunWith(RobolectricTestRunner.class)
public class GetSleepSilentHeartRateResponseTest {

    private static GetSleepSilentHeartRateResponse parse(String json) throws Exception {
        GetSleepSilentHeartRateResponse response = new GetSleepSilentHeartRateResponse();
        response.parseRootJSON(new JSONObject(json));
        return response;
    }

    @Test
    public void noAnalysisIsValidAndAnIncompleteOneIsRefused() throws Exception {
        GetSleepSilentHeartRateResponse none = parse("{\"code\":200,\"msg\":\"\",\"data\":{}}");
        assertNull(none.getmError());
        assertNull(none.heartRateAnalysis);

        GetSleepSilentHeartRateResponse one = parse("{\"code\":200,\"data\":{\"heartRateAnalysis\":{\"userId\":7,"
                + "\"heartRates\":\"4a48\",\"measurementDate\":\"2026-12-14 00:00:00\",\"silentHeartRate\":58}}}");
        assertNull(one.getmError());
        assertEquals(Integer.valueOf(58), one.heartRateAnalysis.getSilentHeartRate());

        GetSleepSilentHeartRateResponse incomplete = parse("{\"code\":200,\"data\":{\"heartRateAnalysis\":{\"silentHeartRate\":58}}}");
        assertNotNull(incomplete.getmError());
    }
}
