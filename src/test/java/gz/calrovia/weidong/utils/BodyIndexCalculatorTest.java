/*
 * Checks BodyIndexCalculator's BMI level boundaries and its text lookup by BMI value.
 */
package gz.calrovia.weidong.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;

@RunWith(RobolectricTestRunner.class)
public class BodyIndexCalculatorTest {

    @Test
    public void bmiLevelRoundsBeforeItCompares() {
        // The expected levels put the 18.5 and 28 boundaries between neighbours only if the value
        // is rounded to one decimal first. 18.44 becomes 18.4 (level 1) and 18.46 becomes 18.5
        // (level 2). 28.05 becomes 28.1, above 28 (level 4).
        assertEquals(1, BodyIndexCalculator.getBmiLevel(18.44));
        assertEquals(2, BodyIndexCalculator.getBmiLevel(18.46));
        assertEquals(3, BodyIndexCalculator.getBmiLevel(28.0));
        assertEquals(4, BodyIndexCalculator.getBmiLevel(28.05));
    }

    @Test
    public void aBmiOfEighteenPointFourFiveIsNormal() {
        // A case of its own because 18.45 has no exact double value and sits just below 18.45; the
        // test expects it to count as level 2 all the same.
        assertEquals(2, BodyIndexCalculator.getBmiLevel(18.45));
    }

    @Test
    public void bmiDescriptionComesFromTheLevelsString() {
        Context context = RuntimeEnvironment.getApplication();
        // Expected texts are read from resources, so the test follows the strings and not a fixed
        // wording.
        assertEquals(context.getString(R.string.weight_thin), BodyIndexCalculator.getBmiDescription(context, 17));
        assertEquals(context.getString(R.string.weight_fat2), BodyIndexCalculator.getBmiDescription(context, 30));
    }
}
