/*
 * Shows resting heart rate in a week tab and a month tab, both HeartRateFragment pages in a pager
 * that cannot be swiped. On create it builds the tabs, then asks RestingHeartManager for records
 * from two months before the selected day's month up to now, with the activity itself as callback.
 * The records list is shared with the fragments through getRecords and getSelectedIndex. Older
 * data comes in two-month windows through loadMore, which the loading flag limits to one request
 * at a time and which runs the caller's Runnable when the request ends. On back, the heart rate
 * found for the selected day is handed back as the result.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.utils.DateCompareUtils;
import com.calrovia.utils.TimeFormatter;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.logic.heartrate.manager.restingheart.RestingHeartCallback;
import gz.calrovia.weidong.logic.heartrate.manager.restingheart.RestingHeartManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.MorningPulseTipsActivity;
import gz.calrovia.weidong.ui.view.NoScrollViewPager;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 静息心率页面
 */
public class SilentHeartRateMainActivity extends BaseActivity implements View.OnClickListener, RestingHeartCallback {


    /**
     * 页签索引
     */
    private int currentTab = 0;

    /**
     * 记录心律信息
     */
    private List<RestingHeartRecord> records = new ArrayList<>();

    /**
     * 记录load more的起始日期
     */
    private Date cursorDate = new Date();

    /**
     * 首次加载的结束时间
     */
    private Date endDate = new Date();

    /**
     * 选择的日期
     */
    private Date selectDate;

    /**
     * 选择的日期索引
     */
    private int selectedIndex = -1;

    private TextView monthText;

    private TextView weekText;

    private NoScrollViewPager viewPager;

    private ArrayList<HeartRateFragment> tabs; // 页签列表

    /**
     * The "yyyy-MM-dd" text of the selectTime extra; it stays null when no positive time was
     * passed, and addRecords then leaves selectedIndex at -1.
     */
    private String selectDateText;

    /**
     * True only while a loadMore request is in flight; the first load in loadRestingHeartData does
     * not set it.
     */
    private boolean loading = false;

    private int tabCount = 0;

    /**
     * Held in seconds, since loadMore multiplies it by 1000 before comparing it with the cursor's
     * milliseconds; once the cursor is earlier, loadMore returns without running its Runnable.
     */
    private long cutoffTime = 1388546102;

    /**
     * Runnable from the latest loadMore call, run on both success and failure of that request.
     */
    private Runnable pendingCallback;

