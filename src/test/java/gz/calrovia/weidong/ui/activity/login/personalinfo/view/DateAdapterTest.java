/*
 * Checks that DateAdapter clamps an out-of-range selection. With three rows, index 3 is one past
 * the last row, and getSelectedItem must still return the last row, "1992".
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo.view;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal-info date wheels' rows: DateAdapter. */
@RunWith(RobolectricTestRunner.class)
public class DateAdapterTest {

    @Test
    public void anIndexOnePastTheLastRowSelectsTheLastRow() {
        DateAdapter<String> adapter = new DateAdapter<>(RuntimeEnvironment.getApplication(), "");
        adapter.setItems(Arrays.asList("1990", "1991", "1992"));
        // Valid indexes run from 0 to 2, so 3 is out of range by one and is expected to resolve to
        // index 2.
        adapter.setSelectedIndex(3);

        assertEquals("1992", adapter.getSelectedItem());
    }
}
