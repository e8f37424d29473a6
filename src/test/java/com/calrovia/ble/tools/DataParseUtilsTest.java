package com.calrovia.ble.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The record rules the sync jobs rest on, as the sync centre reaches them: A6 weight records laid
 * out by their flag word, A5 step packets, and the device type told by service and name.
 */
@RunWith(RobolectricTestRunner.class)
public class DataParseUtilsTest {

    private static HandlerMessage message(String hex) {
        LsDeviceInfo device = new LsDeviceInfo();
        device.setDeviceId("d03972ac0b0e");
        device.setBroadcastID("D03972A60002");
        HandlerMessage m = new HandlerMessage();
        m.setLsDevice(device);
        m.setData(hex);
        return m;
    }

    @Test
    public void weightRecordFieldsFollowTheFlagWord() {
        // unit bits 01 (lb), user id, UTC: weight 150.20, user 2, utc 0x69336000
        WeightData_A3 lb = (WeightData_A3) DataParseUtils.parseInObject(PacketProfile.DEVICE_A6_WEIGHT_DATA,
                message("4802" + "0003" + "0000000D" + "3AAC" + "02" + "69336000"));
        assertEquals(150.2, lb.getWeight(), 0.0001);
        assertEquals("LB", lb.getDeviceSelectedUnit());
        assertEquals(2, lb.getUserId());
        assertEquals(0x69336000L, lb.getUtc());
        assertEquals(3, lb.getRemainCount());
        assertEquals("d03972ac0b0e", lb.getDeviceId());

        // the flags announce UTC and impedance but the record ends after the weight
        assertNull(DataParseUtils.parseInObject(PacketProfile.DEVICE_A6_WEIGHT_DATA,
                message("4802" + "0000" + "00004008" + "1C43")));
    }

    @Test
    public void muscleMassAndItsRatioAreKeptApart() {
        // flags: muscle mass ratio (bit 9) and muscle mass (bit 10): weight 73.00, ratio 500, mass 3000
        WeightData_A3 kg = (WeightData_A3) DataParseUtils.parseInObject(PacketProfile.DEVICE_A6_WEIGHT_DATA,
                message("4802" + "0000" + "00000600" + "1C84" + "01F4" + "0BB8"));
        assertEquals(5000, kg.getMuscleMassRatio(), 0.0001);
        assertEquals(300000, kg.getMuscleMass(), 0.0001);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stepPacketsGiveOneRecordPerEntry() {
        String entry = "0020E5" + "5FE0A200" + "F019" + "FF00014A" + "0019" + "15E0" + "01" + "E6";
        List<PedometerData> daily = (List<PedometerData>) DataParseUtils.parseInObject(PacketProfile.DAILY_MEASUREMENT_DATA,
                message("51" + entry + entry));
        assertEquals(2, daily.size());
        assertEquals(8421, daily.get(1).getStep());
        assertEquals(33.0, daily.get(1).getCalories(), 0.001);
        assertEquals(5600, daily.get(1).getDistance());

        List<PedometerData> hourly = (List<PedometerData>) DataParseUtils.parseInObject(PacketProfile.PER_HOUR_MEASUREMENT_DATA,
                message("57" + "00030001" + entry));
        assertEquals(3, hourly.get(0).getRemainCount());
        assertEquals(8421, hourly.get(0).getStep());
    }

    @Test
    public void a6DeviceTypeComesFromTheNamePrefix() {
        List<UUID> a6 = Collections.singletonList(IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6);
        assertEquals("02", DataParseUtils.parseDeviceType("LS202-B", a6));
        assertEquals("08", DataParseUtils.parseDeviceType("LS802-B", a6));
        assertEquals("01", DataParseUtils.parseDeviceType("S3", a6));
        assertEquals("00", DataParseUtils.parseDeviceType("LS202-B", Arrays.<UUID>asList()));
    }
}
