/*
 * Checks that an index one past the end selects the last row: with three items, valid indices are
 * 0 to 2, so index 3 is expected to give "02".
 */
package gz.calrovia.weidong.ui.view.wheel;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picker wheels' rows (alarm, pulse, hour and minute pickers): DateWheelAdapter. */
@RunWith(RobolectricTestRunner.class)
public class DateWheelAdapterTest {

    @Test
    public void anIndexOnePastTheLastRowSelectsTheLastRow() {
        DateWheelAdapter<String> adapter = new DateWheelAdapter<>(RuntimeEnvironment.getApplication());
        adapter.setItems(Arrays.asList("00", "01", "02"));
        adapter.setSelectedIndex(3);

        assertEquals("02", adapter.getSelectedItem());
    }
}
