/*
 * Shows one ECG record as a horizontally scrollable chart, with a header title taken from the
 * measure time, a heart-rate value, and controls for paper speed, gain, filtering, inversion and
 * sharing. The record arrives as a serializable intent extra built by createIntent. onCreate wires
 * the views before loadRecord reads the record, because loadRecord writes into those views.
 * Samples are fetched through the ECG manager, converted to millivolts and handed to ECGChartView.
 * The activity keeps xZoom, yZoom and filterOn in step with the chart and the popup labels for the
 * share dialog, and it couples the seek bar and the scroll view through the tracking flag.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.base.utils.ScreenUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgDetailsCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgDetailsData;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.utils.CollectionUtils;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.Date;
import java.util.List;

public class ECGChartActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Builds the intent this screen expects: the record travels under the "id" key and loadRecord
     * reads it back with getSerializableExtra, so both sides must use the same key.
     */
    public static Intent createIntent(Context context, EcgRecord ecgRecord) {
        return new Intent(context, ECGChartActivity.class).putExtra("id", ecgRecord);
    }

    /**
     * Dark text and a black back arrow on the chart background colour. Right header clicks go to
     * onClick, where the layout_right case opens the export dialog.
     */
    @Override
    protected void initHeader() {
        setHeader_LeftTextColor(getColorById(R.color.normal_text_color));
        setHeaderBackground(R.color.ecg_chart_bg);
        setHeader_Title_Color(getColorById(R.color.normal_text_color));
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
        setHeader_RightImage(R.mipmap.ic_share);
        setHeader_RightClickListener(this);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and loadRecord both look up views in this layout, so the layout is set first.
        // initViews must run before loadRecord, which sets the title, the heart rate and the three
        // control labels.
        setCenterView(R.layout.activity_ecg_chart);
        initViews();
        loadRecord();
    }

    /**
     * Package visible, assigned once in initViews, and read from the callbacks and listeners
     * below.
     */
    ECGChartView chartView;
    private TextView yZoomText, xZoomText, filterSwitchText;
    private ImageView upsideImage;
    private SeekBar seekBar;
    private ObservableScrollView scrollView;

    /**
     * Finds the controls and routes their clicks to onClick. It passes the starting zoom to the
     * chart before its first measure and couples scrolling to the seek bar.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        chartView = findViewById(R.id.chartView);
        chartView.setZoom(xZoom, yZoom);
        yZoomText = (TextView) findViewById(R.id.tv_y_zoom);
        yZoomText.setOnClickListener(this);
        xZoomText = (TextView) findViewById(R.id.tv_x_zoom);
        xZoomText.setOnClickListener(this);
        filterSwitchText = (TextView) findViewById(R.id.tv_filter_switch);
        filterSwitchText.setOnClickListener(this);
        upsideImage = (ImageView) findViewById(R.id.iv_upside);
        upsideImage.setOnClickListener(this);
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        scrollView = findViewById(R.id.scrollView);

        // Read once here; the scroll mapping treats the visible window as the full screen width.
        final int screenWidth = DisplayUtils.getScreenWidth(this);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                //滑动SeekBar，让bar的位置同步滑动效果
                if (chartView.getWidth() > screenWidth && !tracking) {
                    // Maps the scroll offset to 0..100 of the scrollable range, and is skipped
                    // while the user drags the bar so the two listeners don't feed back into each
                    // other. Example: a 3000 px chart on a 1080 px screen with x 960 gives
                    // 960*100/1920 = 50. When the chart is no wider than the screen the divisor
                    // would be zero or negative, so the width check guards it.
                    seekBar.setProgress(x * 100 / (chartView.getWidth() - screenWidth));
                }
            }
        });
    }

    /**
     * Current zoom steps and filter choice, passed to the share dialog. Steps 1, 2 and 4 match the
     * first, second and third popup items, and the starting values 2 and filter on match the
     * labels set in loadRecord.
     */
    private int xZoom = 2, yZoom = 2;
    private boolean filterOn = true;

    /**
     * One handler for the toolbar controls, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upside:
                chartView.toggleInverted();
                break;
            case R.id.layout_right:
                // Nothing can be exported before a record is loaded, and export is only offered on
                // KitKat and later, which the confirm listener's RequiresApi also needs.
                if (ecgRecord == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    return;
                }
                // Asks for confirmation first. The share dialog opens only on confirm, using the
                // zoom and filter values current at that moment.
                DialogHelper.getInstance().showBuiltDialog(new CommonDialog.Builder(mContext)
                        .setTitle(getString(R.string.ecg_output_title))
                        .setMessage(getString(R.string.ecg_output_content))
                        .setConfirmText(getString(R.string.common_submit))
                        .setCancelText(getStringById(R.string.cancel))
                        .setConfirmListener(new View.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onClick(View v) {
                                if (ecgRecord == null) {
                                    return;
                                }
                                // Hands over the current zoom steps and filter choice along with
                                // the record.
                                ShareManager.showECGShareDialog((Activity) mContext, xZoom, yZoom, ecgRecord, filterOn, null );
                            }
                        })
                        .build());
                break;
            case R.id.tv_filter_switch:
                showFilterPopup(filterSwitchText);
                break;
            case R.id.tv_x_zoom:
                // Which axis is edited is decided inside showZoomPopup from the anchor view.
                showZoomPopup(xZoomText, chartView.getxZoom());
                break;
            case R.id.tv_y_zoom:
                showZoomPopup(yZoomText, chartView.getyZoom());
            default:
                break;
        }
    }


    /**
     * Set from the intent in loadRecord and null until then; the share path checks it.
     */
    private EcgRecord ecgRecord;

    /**
     * Order matters: the record is read and validated first and the title is built from its
     * measure time. The loading dialog is shown before the asynchronous fetch so that the callback
     * can dismiss it.
     */
    private void loadRecord() {
        ecgRecord = (EcgRecord) getIntent().getSerializableExtra("id");
        // Without a record there is nothing to chart, so the screen closes at once.
        if (ecgRecord == null) {
            finish();
            return;
        }
        // The Date constructor treats getMeasureTime as epoch milliseconds. The title is a
        // relative date followed by hour and minute.
        Date date = new Date(ecgRecord.getMeasureTime());
        String headerTitle = DateUtils.formatSmartDate(date) + " "
                + DateUtils2.format(DateFormats.getHourMinPattern(), date);
        setHeader_Title(headerTitle);

        DialogHelper.getInstance().showLoading(this);
        loadEcgData(true);
        // Only averages from 35 to 200 inclusive are shown; outside that range the text view keeps
        // its layout default. For example, 72 is shown and 210 is not.
        if (ecgRecord.getAvgHeartRate() >= 35 && ecgRecord.getAvgHeartRate() <= 200) {
            ((TextView) findViewById(R.id.tv_hr)).setText("" + ecgRecord.getAvgHeartRate());
        }
        // These defaults correspond to xZoom 2, yZoom 2 and filter on. The popups highlight the
        // item whose text equals the label, so these strings must match the popup item texts
        // exactly.
        xZoomText.setText("25.0mm/s");
        yZoomText.setText("10.0mm/mV");
        filterSwitchText.setText("滤波器开");
    }

    /**
     * Asks the ECG manager for the record's samples, filtered or raw. A null result or an empty
     * list leaves the chart and the loading dialog as they are; an error dismisses the dialog.
     */
    private void loadEcgData(boolean openFilter) {
        LogicServices.getInstance().getEcgManager().loadEcgDetailsDataByEcgRecord(ecgRecord, openFilter, new EcgDetailsCallback() {

            @Override
            public void onDetailsLoaded(EcgDetailsData ecgDetailsData) {
                if (ecgDetailsData == null || CollectionUtils.isEmpty(ecgDetailsData.getDataIntList())) {
                    return;
                }
                BloodSugarLogger.logMessage("ecgDetailsData.getDataIntList() = " + ecgDetailsData.getDataIntList().size());
                // Raw integer samples become millivolts, which the chart's toY multiplies by its
                // pixels per millivolt.
                List<Float> millivolts = EcgUtils.convertToMillivolts(ecgDetailsData.getDataIntList());
                // The record's rate time is passed as the seconds between samples, which sets the
                // point spacing and where the whole-second labels fall.
                chartView.setData(millivolts, ecgRecord.getRateTime());
                // The loading dialog is removed only after the data reaches the chart.
                DialogHelper.getInstance().dismissCurrentDialog();
            }

            @Override
            public void onError(int i, String s) {
                DialogHelper.getInstance().dismissCurrentDialog();
            }

        });

    }


    /**
     * Built once on first use and shared by the x and y zoom controls; its items are relabelled
     * and rewired each time it is shown.
     */
    private PopupWindow zoomPopup;
    View zoomPopupView;

    /**
     * The anchor decides the axis: xZoomText gets the speed options and xZoomClickListener, and
     * any other anchor gets the gain options and yZoomClickListener. The other two controls are
     * dimmed to 0.3 alpha until the dismiss listener restores them.
     */
    private void showZoomPopup(final TextView textView, int xOrYZoom) {
        if (zoomPopup == null) {
            // Clicks on the popup background outside the items close it.
            zoomPopupView = getLayoutInflater().inflate(R.layout.layout_ecg_zoom_popuwindow, null);
            zoomPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //popWindow消失
                    zoomPopup.dismiss();
                }
            });

            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            // The height fills from the anchor's bottom edge to the screen bottom. It is measured
            // once, from whichever anchor opened the popup first. Example: screen 1920, anchor top
            // 300 and anchor height 100 give 1520.
            int popHeight = ScreenUtils.getScreenHeight(this) - location[1] - textView.getHeight();
            zoomPopup = new PopupWindow(zoomPopupView, LinearLayout.LayoutParams.MATCH_PARENT, popHeight);
            //控制动画 进入退出动画效果
            zoomPopup.setAnimationStyle(R.style.popupwindow_anim);
            // Resets every control, not only the anchor, to the down arrow and full opacity,
            // because any of them may have been dimmed or given the up arrow while the popup was
            // open.
            zoomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down);
                    //把图片设置到控件中
                    xZoomText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    xZoomText.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));
                    yZoomText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    yZoomText.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));
                    filterSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    filterSwitchText.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));

                    xZoomText.setAlpha(1f);
                    yZoomText.setAlpha(1f);
                    filterSwitchText.setAlpha(1f);
                }
            });
            //使其聚集
            zoomPopup.setFocusable(true);
            //设置允许在外点击消失
            zoomPopup.setOutsideTouchable(true);
            //刷新状态
            zoomPopup.setBackgroundDrawable(new BitmapDrawable());
            zoomPopup.update();
        }

        TextView[] tvItems = new TextView[]{
                (TextView) zoomPopupView.findViewById(R.id.tv0),
                (TextView) zoomPopupView.findViewById(R.id.tv1),
                (TextView) zoomPopupView.findViewById(R.id.tv2),
        };
        if (textView.equals(xZoomText)) {
            yZoomText.setAlpha(0.3f);
            filterSwitchText.setAlpha(0.3f);
            tvItems[0].setText("12.5mm/s");
            tvItems[1].setText("25.0mm/s");
            tvItems[2].setText("50.0mm/s");
            for (TextView item : tvItems) {
                item.setOnClickListener(xZoomClickListener);
            }
        } else {
            xZoomText.setAlpha(0.3f);
            filterSwitchText.setAlpha(0.3f);
            tvItems[0].setText("5.0mm/mV");
            tvItems[1].setText("10.0mm/mV");
            tvItems[2].setText("20.0mm/mV");
            for (TextView item : tvItems) {
                item.setOnClickListener(yZoomClickListener);
            }
        }
        // The current label text picks which item is highlighted in the accent colour; all the
        // others get the normal colour.
        for (TextView textView1 : tvItems) {
            if (textView1.getText().toString().equals(textView.getText().toString())) {
                textView1.setTextColor(getColorById(R.color.com_title_text_right_color));
            } else {
                textView1.setTextColor(getColorById(R.color.normal_text_color));
            }
        }

        //  底部显示
        zoomPopup.showAsDropDown(textView, 0, 20);
        //设置按钮点击图片
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_up);
        //把图片设置到控件中
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        textView.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));
    }

    /**
     * Turns user drags into scroll positions; the scroll listener in initViews does the reverse.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            if (tracking) {
                // Only user drags scroll the chart; progress set from the scroll listener is
                // ignored here. Example: progress 50 on a 3000 px chart and 1080 px screen
                // scrolls to 960.
                scrollView.scrollTo(i * (chartView.getWidth() - DisplayUtils.getScreenWidth(ECGChartActivity.this)) / 100, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            BloodSugarLogger.logMessage("onStartTrackingTouch");
            // tracking stays true from touch down to release, so progress updates coming from
            // scrolling are not turned back into scrolls.
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            BloodSugarLogger.logMessage("onStopTrackingTouch");
            tracking = false;
        }
    };
    /**
     * Shared by both directions of the seek bar and scroll coupling; it is true only during a user
     * drag.
     */
    boolean tracking = false;

    /**
     * Copies the chosen item's text onto the speed label, then maps the item to a step: 12.5 mm/s
     * is 1, 25 is 2 and 50 is 4. setxZoom changes the point spacing and therefore the chart width.
     */
    View.OnClickListener xZoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            xZoomText.setText(((TextView) v).getText());
            switch (v.getId()) {
                case R.id.tv0:
                    chartView.setxZoom(1);
                    xZoom = 1;
                    break;
                case R.id.tv1:
                    chartView.setxZoom(2);
                    xZoom = 2;
                    break;
                case R.id.tv2:
                    chartView.setxZoom(4);
                    xZoom = 4;
                    break;
            }
            zoomPopup.dismiss();
        }
    };

    /**
     * Same mapping for gain: 5 mm/mV is 1, 10 is 2 and 20 is 4. setyZoom only redraws, because the
     * width does not depend on it.
     */
    View.OnClickListener yZoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            yZoomText.setText(((TextView) v).getText());
            switch (v.getId()) {
                case R.id.tv0:
                    chartView.setyZoom(1);
                    yZoom = 1;
                    break;
                case R.id.tv1:
                    chartView.setyZoom(2);
                    yZoom = 2;
                    break;
                case R.id.tv2:
                    chartView.setyZoom(4);
                    yZoom = 4;
                    break;
            }
            zoomPopup.dismiss();
        }
    };
    /**
     * Filter popup, built once like zoomPopup and sized from its anchor the first time it opens.
     */
    PopupWindow switchPopup;
    View switchPopupView;

    /**
     * Shows the on and off choices under the filter label, dims the two zoom labels and highlights
     * the item matching the current label; the dismiss listener restores all three controls.
     */
    private void showFilterPopup(final TextView textView) {
        if (switchPopup == null) {
            switchPopupView = getLayoutInflater().inflate(R.layout.layout_switch_popuwindow, null);
            switchPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //popWindow消失
                    switchPopup.dismiss();
                }
            });

            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            int popHeight = ScreenUtils.getScreenHeight(this) - location[1] - textView.getHeight();
            switchPopup = new PopupWindow(switchPopupView, LinearLayout.LayoutParams.MATCH_PARENT, popHeight);
            //控制动画 进入退出动画效果
            switchPopup.setAnimationStyle(R.style.popupwindow_anim);
            switchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_down);
                    //把图片设置到控件中
                    xZoomText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    xZoomText.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));
                    yZoomText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    yZoomText.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));
                    filterSwitchText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    filterSwitchText.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));

                    xZoomText.setAlpha(1f);
                    yZoomText.setAlpha(1f);
                    filterSwitchText.setAlpha(1f);
                }
            });
            //使其聚集
            switchPopup.setFocusable(true);
            //设置允许在外点击消失
            switchPopup.setOutsideTouchable(true);
            //刷新状态
            switchPopup.setBackgroundDrawable(new BitmapDrawable());
            switchPopup.update();

        }

        TextView[] tvItems = new TextView[]{
                (TextView) switchPopupView.findViewById(R.id.tv0),
                (TextView) switchPopupView.findViewById(R.id.tv1),
        };
        // Options and listeners are set only when the popup is anchored on the filter label, which
        // is the only caller in this class.
        if (textView.equals(filterSwitchText)) {
            xZoomText.setAlpha(0.3f);
            yZoomText.setAlpha(0.3f);
            tvItems[0].setText("滤波器开");
            tvItems[1].setText("滤波器关");

            for (TextView item : tvItems) {
                item.setOnClickListener(filterClickListener);
            }
        }
        for (TextView textView1 : tvItems) {
            if (textView1.getText().toString().equals(textView.getText().toString())) {
                textView1.setTextColor(getColorById(R.color.com_title_text_right_color));
            } else {
                textView1.setTextColor(getColorById(R.color.normal_text_color));
            }
        }

        //  底部显示
        switchPopup.showAsDropDown(textView, 0, 20);
        //设置按钮点击图片
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_up);
        //把图片设置到控件中
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        textView.setCompoundDrawablePadding(ScreenUtils.dipToPx(5f));
    }

    /**
     * Refetches the samples with the filter on or off and records the choice for sharing. The
     * chart keeps its old data until the new callback arrives, and no loading dialog is shown for
     * this fetch.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterSwitchText.setText(((TextView) v).getText());
            switch (v.getId()) {
                case R.id.tv0:
                    loadEcgData(true);
                    filterOn = true;
                    break;
                case R.id.tv1:
                    loadEcgData(false);
                    filterOn = false;
                    break;
            }
            switchPopup.dismiss();
        }
    };


}
