package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * The day's blood sugar line: one entry per minute, -1 where no reading was taken.
 */
public class BloodSugarLineDataSet extends LineDataSet {

    public BloodSugarLineDataSet(List<Entry> values, String label) {
        super(values, label);
    }
}
