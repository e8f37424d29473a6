/*
 * init inflates the layout, collects the three tab views, gives each a click handler and paints
 * them. selection and drawables are the state that refresh reads to choose each tab's selected
 * flag, background and text colour. Both setSelection and setTagDrawables end in refresh, so each
 * takes effect at once.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * Day/week/month tabs of the history screens (index 0, 1, 2). A tap tells the listener first, with
 * the tapped tab still in its old selected state, then selects the tab; setSelection only changes
 * the look.
 */
public class CommonDateSelectViewForHeartRate extends RelativeLayout {

    public interface DateTagListener {
        void onDayTagClick(View view);

        void onWeekTagClick(View view);

        void onMonthTagClick(View view);
    }

    /**
     * The order is day, week, month. It matches the listener callbacks and the pairs in drawables.
     */
    private TextView[] tabs;
    /** normal and selected background of the left, centre and right tab */
    private int[] drawables = {R.drawable.shape_sleep_date_bgleft, R.drawable.shape_sleep_date_selectbgleft,
            R.drawable.shap_sleep_date_bgcenter, R.drawable.shap_sleep_date_selectbgcenter,
            R.drawable.shape_sleep_date_bg, R.drawable.shape_sleep_date_selectbg};
    /**
     * -1 matches no index, so every tab is drawn normal until initTags or setSelection is called.
     */
    private int selection = -1;
    private DateTagListener listener;

    public CommonDateSelectViewForHeartRate(Context context) {
        super(context);
        init(context);
    }

    public CommonDateSelectViewForHeartRate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_date_select_forheart, this);
        tabs = new TextView[]{(TextView) findViewById(R.id.btn_day_selector),
                (TextView) findViewById(R.id.btn_week_selector), (TextView) findViewById(R.id.btn_month_selector)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index lets each click handler know its own tab.
            final int index = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (index == 0) {
                            listener.onDayTagClick(v);
                        } else if (index == 1) {
                            listener.onWeekTagClick(v);
                        } else {
                            listener.onMonthTagClick(v);
                        }
                    }
                    // Selection happens after the callback and even when no listener is set.
                    setSelection(index);
                }
            });
        }
        // This paints the normal backgrounds before any tab is selected.
        refresh();
    }

    public void setTagDrawables(int leftNormal, int leftSelected, int centerNormal, int centerSelected,
                                int rightNormal, int rightSelected) {
        // The array must stay in pairs, normal then selected, for left, centre and right, because
        // refresh indexes it by i * 2.
        drawables = new int[]{leftNormal, leftSelected, centerNormal, centerSelected, rightNormal, rightSelected};
        refresh();
    }

    public void setOnDateTagClickListener(DateTagListener listener) {
        this.listener = listener;
    }

    /** Starts with the first tab selected. */
    public void initTags() {
        setSelection(0);
    }

    /**
     * There is no range check. An index outside 0 to 2 leaves every tab normal.
     */
    public void setSelection(int index) {
        selection = index;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == selection;
            tabs[i].setSelected(selected);
            // The pair is chosen by tab and the entry by state. For example, tab 1 selected reads
            // drawables[3], the selected centre shape.
            tabs[i].setBackgroundResource(drawables[i * 2 + (selected ? 1 : 0)]);
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.white : R.color.text_color));
        }
    }
}
