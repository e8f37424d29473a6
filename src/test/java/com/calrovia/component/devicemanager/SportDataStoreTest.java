/*
 * Saves running records through the sport data store singleton, as a band would hand them over,
 * and reads them back per user. run() fills the shared fields of any RunningData subtype, so the
 * same values can be checked on outdoor and treadmill records. A second save with the same device
 * and start time returns null. Other tests send a treadmill record through a Parcel to check its
 * class survives, and store per-minute calories with their UTC offset.
 */
package com.calrovia.component.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.calrovia.component.devicemanager.bean.datareceive.IndoorRunningData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.data.sport.SportEntity;
import com.calrovia.component.devicemanager.data.sport2.SportDataStore;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Runs a band hands over are kept in the device database: once per device and time span, with
 * treadmill runs told apart and the band's model kept with the record.
 */
@RunWith(RobolectricTestRunner.class)
public class SportDataStoreTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Generic so the caller gets its own subtype back. The end time is the start plus 1800, with
     * every other field fixed.
     */
    private static <T extends RunningData> T run(T data, long start) {
        data.setUserId(7);
        data.setDeviceId("band1");
        data.setDeviceMode("LS415");
        data.setStartTime(start);
        data.setEndTime(start + 1800);
        data.setTotalStep(4200);
        data.setDistance(3100);
        data.setMaxHeartRate(151);
        return data;
    }

    @Test
    public void runIsStoredOnceAndTreadmillRunsAreToldApart() {
        SportDataStore store = SportDataStore.getInstance();
        SportEntity outdoor = store.saveSportData(run(new RunningData(), 1_600_000_000L));
        assertNotNull(outdoor);
        // An outdoor run is stored with sport type 1.
        assertEquals(1, outdoor.getSportType());
        // Same device and start time as the run above, so nothing is stored and null comes back.
        assertNull(store.saveSportData(run(new RunningData(), 1_600_000_000L)));

        // A new start time makes this a separate run; being the indoor subtype gives it type 15.
        SportEntity treadmill = store.saveSportData(run(new IndoorRunningData(), 1_600_100_000L));
        assertEquals(15, treadmill.getSportType());

        List<SportEntity> stored = store.querySportList(7);
        assertEquals(2, stored.size());
        for (SportEntity entity : stored) {
            assertEquals(4200, entity.getTotalSteps());
            assertEquals(151, entity.getMaxHeartRate());
            // The band model, set as device mode, is kept in the entity's remark.
            assertEquals("LS415", entity.getRemark());
        }
    }

    @Test
    public void aTreadmillRunStaysATreadmillRunThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // Written with flags 0, then read back from position 0 using the subtype's class loader.
        parcel.writeParcelable(run(new IndoorRunningData(), 1_600_300_000L), 0);
        parcel.setDataPosition(0);
        Object read = parcel.readParcelable(IndoorRunningData.class.getClassLoader());
        parcel.recycle();
        // The object read back must be the indoor subtype, not the RunningData base class.
        assertEquals(IndoorRunningData.class, read.getClass());
        assertEquals(4200, ((IndoorRunningData) read).getTotalStep());
    }

    @Test
    public void calorieMinutesKeepTheBandsUtcOffset() {
        RunningCalorieData calories = new RunningCalorieData();
        calories.setUserId(8);
        calories.setDeviceId("band2");
        calories.setMeasurementTime(1_600_200_000L);
        // An offset of 8 is stored as given and must read back unchanged.
        calories.setUtcoffset(8);
        calories.setCalorieList(Arrays.asList(1.5f, 2.0f));
        assertNotNull(SportDataStore.getInstance().saveCalorieData(calories));

        List<RunningCalorieData> stored = SportDataStore.getInstance().queryCalorieList(8);
        assertEquals(1, stored.size());
        assertEquals(8, stored.get(0).getUtcoffset());
    }
}
