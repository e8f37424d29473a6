package gz.calrovia.weidong.ui.view.heartrate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One heart-rate zone bar: the zone's name and heart-rate range above, then a bar in the zone's
 * colour whose length is the zone's share of the exercise time, the zone's time, and a second time
 * text (the reference the bar is read against).
 */
public class HeartExetimeView extends LinearLayout {
    private final TextView labelView;
    private final TextView descView;
    private final View barView;
    private final View restView;
    private final TextView timeView;
    private final TextView extraView;

    public HeartExetimeView(Context context) {
        this(context, null);
    }

    public HeartExetimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        labelView = new TextView(context);
        descView = new TextView(context);
        titleRow.addView(labelView);
        titleRow.addView(descView);
        addView(titleRow);

        LinearLayout barRow = new LinearLayout(context);
        barView = new View(context);
        restView = new View(context);
        timeView = new TextView(context);
        int barHeight = (int) (8 * context.getResources().getDisplayMetrics().density);
        barRow.addView(barView, new LayoutParams(0, barHeight, 0));
        barRow.addView(restView, new LayoutParams(0, barHeight, 1));
        barRow.addView(timeView);
        addView(barRow);

        extraView = new TextView(context);
        addView(extraView);
    }

    public void setBgColor(int color) {
        barView.setBackgroundColor(color);
    }

    public void setLabels(String label, String desc) {
        labelView.setText(label);
        descView.setText(desc);
    }

    /**
     * @param scale share of the bar, 0 to 1; values outside are held to that range
     */
    public void setProgress(float scale, String time, String extra) {
        if (!(scale > 0)) {
            scale = 0;
        } else if (scale > 1) {
            scale = 1;
        }
        ((LayoutParams) barView.getLayoutParams()).weight = scale;
        ((LayoutParams) restView.getLayoutParams()).weight = 1 - scale;
        barView.requestLayout();
        timeView.setText(time);
        extraView.setText(extra);
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
        descView.setTextColor(color);
        timeView.setTextColor(color);
        extraView.setTextColor(color);
    }
}
