package com.calrovia.ble.protocol.parser.raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The record layouts the sync jobs rest on: A5 step packets (daily and per-hour) and the fat
 * scale record, as hex strings the A5 parser hands on after the command byte.
 */
@RunWith(RobolectricTestRunner.class)
public class DataWrapperTest {

    // steps 8421, utc 0x5FE0A200, exercise amount SFLOAT, calories 0xFF 00 01 4A (33.0 kcal),
    // exercise time 25 min, distance 5600 m, status 1, battery 230
    private static final String DAILY = "0020E55FE0A200F019FF00014A0019" + "15E001E6";

    private static HandlerMessage message(String hex) {
        LsDeviceInfo device = new LsDeviceInfo();
        device.setDeviceId("dev-1");
        device.setBroadcastID("A1B2C3D4");
        HandlerMessage m = new HandlerMessage();
        m.setLsDevice(device);
        m.setData(hex);
        return m;
    }

    @Test
    public void dailyPacketYieldsOneRecordPerLoopWithTheDeviceIds() {
        List<PedometerData> list = DataWrapper.wrapToList(PedometerData.class, message("51" + DAILY + DAILY));
        assertEquals(2, list.size());
        PedometerData first = list.get(0);
        assertEquals(8421, first.getStep());
        assertEquals(0x5FE0A200L, first.getUtc());
        assertEquals(33.0, first.getCalories(), 0.001);
        assertEquals(25, first.getExerciseTime());
        assertEquals(5600, first.getDistance());
        assertEquals("dev-1", first.getDeviceId());
        assertEquals("A1B2C3D4", first.getBroadcastId());
    }

    @Test
    public void perHourPacketCarriesTheRemainingCountBeforeEachRecord() {
        List<PedometerData> list = DataWrapper.wrapToList(PedometerData.class, message("57" + "00030001" + DAILY));
        assertEquals(1, list.size());
        assertEquals(3, list.get(0).getRemainCount());
        assertEquals(8421, list.get(0).getStep());
    }

    @Test
    public void otherTypesAndEmptyPacketsGiveNoStepRecords() {
        assertTrue(DataWrapper.wrapToList(PedometerData.class, message("5")).isEmpty());
        assertTrue(DataWrapper.wrapToList(WeightData_A2.class, message("51" + DAILY)).isEmpty());
        assertNull(DataWrapper.wrap(WeightData_A2.class, message("")));
    }
}
