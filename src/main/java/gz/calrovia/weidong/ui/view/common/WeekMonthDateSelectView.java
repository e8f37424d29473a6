/*
 * Two-tab toggle that switches between a week and a month view, highlights the chosen tab and
 * reports it to a listener. init inflates the layout, reuses the day button as the week tab, hides
 * the separate week tab and posts an initial week selection. Clicks and outside callers both go
 * through setSelection, which resets both backgrounds, then applies the selected drawable and text
 * colours and notifies the listener. applyValidSportTheme swaps the drawable ids and the text
 * colour that later selections use.
 */
package gz.calrovia.weidong.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

public class WeekMonthDateSelectView extends RelativeLayout {

    /**
     * Starts at -1, which matches neither tab, so the first setSelection call always takes effect.
     */
    private int                selection         = -1;

    private int                leftBgRes         = R.drawable.shape_sleep_date_bgleft;
    private int                selectedLeftBgRes = R.drawable.shape_sleep_date_selectbgleft;
    private int                bgRes             = R.drawable.shape_sleep_date_bg;
    private int                selectedBgRes     = R.drawable.shape_sleep_date_selectbg;

    /**
     * Colour of the unselected tab; applyValidSportTheme replaces it.
     */
    private int                         textColor         = this.getResources().getColor(R.color.text_color);
    private DateTagClickListener dateTagClickListener;

    private TextView weekButton;
    private TextView monthButton;

    public WeekMonthDateSelectView(Context context) {
        super(context);
        init(context);
    }

    public WeekMonthDateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekMonthDateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_date_select_forheart, this);
        this.weekButton = (TextView) findViewById(R.id.btn_day_selector);
        weekButton.setText(R.string.sleep_week);
        findViewById(R.id.btn_week_selector_rl).setVisibility(GONE);
        this.monthButton = (TextView) findViewById(R.id.btn_month_selector);

        weekButton.setOnClickListener(clickListener);
        monthButton.setOnClickListener(clickListener);

        // Posted rather than called directly, so a listener set right after construction still
        // receives the initial onWeekTagClick; if a caller has already selected the week tab by
        // then, this call does nothing because the selection is unchanged.
        post(new Runnable() {

            @Override
            public void run() {
                setSelection(SELECTION_WEEK);
            }
        });
    }

    public void setTexts(String week, String month)
    {
        weekButton.setText(week);
        monthButton.setText(month);
    }

    private OnClickListener clickListener = new OnClickListener() {

                                      @Override
                                      public void onClick(View v) {
                                          switch (v.getId()) {
                                              case R.id.btn_day_selector:
                                                  setSelection(SELECTION_WEEK);
                                                  break;
                                              case R.id.btn_month_selector:
                                                  setSelection(SELECTION_MONTH);
                                                  break;
                                          }
                                      }
                                  };

    private static final int SELECTION_WEEK = 2;
    private static final int SELECTION_MONTH = 3;

    /**
     * Repeating the current selection does nothing and does not notify the listener. A value other
     * than SELECTION_WEEK or SELECTION_MONTH still resets both backgrounds and is stored, leaving
     * neither tab highlighted.
     */
    public void setSelection(int selection) {
        if (this.selection != selection) {
            resetBackgrounds();
            switch (selection) {
                case SELECTION_WEEK:
                    // A drawable id of 0 or less turns off highlighting, text colouring and
                    // notification for this tab.
                    if (selectedLeftBgRes > 0) {
                        updateTextColors(weekButton, monthButton);
                        weekButton.setBackgroundResource(selectedLeftBgRes);
                        if(dateTagClickListener != null)
                        {
                            dateTagClickListener.onWeekTagClick(weekButton);
                        }
                    }
                    break;
                case SELECTION_MONTH:
                    if (selectedBgRes > 0) {
                        updateTextColors(monthButton, weekButton);
                        monthButton.setBackgroundResource(selectedBgRes);
                        if(dateTagClickListener != null)
                        {
                            dateTagClickListener.onMonthTagClick(monthButton);
                        }
                    }
                    break;

            }
            // Recorded even when a guard skipped the highlight, so the same value is ignored next
            // time.
            this.selection = selection;
        }
    }

    /**
     * The selected tab's text is always white; the other tab takes the current textColor.
     */
    public void updateTextColors(TextView selected, TextView unsect) {
        selected.setTextColor(this.getResources().getColor(R.color.white));
        unsect.setTextColor(textColor);
    }

    private void resetBackgrounds() {
        if (leftBgRes > 0) {
            weekButton.setBackgroundResource(leftBgRes);
        }
        if (bgRes > 0) {
            monthButton.setBackgroundResource(bgRes);
        }
    }

    public interface  DateTagClickListener{
        void onWeekTagClick(View view);

        void onMonthTagClick(View view);
    }


    public void setOnDateTagClickListener(DateTagClickListener dateTagClickListener)
    {
        this.dateTagClickListener = dateTagClickListener;
    }

    /**
     * The colours and backgrounds applied directly here last until the next setSelection call that
     * changes the selection resets them. The drawable ids stored at the end are what that call and
     * later ones use.
     */
    public void applyValidSportTheme()
    {

        textColor = this.getResources().getColor(R.color.validsport_bg);
        //当前文本颜色
        weekButton.setTextColor(textColor);
        monthButton.setTextColor(textColor);

        //当前选中背景
        weekButton.setBackgroundResource(R.drawable.validsport_history_bgselectleft);
        monthButton.setBackgroundResource(R.drawable.validsport_history_bgselect);

        leftBgRes = R.drawable.shape_validsport_date_bgleft;
        selectedLeftBgRes = R.drawable.shape_validsport_date_selectbgleft;
        bgRes = R.drawable.shape_validsport_date_bg;
        selectedBgRes = R.drawable.shape_validsport_date_selectbg;
    }
}
