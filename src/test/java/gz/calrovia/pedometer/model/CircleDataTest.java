/*
 * Checks that CircleData.init with a zero first argument, the goal, reports exactly 0 for the
 * step, distance and calorie percentages rather than NaN or infinity.
 */
package gz.calrovia.pedometer.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The progress circle's numbers of the older app. */
public class CircleDataTest {

    @Test
    public void zeroGoalShowsZeroPercent() {
        CircleData data = new CircleData();
        data.init(0, 170, 60, 500, 0.3, 20);
        assertEquals(0, data.getStepPercent(), 0);
        assertEquals(0, data.getDistancePercent(), 0);
        assertEquals(0, data.getCaloriePercent(), 0);
    }
}
