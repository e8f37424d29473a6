/*
 * Shows the user's sleep analysis results as swipeable pages, one per result, with a scrolling
 * strip of date titles kept in step with the pager. Data arrives in batches of pageSize: an
 * initial load, newer results when the user reaches page 0, older ones at the last page, and a
 * reload around a date picked in the calendar screen. Each non-empty batch rebuilds the pager
 * adapter and the navigator from the shared results list, so that list must stay in page order.
 * The selected page's result, currentResult, drives the menu, the time-edit screen, sharing and
 * the share prompt.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.component.sleep.callback.SleepAnalysisCallback;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.utils.DateCompareUtils;
import com.calrovia.utils.TimeFormatter;
import com.calrovia.utils.display.DensityUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateDataListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateObserver;
import gz.calrovia.weidong.ui.activity.base.BaseCustomTitleActivity;
import gz.calrovia.weidong.ui.activity.sleep.SleepUpdateTimeActivity;
import gz.calrovia.weidong.ui.activity.sleep37.fragment.BaseSleepFragment;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarDay;
import gz.calrovia.weidong.ui.fragment.base.RestingHeartFragment;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.LeadPrefs;
import gz.calrovia.weidong.utils.LocaleUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.Dialog2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Acts as its own callback for the initial and newer sleep loads and for heart rate sync and
 * observer events. Older loads and date jumps use separate anonymous callbacks.
 */
public class SleepMainActivity extends BaseCustomTitleActivity implements SleepAnalysisCallback, HeartRateObserver, HeartRateDataListener {

    /**
     * Loaded results in page order: index i is both page i of the pager and title i of the
     * navigator. Newer batches are inserted at the front and older ones appended at the end. A
     * date jump replaces the whole list.
     */
    private ArrayList<SleepAnalysisResult> results = new ArrayList<>();

    /**
     * Set to the list size after each newer batch is prepended.
     */
    private int resultCount = 0;
    private final int pageSize = 30; //分页每页的大小
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private SleepPagerAdapter pagerAdapter;
    /**
     * Newest result for the logged-in user, looked up once in loadSleepData; null leads to the
     * empty page. loadOlderSleep compares its id with the current result's to decide whether older
     * data is requested.
     */
    private SleepAnalysisResult latestResult;

    /**
     * Index of the selected page; -1 until the first batch arrives.
     */
    private int currentPosition = -1;


    /**
     * One Rect handed to every title view the navigator creates.
     */
    private Rect titleBounds = new Rect();
    /**
     * 标记本次拖动导航栏时是否已向ViewPager补发按下事件。
     */
    boolean touchScrolling = false;


    private int pageCounter = 0;