    /**
     * Heart rate of the first record on the selected day, set in onResult; it stays 0 if no record
     * matched.
     */
    private int heartRate;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.morning_pulse);
        setHeader_Title_Color(getColorById(R.color.white));
        setHeader_LeftImage(R.mipmap.ic_backarrow_white);
        setHeaderBackground(R.color.sleep_main_color);
        setHeader_RightImage(R.mipmap.icon_notdetected_40);
        setHeader_RightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the tap before opening the morning pulse tips page.
                AppLogic.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "heartrate_morningpluseinstruction_entrance_click", null, null, null, null);
                Intent intent = MorningPulseTipsActivity.createIntent(mContext,0);
                mContext.startActivity(intent);

            }
        });
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already false while the base class runs its own
        // onCreate.
        mIsDark = false;
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_silent_heart_main37);
        // Views must exist first, because addRecords refreshes tabs.get(0) and tabs.get(1).
        initViews();

        loadRestingHeartData();
    }

    public List<RestingHeartRecord> getRecords() {
        return records;
    }

    /**
     * 静息心率
     */
    public static Intent createIntent(Context context, long selectTime) {
        Intent intent = new Intent(context, SilentHeartRateMainActivity.class);
        intent.putExtra("selectTime", selectTime);
        return intent;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 加载静息心跳数据
     */
    private void loadRestingHeartData() {
        // A missing extra reads as -1, and any value not above 0 counts as no selection, so the
        // selected day becomes today.
        long selectTime = IntentArgs.getLong("selectTime", getIntent(), -1l);
        if (selectTime > 0) {
           selectDateText = TimeFormatter.format(selectTime,"yyyy-MM-dd");
            selectDate = new Date();
            selectDate.setTime(selectTime);
        } else {
            selectDate = new Date();
        }
        // The window always ends now, whatever day was selected.
        endDate.setTime(System.currentTimeMillis());
        Date startDate = new Date();
        //开始时间根据选择时间前两个月的1号开始计算
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        // The window starts on the 1st of the selected month, two months back, keeping the time of
        // day; e.g. March 15 moves back 14 days to March 1, then to January 1, while March 1 goes
        // straight to January 1.
        int beginDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        boolean isFirstDayOfMonth = beginDayOfMonth == 1;
        long beginTime = PreferenceUtils.getHeartRateSyncStartTs();
        long endTime = PreferenceUtils.getHeartRateSyncEndTs();
        if (isFirstDayOfMonth) {
            calendar.add(Calendar.MONTH, -2);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, (-beginDayOfMonth + 1));
            calendar.add(Calendar.MONTH, -2);
        }
        // When a sync start time is stored and the stored end time is not after it, the start
        // moves back five more months, seven in all.
        if (beginTime > 0 && endTime <= beginTime) {
            calendar.add(Calendar.MONTH, -5);
        }
        startDate = calendar.getTime();
        // Hidden again in onResult or onFail.
        AppSession.getInstance().showLoading(mContext);
        RestingHeartManager.getInstance().getRestingHeartByTime(startDate, endDate, SilentHeartRateMainActivity.this);
    }


    /**
     * New records are appended; a null list changes nothing and skips the fragment refresh.
     */
    private void addRecords(List<RestingHeartRecord> records) {
        if (null != records) {
            this.records.addAll(records);
            if(!TextUtils.isEmpty(selectDateText)){
                // selectedIndex becomes the first record whose ymd text matches the selected day,
                // ignoring case.
                for(int i=0;i<this.records.size();i++){
                    if(this.records.get(i).getYmdTime().equalsIgnoreCase(selectDateText)){
                        selectedIndex  = i;
                        break;
                    }
                }
            }
            tabs.get(0).refresh(false);
            tabs.get(1).refresh(false);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadMore(Runnable run) {
        // The cursor marks the earliest time covered so far, and each call fetches the window just
        // before it.
        long time = cursorDate.getTime();
        //已经加载到最早的数据
        if(time<cutoffTime*1000){
            return;
        }
        //加载中，不再继续加载
        if(loading){
            return;
        }
        this.pendingCallback = run;
        loading = true;

        AppSession.getInstance().showLoading(mContext);
        //开始时间根据选择时间前两个月的1号开始计算
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cursorDate);
        // The new window ends one second before the cursor, so its edge is not fetched twice.
        calendar.add(Calendar.SECOND,-1);
        Date endTime = calendar.getTime();
        // Moved at once; success replaces it with the cursor given by the manager, while after a
        // failure the next call goes on from this earlier time.
        cursorDate = endTime;

        // Same month rule as the first load: an end of April 30 23:59:59 gives a start of February
        // 1 23:59:59.
        int beginDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        boolean isFirstDayOfMonth = beginDayOfMonth == 1;
        if (isFirstDayOfMonth) {
            calendar.add(Calendar.MONTH, -2);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, (-beginDayOfMonth + 1));
            calendar.add(Calendar.MONTH, -2);
        }
        Date startTime = calendar.getTime();
        RestingHeartManager.getInstance().getRestingHeartByTime(startTime, endTime, new RestingHeartCallback() {
            @Override
            public void onResult(Date cursorDate, List<RestingHeartRecord> records) {
                loading = false;
                SilentHeartRateMainActivity.this.cursorDate = cursorDate;
                handleRecords(records);
                // The new batch, covering earlier dates, is put ahead of the records already held,
                // and that list then replaces records.
                records.addAll(SilentHeartRateMainActivity.this.records);
                SilentHeartRateMainActivity.this.records = records;
                pendingCallback.run();
                AppSession.getInstance().hideLoading();
            }

            @Override
            public void onFail(int errorCode, String volleyError) {
                loading = false;
                pendingCallback.run();
                AppSession.getInstance().hideLoading();
                ToastUtils.show(volleyError);
            }
        });


    }

    private void initViews() {
        monthText = (TextView) findViewById(R.id.tvMonth);
        weekText = (TextView) findViewById(R.id.tvWeek);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        tabs = new ArrayList<HeartRateFragment>();
        tabs.add(HeartRateFragment.newInstance(0));
        tabs.add(HeartRateFragment.newInstance(1));
        HeartRatePagerAdapter adapter = new HeartRatePagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // Swiping is off, so tabs change only through the two text taps.
        viewPager.setNoScroll(true);
        viewPager.setCurrentItem(currentTab);
        selectTab(currentTab);
        weekText.setSelected(true);
        monthText.setSelected(false);
        monthText.setOnClickListener(this);
        weekText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already shown does nothing.
        switch (v.getId()) {
            case R.id.tvMonth:
                if (currentTab == 1) {
                    return;
                }
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tvWeek:
                if (currentTab == 0) {
                    return;
                }
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Sets the selected state and colors of both labels; only choosing the month tab reports an
     * event.
     */
    private void selectTab(int index) {
        currentTab = index;
        if (currentTab == 1) {
            AppLogic.getInstance().getEventReportManager().addCommonEventReport("sleep_morningpulse_month_click");
            monthText.setSelected(true);
            weekText.setSelected(false);
            monthText.setTextColor(getColorById(R.color.white));
            weekText.setTextColor(getColorById(R.color.sleep_silent_bg));
        } else {
            monthText.setSelected(false);
            weekText.setSelected(true);
            weekText.setTextColor(getColorById(R.color.white));
            monthText.setTextColor(getColorById(R.color.sleep_silent_bg));
        }
    }

    @Override
    public void onResult(Date cursorDate, List<RestingHeartRecord> records) {
        this.cursorDate = cursorDate;
        // Same handling as a loadMore result, but the batch is appended and the fragments
        // refreshed.
        handleRecords(records);
        addRecords(records);
        AppSession.getInstance().hideLoading();
        if(records!=null&&records.size()>0) {
            for (int i = 0; i < records.size(); i++) {
                RestingHeartRecord record = records.get(i);
                // Records are matched to the selected day by comparing day strings, so the time of
                // day is ignored.
                String recordTime = DateCompareUtils.toDayString(record.getTime());
                String selectTime = DateCompareUtils.toDayString(selectDate.getTime());
                if (recordTime != null && recordTime.equalsIgnoreCase(selectTime)) {
                    heartRate = record.getHeartRate();
                    break;
                }
            }
        }
    }

    private void handleRecords(List<RestingHeartRecord> records) {

    }


    @Override
    public void onFail(int errorCode, String volleyError) {
        addRecords(null);
        ToastUtils.show(volleyError);
        AppSession.getInstance().hideLoading();
    }

    @Override
    public void onBackPressed() {
        // The heart rate itself is given as the result code, with no Intent data.
        setResult(heartRate);
        finish();
    }

    /**
     * Hands out the fixed fragment list, so each position always shows the same fragment instance.
     */
    public class HeartRatePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<HeartRateFragment> fragments;

        public HeartRatePagerAdapter(FragmentManager fm, ArrayList<HeartRateFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


}
