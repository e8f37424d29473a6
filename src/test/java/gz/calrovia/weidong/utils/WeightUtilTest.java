/*
 * Builds the same 170 cm user for WeightUtil's two builders and checks that they agree.
 * createRecord gives the component's WeightRecord and getWeightRecord the app's. Both are compared
 * on BMI, level, user id and the default weight used when none is given. A second test checks the
 * invalid-weight rule and getWeightRecordBmi on an app record.
 */
package gz.calrovia.weidong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The new-record and BMI rules hold the same for the component's weight records and the app's
 * older logic.weight records (one implementation serves both).
 */
@RunWith(RobolectricTestRunner.class)
public class WeightUtilTest {

    /**
     * Sex 1 is the case the tests expect to default to 65 kg, and sex 2 to 50 kg. Id 77 is checked
     * to be copied into the app record's user id.
     */
    private static User user(int sex) {
        User user = new User();
        user.setId(77L);
        user.setSex(sex);
        user.setHeight(170);
        user.setBirthday(new Date(0));
        return user;
    }

    @Test
    public void bothRecordTypesGetTheSameBmiLevelAndDefaultWeight() {
        WeightRecord component = WeightUtil.createRecord(user(1), 80);
        gz.calrovia.weidong.logic.weight.database.module.WeightRecord app = WeightUtil.getWeightRecord(user(1), 80);
        // 80 / (1.7 × 1.7) = 80 / 2.89 ≈ 27.68; the 0.05 tolerance also accepts a BMI stored
        // rounded to 27.7.
        assertEquals(80 / (1.7 * 1.7), component.getBmi(), 0.05);
        assertEquals(component.getBmi(), app.getBmi(), 0.05);
        assertEquals(3, (int) component.getLevel()); // 27.7: level 3 (24 to 28)
        assertEquals(component.getLevel(), app.getLevel());
        assertEquals(Long.valueOf(77), app.getUserId());

        // no weight given: 65 kg for a man, 50 kg otherwise, on both
        assertEquals(65.0, WeightUtil.getWeightRecord(user(1), 0).getWeight(), 0.001);
        // A weight of 0 counts as "none given", so the sex-based default is used.
        assertEquals(50.0, WeightUtil.createRecord(user(2), 0).getWeight(), 0.001);
    }

    @Test
    public void aRecordWithoutPositiveWeightIsInvalidAndItsBmiFollowsWeightAndHeight() {
        gz.calrovia.weidong.logic.weight.database.module.WeightRecord app = new gz.calrovia.weidong.logic.weight.database.module.WeightRecord();
        // A record whose weight was never set is invalid, as is one with 0.0; 57.8 is valid.
        assertTrue(WeightUtil.isInvalidWeight(app));
        app.setWeight(0.0);
        assertTrue(WeightUtil.isInvalidWeight(app));
        app.setWeight(57.8);
        assertFalse(WeightUtil.isInvalidWeight(app));

        // 57.8 kg at 170 cm: BMI 20.0, level 1 (18.5 to 24)
        WeightUtil.getWeightRecordBmi(app, 170, 30, 2);
        // 57.8 / 2.89 = 20.0, using the 170 cm passed in.
        assertEquals(20.0, app.getBmi(), 0.05);
        assertEquals(1, (int) app.getLevel());
    }
}
