/*
 * Reuses all of SportPaceChart's data handling and changes only its two hooks. The marker becomes
 * a SportSpeedMarkerView, and limit-line labels go through TrackUtils.formatSpeed.
 */
package gz.calrovia.weidong.ui.chart.sport;

import android.content.Context;
import android.util.AttributeSet;

import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.chart.marker.SportPaceMarkerView;
import gz.calrovia.weidong.ui.chart.marker.SportSpeedMarkerView;

public class SportSpeedChart extends SportPaceChart {

    public SportSpeedChart(Context context) {
        super(context);
    }

    public SportSpeedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportSpeedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the parent's B(); setPaceValues feeds base and timestamps to the marker returned
     * here.
     */
    @Override
    protected SportPaceMarkerView getSportSpeedMarkerView() {
        return new SportSpeedMarkerView(getContext(), this);
    }

    /**
     * Receives the base-minus-value numbers computed in setPaceValues.
     */
    @Override
    protected String formatLabel(int value) {
        return TrackUtils.formatSpeed(value);
    }
}
