package gz.calrovia.weidong.ui.chart.colorbar;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Bar data set drawn by ColorBarRenderer; ColorBarEntry bars get their own gradients.
 */
public class ColorBarDataSet extends com.github.mikephil.charting.data.b {

    public ColorBarDataSet(List<BarEntry> yVals) {
        super(yVals, "");
    }
}
