/*
 * Calls ShiftedAxisFormatter with the value 2000 and a fresh YAxis and expects the label 2K.
 */
package gz.calrovia.weidong.ui.view.chart.formatter;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting_v1_0.components.YAxis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The step history chart's left axis labels (PedometerViewHistory). */
@RunWith(RobolectricTestRunner.class)
public class ShiftedAxisFormatterTest {

    @Test
    public void aGridlineAt2000IsLabelled2K() {
        assertEquals("2K", new ShiftedAxisFormatter().a(2000f, new YAxis()));
    }
}