    /**
     * Blocks a second older-data request while one is in flight; it is cleared on both success and
     * failure.
     */
    private boolean loadingOlder = false;

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        // Every scroll step asks the primary fragment to update its scroll state; the cast needs
        // each page fragment to be a BaseSleepFragment.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            ((BaseSleepFragment) pagerAdapter.getCurrentFragment()).updateScroll();
        }

        @Override
        public void onPageSelected(int position) {
            AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_chart_slide_click");
            // Stored before the checks below, which compare it with 0 and the last index.
            currentPosition = position;

            currentResult = results.get(position);
            // The share prompt is considered only for a night result whose real wake time is today and
            // whose score is at least 80. showShareLead adds its own checks.
            if (currentResult.getNightSleep() && DateUtils.isToday(currentResult.getRealWakeTime()) && currentResult.getScore() >= 80) {
                showShareLead();
            }

            onEmptyHook();

            if (currentPosition == 0) {//如果滑到第一条，则拉取最新的数据
                loadRecentSleep();
            }
            // Example: with 30 results, reaching index 29 requests older ones. With a single
            // result, index 0 is also the last, so both loads are attempted.
            if (currentPosition == results.size() - 1) {//如果滑到最后一条，加载其更早的睡眠数据
                loadOlderSleep();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {


        }
    };
    /**
     * 最后一次获取的最新的睡眠数据为空时，表示睡眠数据已加载完。
     */
    boolean hasMoreData = true;

    private String defaultTimeText = "10\u670810\u65e5 00:00";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_sleep37_main);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps two pages on each side of the selected one alive, so neighbouring fragments are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);

        // The indicator is bound before data arrives; the navigator itself is built only once
        // results exist.
        bindIndicator();
        viewPager.addOnPageChangeListener(pageChangeListener);
        loadSleepData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The heart rate observer is registered only while the activity is in the foreground;
        // onPause removes it again.
        AppLogic.getInstance().getHeartRateManager().addHeartRateStateObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogic.getInstance().getHeartRateManager().removeHeartRateStateObserver(this);
    }

    /**
     * 初始化指示器与ViewPager的对接
     */
    private void initNavigator() {

        //设置选择样式
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        magicIndicator.setNavigator(navigator);
        // Half the screen width of padding on both sides lets the first and last titles scroll to
        // the middle of the strip.
        int padding = UIUtil.getScreenWidth(this) / 2;
        navigator.setRightPadding(padding);
        navigator.setLeftPadding(padding);
        //设置标题
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows results, so the navigator must be rebuilt whenever the
                // list changes size.
                return results == null ? 0 : results.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(formatResultTitle(results.get(index).getRealWakeTime(), results.get(index)));
                title.a(titleBounds);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                title.setNormalColor(ContextCompat.getColor(mContext, R.color.white_20));
                title.setSelectedColor(Color.parseColor("#FF4A90E2"));
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects its page, which fires onPageSelected, and any
                        // paging it triggers, when the index differs from the current one.
                        viewPager.setCurrentItem(index);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                // A fixed 20dp-wide, 1dp-high line with 2dp rounded ends, in the same blue as the
                // selected title.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setColors(Color.parseColor("#FF4A90E2"));
                return indicator;
            }
        });

        magicIndicator.a(viewPager.getCurrentItem());
        // 将导航栏上的滑动转发给ViewPager
        navigator.setScrollTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first MOVE of a gesture on the strip is replayed to the ViewPager as a DOWN
                // so the pager starts a drag. The action is then set back to MOVE, so the same
                // event also moves the pager.
                if (!touchScrolling && event.getAction() == MotionEvent.ACTION_MOVE) {
                    event.setAction(MotionEvent.ACTION_DOWN);
                    viewPager.onTouchEvent(event);
                    event.setAction(MotionEvent.ACTION_MOVE);
                    touchScrolling = true;
                }

                // ACTION_UP or ACTION_CANCEL clears the flag, letting the next gesture send its own synthetic
                // DOWN.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchScrolling = false;
                }
                // Every event is forwarded to the pager, whose return value decides whether the
                // strip consumes it.
                return viewPager.onTouchEvent(event);
            }
        });
    }

    private void bindIndicator() {//绑定指示器

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // ViewPagerHelper passes the pager's scroll and selection events on to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 滑动到最后一项时，加载较为久远的更老数据
     */
    private void loadOlderSleep() {

        // Both are needed: currentResult supplies the awakening time that the older query starts
        // from.
        if (latestResult == null || currentResult == null) {
            return;
        }

        // Nothing is requested while a request is pending, or when the selected result has the
        // same id as latestResult, compared ignoring case.
        if (!loadingOlder && !latestResult.getId().equalsIgnoreCase(currentResult.getId())) {
            loadingOlder = true;
            AppLogic.getInstance().getSleepManager().upPullMoreSleep(currentResult.getAwakeningTime(), pageSize, new SleepAnalysisCallback() {
                @Override
                public void onSuccess(List<SleepAnalysisResult> results) {
                    loadingOlder = false;
                    if (results != null && results.size() > 0) {
                        // Older results are appended in the order received, without the reversal
                        // that newer batches get. currentPosition stays valid because appending
                        // does not shift earlier indices, so the selection is simply restored
                        // after the adapter is rebuilt.
                        SleepMainActivity.this.results.addAll(results);
                        pagerAdapter = new SleepPagerAdapter(getSupportFragmentManager());
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentPosition);
                        initNavigator();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // Failure only clears the flag, so returning to the last page tries again.
                    loadingOlder = false;
                }
            });
        }
    }

    private void loadSleepData() {

        // Local lookup keyed by the logged-in user id; its result decides between the empty page
        // and the first load.
        latestResult = AppLogic.getInstance().getSleepManager().findNewsSleepAnalysis(CalroviaApplication.getLoginUserId());
        if (latestResult == null) {
            // 空页
            showEmptyView(getStringById(R.string.no_sleep), getStringById(R.string.no_sleep_tips), R.mipmap.icon_emptypage_sleep);
            // The empty page switches the title bar from the dark style set in initHeader to a
            // light one, and sets both right-hand icons to resource 0.
            getTitleBar().setStyle(true);
            getTitleBar().setLeftImageView(R.mipmap.ic_backarrow_black);
            getTitleBar().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            getTitleBar().setRightImageView(0);
            getTitleBar().setRight2ImageView(0);
        } else {
            // Example: called at 08:00 on day D, the first page is requested with the time 08:00
            // on day D+1. The reply arrives in onSuccess like any newer batch.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            String time = DateCompareUtils.formatDateTime(calendar.getTime());
            AppLogic.getInstance().getSleepManager().loadMoreSleep(time, pageSize, this);
            // Heart rate analysis is synced next to each newer sleep load, with this activity as
            // listener.
            AppLogic.getInstance().getHeartRateManager().syncHeartRateAnalysis(false, this);
        }
    }

    private void loadRecentSleep() {
        // Once an empty reply has cleared hasMoreData, reaching page 0 no longer sends requests.
        if (hasMoreData) {
            // The loading dialog is closed again in onSuccess or onFailed.
            AppSession.getInstance().showLoading(mContext);
            // With nothing loaded there is no first result to start from, so the initial load runs
            // again.
            if (results.size() == 0) {
                loadSleepData();
                return;
            }
            // Newer results are requested starting from the awakening time of the result at index
            // 0.
            AppLogic.getInstance().getSleepManager().loadMoreSleep(results.get(0).getAwakeningTime(), pageSize, this);
            AppLogic.getInstance().getHeartRateManager().syncHeartRateAnalysis(false, this);
        }

    }

    /**
     * Puts a newer batch at the front in reversed order and keeps the previously selected result
     * selected.
     */
    private void prependSleepResults(List<SleepAnalysisResult> results) {
        // On the first batch the selection goes to the last index, which after the reversal holds
        // the batch's first element. Later batches shift every index by the batch size. Example:
        // selected index 0 and a batch of 5 gives index 5, which is the same result as before.
        if (currentPosition == -1) {
            currentPosition = results.size() - 1;
        } else {
            currentPosition = currentPosition + results.size();
        }

        // Reversing before insertion puts the batch's last element at index 0.
        Collections.reverse(results);
        this.results.addAll(0, results);
        resultCount = this.results.size();
        // A new adapter is set instead of notifying the old one, so pages are built again from the
        // updated list.
        pagerAdapter = new SleepPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

        // These checks keep currentResult from reading a negative index; the activity closes if
        // the list holds nothing.
        if (currentPosition < 0) {
            currentPosition = this.results.size() - 1;
        }
        if (currentPosition < 0) {
            finish();
            return;
        }

        // currentResult is set here directly rather than being left to onPageSelected.
        currentResult = this.results.get(currentPosition);

        // The navigator is rebuilt after the adapter so that its title count matches the new list.
        initNavigator();

    }

    /**
     * Heart rate sync progress and failures take no action here.
     */
    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int page, int totalPage) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int page, int totalPage) {

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onSuccess(List<SleepAnalysisResult> results) {

        // The loading dialog from loadRecentSleep is closed whether or not the batch is empty.
        AppSession.getInstance().dismissDialog();
        if (results != null && results.size() > 0) {
            prependSleepResults(results);

        } else {
            // An empty reply marks the newest data as reached; nothing in this class sets the flag
            // back to true.
            hasMoreData = false;
        }

    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {

        // A failure leaves hasMoreData untouched, so reaching page 0 again retries; the error
        // message is shown as a toast.
        AppSession.getInstance().dismissDialog();
        ToastUtils.showToast(errorMessage);
    }

    @Override
    protected void initHeader() {
        // Dark title bar with white icons for the loaded state; loadSleepData switches to a light
        // style when there is no data.
        getTitleBar().setStyle(false);
        getTitleBar().setLeftImageView(R.mipmap.ic_backarrow_white);
        setHeader_Title(R.string.sleep_title);
        getTitleBar().setBarLineHidden(true);
        getTitleBar().setBackgroundColor(ContextCompat.getColor(mContext, R.color.sleep_main_color));
        getTitleBar().setRight2ImageView(R.mipmap.ic_calendar_white);
        getTitleBar().setRight2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_calendar_click");
                // The calendar opens on the selected result's wake day when there is one. Request
                // code 1 leads back to jumpToDate through onActivityResult.
                Intent intent = SleepCalendarActivity.createIntent(mContext);
                if (currentResult != null) {
                    intent.putExtra("selectDay", new CalendarDay(currentResult.getRealWakeTime()));
                }
                startActivityForResult(intent, 1);
            }
        });
        getTitleBar().getRightMenuView().getIv_menu().setScaleType(ImageView.ScaleType.CENTER);
        getTitleBar().setRightImageView(R.mipmap.icon_aerobic_right);
        getTitleBar().setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }

    /**
     * Rebuilt on each menu tap; the item listeners dismiss the current instance.
     */
    private PopupWindow popupWindow;
    /**
     * On each menu tap this is set to currentResult when its real wake time falls on the current
     * day, and to null otherwise. The update-time entry is offered only for this result.
     */
    private SleepAnalysisResult todayResult;
    /**
     * currentCalendar is static and is reset to the current time before each use. "Today" and
     * "this year" below therefore refer to the moment of each call.
     */
    private static Calendar currentCalendar = Calendar.getInstance();
    /**
     * Reused for each date calculation and overwritten on every use.
     */
    private Calendar tempCalendar = Calendar.getInstance();

    private void showPopupMenu(View anchor) {

        if (currentResult!=null) {
            currentCalendar.setTimeInMillis(System.currentTimeMillis());
            int current = currentCalendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = currentCalendar.get(Calendar.YEAR);
            this.tempCalendar.setTimeInMillis(currentResult.getRealWakeTime());
            int calendarDay = this.tempCalendar.get(Calendar.DAY_OF_YEAR);
            int calendarYear = this.tempCalendar.get(Calendar.YEAR);
            // Today is matched by day of year and year together. Example: a wake time on the same
            // day of year one year earlier fails on the year, which leaves todayResult null.
            if (current == calendarDay && currentYear == calendarYear) {

                todayResult = currentResult;
            } else {
                todayResult = null;
            }
        }else {
            todayResult = null;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.sleep_main_pop_updatetime, null);
        // Measured unspecified so the content has its natural size before it goes into the
        // wrap-content popup.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LinearLayout layoutPop = (LinearLayout) contentView.findViewById(R.id.layout_pop);
        TextView tvUpdateTime = (TextView) contentView.findViewById(R.id.tv_updatetime);
        tvUpdateTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                openUpdateTimeActivity();
            }
        });
        contentView.findViewById(R.id.tvSleepStatistics).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_statistics_click");
                popupWindow.dismiss();
                startActivity(SleepStatisticsActivity.createIntent(mContext));
            }
        });

        TextView tvShare = (TextView) contentView.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_newshare_click");

                if (currentResult == null) {
                    return;
                }
                // Without share cards, every result is shared as a rendered image of its page.
                if (!CalroviaApplication.isShareCardEnabled()) {
                    if (currentResult.getNightSleep()) {
                        shareNightSleep();
                    } else {
                        shareNapSleep();
                    }
                    return;
                }

                // With share cards, a night result with a positive score gets the choice dialog. A
                // night result scored 0 or below, and any nap, are shared directly as an image.
                if (currentResult.getNightSleep()) {
                    if (currentResult.getScore() > 0) {
                        showShareDialog();
                    } else {
                        shareNightSleep();
                    }
                } else {
                    shareNapSleep();
                }
            }

        });
        // The update-time entry stays visible only for today's result, and only while
        // DateCompareUtils places its wake time within the update period.
        if (todayResult == null) {
            tvUpdateTime.setVisibility(View.GONE);
        } else if (!DateCompareUtils.isWithinUpdatePeriod(todayResult.getRealWakeTime())) {
            tvUpdateTime.setVisibility(View.GONE);
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // The popup hangs under the title bar's right menu view, lifted by 5dp.
        popupWindow.showAsDropDown(getTitleBar().getRightMenuView(), 0, -DensityUtils.dp2px(5f));
    }


    private void openUpdateTimeActivity() {
        // A null todayResult leaves nothing to edit.
        if (todayResult == null) {
            return;
        }
        intent = new Intent(SleepMainActivity.this, SleepUpdateTimeActivity.class);
        intent.putExtra("sleeptime", todayResult.getSleepTime());
        Log.i(TAG, "sleeptime: " + todayResult.getSleepTime());
        intent.putExtra("awakeningtime", todayResult.getAwakeningTime());
        Log.i(TAG, "awakeningtime: " + todayResult.getAwakeningTime());
        // Request code 111 brings the edited result back through onActivityResult, which puts it
        // into the current page.
        intent.putExtra(SleepUpdateTimeActivity.EXTRA_ANALYSIS_TIME, todayResult.getAnalysisTime());
        intent.putExtra("analysis_result", todayResult);
        SleepMainActivity.this.startActivityForResult(intent, 111);
    }


    /**
     * 格式化标题
     */
    public String formatResultTitle(long realWakeTime, SleepAnalysisResult result) {
        // Drops the year when the wake time lies in the current year. Example: a wake time from
        // last year uses the year-bearing pattern from LocaleUtils, while one from this year uses
        // DateUtils.formatDateWithoutYear. The night or nap label is then appended.
        Date date = new Date(realWakeTime);
        tempCalendar.setTime(date);
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        String prefix = tempCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR) ? TimeFormatter.format(date, LocaleUtils.getDateFormatWithYear()) : DateUtils.formatDateWithoutYear(date);


        return prefix + " " + getStringById(result.getNightSleep() ? R.string.sleep_night : R.string.sleep_nap);
    }

    /**
     * Returns the live list rather than a copy, so callers see later inserts and replacements.
     */
    public List<SleepAnalysisResult> getResults() {
        return results;
    }

    /**
     * Result of the selected page; null until the first batch or a date jump selects one.
     */
    private SleepAnalysisResult currentResult;

    @Override
    public void refreshHeartRate() {
        // Refreshes only the primary page; other fragments kept alive are not told.
        if (pagerAdapter != null) {
            ((BaseSleepFragment) pagerAdapter.getCurrentFragment()).refresh();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without RESULT_OK changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // The calendar screen returns the picked day as a CalendarDay, and jumpToDate works
            // from its time.
            int selectPosition = data.getIntExtra("select_position", -1);
            CalendarDay calendar = (CalendarDay) data.getSerializableExtra("calendar");
            jumpToDate(calendar.getTime(), selectPosition);


        } else if (requestCode == 111) {
            if (data != null) {
                SleepAnalysisResult result = (SleepAnalysisResult) data.getSerializableExtra("analysis_result");
                if (result != null) {
                    // The edited result replaces the entry at the pager's current item. The
                    // visible fragment receives it directly, so it updates without the adapter
                    // being rebuilt.
                    int position = viewPager.getCurrentItem();
                    currentResult = result;
                    results.set(position, currentResult);

                    BaseSleepFragment currentFragment = (BaseSleepFragment) pagerAdapter.getCurrentFragment();
                    if (currentFragment != null)
                        currentFragment.setResult(currentResult);

                }
            }

        }

    }

    /**
     * Picks the loaded result that woke on the same day as wakeTime, preferring a night: the first
     * night match stops the scan, while nap matches keep overwriting index. Example: day-D naps at
     * indices 2 and 5 with no night give 5; a night at 7 on day D gives 7. Returns false when no
     * loaded result falls on that day.
     */
    private boolean selectByWakeTime(long wakeTime) {

        //如果存在起床时间相同的nap&night，选中night
        int index = -1;
        for (int i = 0; i < results.size(); i++) {
            SleepAnalysisResult result = results.get(i);
            if (DateUtils.isSameDay(result.getRealWakeTime(), wakeTime)) {
                if (result.getNightSleep()) {
                    index = i;
                    break;
                }
                index = i;
            }
        }

        if (index != -1) {
            currentResult = results.get(index);
            viewPager.setCurrentItem(index);
            return true;
        }
        return false;
    }

    /**
     * Selects the date locally when it is already loaded; otherwise replaces the whole list with
     * results fetched around that time and selects again.
     */
    private void jumpToDate(final long time, int selectPosition) {
        if (selectByWakeTime(time)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String date = TimeFormatter.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");

        AppLogic.getInstance().getSleepManager().upPullMoreAndLoadMoreSleep(date, pageSize, new SleepAnalysisCallback() {
            @Override
            public void onSuccess(List<SleepAnalysisResult> results) {
                if (results != null && results.size() > 0) {

                    // The batch is reversed like newer batches, then replaces the list. The
                    // adapter and navigator are rebuilt before selectByWakeTime runs, so the pager
                    // can show the chosen index. If the batch still has nothing on that day,
                    // currentResult is left as it was.
                    Collections.reverse(results);
                    SleepMainActivity.this.results.clear();
                    SleepMainActivity.this.results.addAll(results);
                    pagerAdapter = new SleepPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                    initNavigator();
                    selectByWakeTime(time);
                }
            }

            // A failure is ignored, and the current list stays in place.
            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });

    }


    /**
     * Pages one fragment per entry of results; a new instance is created whenever the list
     * changes.
     */
    class SleepPagerAdapter extends FragmentStatePagerAdapter {

        private RestingHeartFragment currentFragment;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the primary fragment for getCurrentFragment. The cast needs every page
            // fragment to be a RestingHeartFragment, and callers cast it further to the sleep
            // fragment types.
            currentFragment = (RestingHeartFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public RestingHeartFragment getCurrentFragment() {
            return currentFragment;
        }

        public SleepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SleepAnalysisResult result = results.get(position);
            // Night results and null entries get the night page, and naps get the summary page;
            // each fragment receives only its index into results.
            if (result == null || result.getNightSleep() == true) {
                return SleepNightFragment.newInstance(position);
            } else {
                return SleepSummaryFragment.newInstance(position);
            }

        }

        @Override
        public int getCount() {
            // The count is read live from results, matching the navigator's count.
            return results.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {

            super.finishUpdate(container);

        }

        @Override

        public CharSequence getPageTitle(int position) {
            // Empty titles here; the navigator draws the visible titles itself.
            return "";
        }

    }

    private void onEmptyHook() {
    }

    /**
     * 显示分享引导
     */
    private void showShareLead() {

        // The prompt needs share cards to be enabled and LeadPrefs to allow it. It is marked as
        // shown as soon as it is displayed, whatever the user picks.
        if (!CalroviaApplication.isShareCardEnabled()) {
            return;
        }
        if (!LeadPrefs.shouldShowSleepShareLead()) {
            return;
        }
        Dialog2 dialog = new Dialog2.DialogBuilder(mContext).setMessage((CharSequence) getStringById(R.string.sleep_share_lead))
                .setCancelText(getStringById(R.string.common_cancel))
                .setConfirmText(getStringById(R.string.share))
                .setConfirmClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSession.getInstance().dismissDialog();
                        // Confirm closes the prompt and opens the share choice.
                        showShareDialog();

                    }
                }).build();
        AppSession.getInstance().showDialog(dialog);
        LeadPrefs.setSleepShareLeadShown();
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {

        // The bottom popup holds three actions: a share card for currentResult, an image of the
        // night page, and cancel.
        AppSession.getInstance().showBottomPopup(this, R.layout.layout_pop_shleep_share);
        View contentView = AppSession.getInstance().getBottomPopupView();
        contentView.findViewById(R.id.tv_action1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.getInstance().dismissBottomPopup();
                startActivity(SleepShareActivity.createCardIntent(mContext, currentResult));
            }
        });
        contentView.findViewById(R.id.tv_action2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Image sharing here reads the current page as a night page; both callers in this
                // class reach this dialog only for night results.
                shareNightSleep();
                AppSession.getInstance().dismissBottomPopup();
            }
        });
        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSession.getInstance().dismissBottomPopup();
            }
        });
    }

    private void shareNightSleep() {


        // The Runnable is run at once on the calling thread, so the capture happens synchronously.
        new Runnable() {
            @Override
            public void run() {
                try {

                    View view = ((SleepNightFragment) pagerAdapter.getCurrentFragment()).getShareView();
                    // The bitmap takes the share view's current laid-out size. A view with zero
                    // width or height makes createBitmap throw, and the catch below turns that
                    // into the share-failed toast.
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);
                    if (bitmap == null) {
                        ToastUtils.showToast(mContext, getString(R.string.share_failed));
                        AppLogic.getInstance().getLogManager().e("分享失败：bitmap==null");
                        return;
                    }
                    startActivity(SleepShareActivity.createShareIntent(mContext, bitmap, currentResult));
                } catch (Throwable e) {
                    ToastUtils.showToast(mContext, getString(R.string.share_failed));
                    e.printStackTrace();
                }
            }
        }.run();


    }

    private void shareNapSleep() {


        new Runnable() {
            @Override
            public void run() {

                try {

                    // Same capture as shareNightSleep, but the current page must be a
                    // SleepSummaryFragment, which is the page type used for naps.
                    View view = ((SleepSummaryFragment) pagerAdapter.getCurrentFragment()).getShareView();
                    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);
                    if (bitmap == null) {
                        ToastUtils.showToast(mContext, getString(R.string.share_failed));
                        AppLogic.getInstance().getLogManager().e("分享失败：bitmap==null");
                        return;
                    }
                    startActivity(SleepShareActivity.createShareIntent(mContext, bitmap, currentResult));
                } catch (Throwable e) {
                    ToastUtils.showToast(mContext, getString(R.string.share_failed));
                    e.printStackTrace();
                }
            }
        }.run();

    }


}
