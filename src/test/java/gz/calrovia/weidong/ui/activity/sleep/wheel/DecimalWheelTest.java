/*
 * Checks that a decimal wheel over 3.5 to 10.0 shows tenths counted from its minimum, holds an
 * index past the end to its last item, and tells its changing listener each move as old and new
 * index.
 */
package gz.calrovia.weidong.ui.activity.sleep.wheel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.ui.activity.sleep.wheel.adapter.DecimalWheelAdapter;

/** The decimal wheel counts tenths from its minimum, both ends included. */
@RunWith(RobolectricTestRunner.class)
public class DecimalWheelTest {

    @Test
    public void theWheelShowsTenthsFromItsMinimumAndStopsAtItsMaximum() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> heard.add(oldValue + ">" + newValue));
        wheel.setViewAdapter(new DecimalWheelAdapter(RuntimeEnvironment.getApplication(), 3.5, 10.0));

        // Index 7 shows 3.5 + 7 × 0.1 = 4.2; child 1 is read as the item the wheel shows as
        // current.
        wheel.setCurrentItem(7);
        assertEquals("4.2", ((TextView) wheel.getChildAt(1)).getText().toString());
        // 3.5 to 10.0 in tenths is 66 items, indexes 0 to 65, so 1000 is held to 65, which shows
        // 10.0 and is the new index the listener hears. Setting the adapter added nothing to the
        // list.
        wheel.setCurrentItem(1000);
        assertEquals("10.0", ((TextView) wheel.getChildAt(1)).getText().toString());
        assertEquals("[0>7, 7>65]", heard.toString());
    }
}
