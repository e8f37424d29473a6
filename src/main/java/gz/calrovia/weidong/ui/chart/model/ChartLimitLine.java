package gz.calrovia.weidong.ui.chart.model;

import com.github.mikephil.charting.components.LimitLine;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.DisplayUtils;

public class ChartLimitLine extends LimitLine {

    public ChartLimitLine(float limit, String label) {
        super(limit, label);
    }

    /**
     * The value is passed through DisplayUtils.dpToPx before it is stored as the text size. The application
     * context is used, so no view is needed.
     */
    @Override
    public void g(float limit) {
        textSize = DisplayUtils.dpToPx(CalroviaApplication.getInstance(), limit);
    }
}
