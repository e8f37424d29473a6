/*
 * Presents a two-tab week/month selector and reports the chosen tab through DateTagClickListener.
 * init inflates the layout, hides the week container, relabels the day tab as week, and routes
 * both tab clicks into setSelection, where index 2 stands for the week tab and 3 for the month
 * tab. setSelection keeps selectedIndex so that only a change restyles the tabs and fires the
 * callback. The first selection is posted rather than run in the constructor, so a listener set
 * before the posted call runs also hears the initial week choice.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import gz.calrovia.weidong.R;

/**
 * 日期选择的视图
 */
public class BPDateSelectView extends RelativeLayout {

    /**
     * 日期标签点击回调
     */
    private DateTagClickListener dateTagClickListener;
    /**
     * 周TAB文本控件
     */
    private TextView dayTab;
    /**
     * 月TAB文本控件
     */
    private TextView monthTab;

    /**
     * 选择index
     */
    private int selectedIndex = -1;
    /**
     * 左部未选择状态背景
     */
    private int leftNormalBg = R.drawable.shape_sleep_date_bgleft;
    /**
     * 左部选择状态背景
     */
    private int leftSelectedBg = R.drawable.shape_sleep_date_selectbgleft;

    /**
     * 右部未选择状态背景
     */
    private int rightNormalBg = R.drawable.shape_sleep_date_bg;
    /**
     * 右部选择状态背景
     */
    private int rightSelectedBg = R.drawable.shape_sleep_date_selectbg;

    /**
     * 日期标签点击回调
     */
    public interface DateTagClickListener {

        /**
         * 周日期标签点击回调
         */
        void onWeekTagClick(View view);

        /**
         * 月日期标签点击回调
         */
        void onMonthTagClick(View view);
    }


    public BPDateSelectView(Context context) {
        super(context);
        init(context);
    }

    public BPDateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BPDateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.common_date_select_forheart, this);
        dayTab = (TextView) findViewById(R.id.btn_day_selector);
        dayTab.setText(R.string.sleep_week);
        // The week container is hidden and the day tab takes the week role instead.
        findViewById(R.id.btn_week_selector_rl).setVisibility(View.GONE);
        monthTab = (TextView) findViewById(R.id.btn_month_selector);
        dayTab.setOnClickListener(tabClickListener);
        monthTab.setOnClickListener(tabClickListener);
        // Runs later through the UI message queue, by which time callers can have registered a
        // listener.
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(2);
            }
        });
    }

    /**
     * 文本点击事件监听
     */
    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Any other id leaves the selection as it is.
            switch (v.getId()) {
                case R.id.btn_day_selector:
                    setSelection(2);
                    break;
                case R.id.btn_month_selector:
                    setSelection(3);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * 设置标签的选择
     */
    public void setSelection(int index) {
        // Selecting the current index again does nothing, so clicking the week tab twice fires
        // onWeekTagClick only once.
        if (selectedIndex != index) {
            // Both tabs return to their normal backgrounds first, so the previously selected tab
            // loses its selected look.
            resetBackgrounds();
            switch (index) {
                case 2:
                    if (leftSelectedBg > 0) {
                        highlightTab(dayTab, monthTab);
                        dayTab.setBackgroundResource(leftSelectedBg);
                        if (dateTagClickListener != null) {
                            dateTagClickListener.onWeekTagClick(dayTab);
                        }
                    }
                    break;
                case 3:
                    if (rightSelectedBg > 0) {
                        highlightTab(monthTab, dayTab);
                        monthTab.setBackgroundResource(rightSelectedBg);
                        if (dateTagClickListener != null) {
                            dateTagClickListener.onMonthTagClick(monthTab);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Stored even for an unknown index, which leaves both tabs normal with their text
            // colors unchanged, and makes a repeat of that index a no-op.
            selectedIndex = index;
        }
    }

    /**
     * 设置视图TAB焦点状态
     *
     * @param highlight
     * @param other
     */
    public void highlightTab(TextView highlight, TextView other) {
        highlight.setTextColor(getResources().getColor(R.color.white));
        other.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * 重置背景至正常模式
     */
    private void resetBackgrounds() {
        if (leftNormalBg > 0) {
            dayTab.setBackgroundResource(leftNormalBg);
        }
        if (rightNormalBg > 0) {
            monthTab.setBackgroundResource(rightNormalBg);
        }
    }

    /**
     * 设置回调事件
     */
    public void setOnDateTagClickListener(DateTagClickListener dateTagClickListener) {
        // Passing null stops the callbacks, since setSelection checks for null before calling.
        this.dateTagClickListener = dateTagClickListener;
    }
}
