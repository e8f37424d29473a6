/*
 * Hosts the four data tabs (steps, sleep, weight, heart rate) in a ViewPager inside a
 * pull-to-refresh container, and reacts to device and sync events that arrive as broadcasts and
 * server callbacks. onCreate lays out the pager and tab buttons, starts BleService and registers
 * ExchangeReceiver. The receiver forwards connection and data-arrival events to the fragment that
 * currentTab selects, and posts MSG_ codes to messageHandler. Pulling down starts a weight sync,
 * and its outcome returns through onServerResponse, which onResume registers as the RequestManager
 * listener. The share button reads the current tab's latest stored data, builds score and ranking
 * text, and then either hands it to ShareSSWActivity or shows a no-data popup.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLinearLayout;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.ble.old.CmdPedometerCE;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.pedometer.model.PedometerRecordFilter;
import gz.calrovia.pedometer.model.SleepAnalysis;
import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.net.WeightSyncTask;
import gz.calrovia.pedometer.service.BleService;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.BatteryCalculator;
import gz.calrovia.pedometer.util.BodyMetricsCalculator;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.weidong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据主界面：步数、睡眠、体重、心率
 */
public class MainExchangeActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<LinearLayout>, RequestManager.ResponseListener {

    /**
     * Created in onCreate, which copies userId and deviceAddress from it once; shareCurrentData
     * also reads the sleep date key from it.
     */
    public UserSession userSession;
    String tag = "MainExchangeActivity";

    /**
     * Only stopLoading cancels and clears it; a cancelled Timer cannot be scheduled again, so it
     * is set to null rather than reused.
     */
    private Timer refreshTimer;
    private String userId;
    private LinearLayout mainLayout;
    private String deviceAddress;
    private DataManager dataManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired, or
     * the receiver leaks or unregistering throws.
     */
    private ExchangeReceiver receiver;
    private ProgressDialog progressDialog;
    private TextView tipsText;
    /**
     * Reset to false on every onResume. The get_statistics and weight report share branches of
     * onServerResponse act only while it is true, and they clear it themselves.
     */
    private boolean awaitingShareResult = false;
    private RequestManager2 syncManager;
    /**
     * The order fixes the page positions: 0 steps, 1 sleep, 2 weight, 3 heart rate. These match
     * the currentTab values and the index tags set on tabButtons.
     */
    private List<Fragment> fragments;
    private List<ImageButton> tabButtons;
    /**
     * 一些界面变量
     */
    public PullToRefreshLinearLayout pullToRefreshLayout;
    private ViewPager viewPager;
    boolean pagerInitialized;
    int savedPage;
    /**
     * TabPagerAdapter.finishUpdate sets this to the page the pager settled on; -1 means no page
     * has been recorded yet.
     */
    int lastPage = -1;
    int retryCount = 0;
    /**
     * Static, so a single list is shared by every instance of this activity and outlives each of
     * them.
     */
    private static List<CmdPedometerCE> pendingCommands = new ArrayList<CmdPedometerCE>();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private ImageButton sportButton, sleepButton, weightButton, heartButton, moreButton;
    float startX, startY;
    LinearLayout tipsLayout;
    PopupWindow tipsPopup;

    SportFragment sportFragment;
    SleepFragment sleepFragment;
    WeightFragment weightFragment;
    HeartRateFragment heartFragment;

    private int syncIntervalMs = 5 * 1000;

    /**
     * onCreate replaces this with today's midnight in local time; shareCurrentData resets it to
     * now when no weight measurement exists.
     */
    private Date dayStart = new Date();
    /**
     * Message codes posted to messageHandler: sync done, tip shown, heart rate received and hide
     * tip. MSG_HIDE_TIP is sent hideDelayMs (3000 ms) after a tip appears, so each tip stays
     * visible for about three seconds.
     */
    private final int MSG_SYNC_DONE = 111;
    private final int MSG_BATTERY_TIP = 333;
    private final int MSG_HEART_RATE = 555;
    private final int MSG_HIDE_TIP = 444;
    private final int hideDelayMs = 3000;
    /**
     * Index of the highlighted tab, written only by highlightTab. The receiver and
     * shareCurrentData branch on it, so most fragment updates reach a fragment only while its tab
     * is current.
     */
    int currentTab = 0;

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats share dates as the day only, with no time of day.
     */
    private SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd");
    private Handler messageHandler = new MessageHandler(this);

    /**
     * Two independent if-chains run for every action. The first handles pedometer, heart rate and
     * link-loss events; the second handles weight, sleep and adapter-state events. An action is
     * checked against both chains.
     */
    private class ExchangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(tag, "MyBroadcastReciver,action=" + action);

            if (action.equals("state_pedometer_disconnected")) {
                // 计步界面
                if (currentTab == 0) {
                	sportFragment.showDisconnected();
                }
            } else if (action.equals("state_pedometer_connected")) {
                // 显示计步结果
                if (currentTab == 0) {
                	sportFragment.showConnectionState("已连接");
                }
            } else if (action.equals("receive_pedometer_over")) {
                int size = intent.getIntExtra("pedometer_number", 0);
                // A finished pedometer download posts MSG_SYNC_DONE. It then checks the band
                // battery only while appActive is true; checkBatteryLevel clears that flag after a
                // low reading, so later downloads skip the check while the flag stays false.
                messageHandler.sendEmptyMessage(MSG_SYNC_DONE);
                if (CalroviaApplication.appActive) {
                	checkBatteryLevel();
                }
            } else if (action.equals("receive_heart_rate_over")) {
                messageHandler.sendEmptyMessage(MSG_HEART_RATE);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // A dropped ACL link goes to the steps fragment on tab 0 or to the weight fragment
                // on tab 2; the other tabs ignore it.
                if (currentTab == 0) {
                	sportFragment.onDeviceDisconnected();
                } else if (currentTab == 2) {
                	weightFragment.onDeviceDisconnected();
                }
            }

            if (action.equals("state_weight_disconnected")) {
                // Unlike its neighbours, this branch is not gated on currentTab, so the weight
                // fragment hears of the disconnect from any tab.
                weightFragment.showDisconnected();
            } else if (action.equals("state_weight_connected")) {
                if (currentTab == 2) {
                	weightFragment.showConnected();
                }
            } else if (action.equals("after_receive_over")) {
                // A completed weight download shows a tip in tipsLayout and queues its removal
                // after hideDelayMs. Only after that does it let dataManager record the new
                // weight.
                int weightNumber = intent.getIntExtra("weight_number", 0);
                messageHandler.sendEmptyMessage(MSG_BATTERY_TIP);
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText("同步了一笔体重数据！");
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, hideDelayMs);
				dataManager.onWeightReceived();
            } else if (action.equals("receive_weight_data")) {
                Log.e(tag, "RECEIVE_WEIGHT_DATA");
            } else if (action.equals("receive_sleep_over")) {
                // 显示睡眠结果
                if (currentTab == 1) {
                	sleepFragment.refresh();
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Only STATE_OFF is handled. Turning-on, on and turning-off states, and a missing
                // extra, fall through the switch with no effect.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF: {
                        if (currentTab == 0) {
                        	sportFragment.showDisconnected();
                        } else if (currentTab == 2) {
                        	weightFragment.showDisconnected();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Serves the prebuilt fragments list. As a state adapter it may destroy off-screen pages and
     * save their state, but getItem always returns the same instances that the fragment fields
     * hold.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (viewPager.getCurrentItem() != lastPage) {
                lastPage = viewPager.getCurrentItem();
            }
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

    /**
     * Must run after the content layout is set, because it looks up views. Fragments are created
     * before the adapter so that getCount and getItem have data. initTabButtons runs before
     * highlightTab(0) because highlighting touches the buttons.
     */
    private void initPager() {
        fragments = new ArrayList<Fragment>();
        sportFragment = new SportFragment();
        sleepFragment = new SleepFragment();
        weightFragment = new WeightFragment();
        heartFragment = new HeartRateFragment();
        fragments.add(sportFragment);
        fragments.add(sleepFragment);
        fragments.add(weightFragment);
        fragments.add(heartFragment);
        pullToRefreshLayout = (PullToRefreshLinearLayout) findViewById(R.id.Layout_pullToRefresh);
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshLayout.setOnRefreshListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        pagerInitialized = true;
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        initTabButtons();
        // DelayedInitTask runs 300 ms later on the looper of the thread running initPager, which
        // is the main thread when called from onCreate.
        new Handler().postDelayed(new DelayedInitTask(this), 300);
        highlightTab(0);
        pullToRefreshLayout.setPullToRefreshEnabled(true);
    }

    /**
     * Animates the pager to the tab and updates the highlight and currentTab in the same step, so
     * broadcast routing follows the page the user picked.
     */
    private void switchTab(int index) {
        viewPager.setCurrentItem(index, true);
        highlightTab(index);
        pullToRefreshLayout.setPullToRefreshEnabled(true);
    }

    /**
     * Resets all four icons before setting the selected one, so at most one tab looks active. An
     * index outside 0–3 leaves every icon normal but still changes currentTab.
     */
    private void highlightTab(int index) {
        currentTab = index;
        resetTabIcons();
        switch (index) {
            case 0:
                sportButton.setBackgroundResource(R.drawable.icon_sport_hot);
                break;
            case 1:
                sleepButton.setBackgroundResource(R.drawable.icon_sleep_hot);
                break;
            case 2:
                weightButton.setBackgroundResource(R.drawable.icon_weight_hot);
                break;
            case 3:
                heartButton.setBackgroundResource(R.drawable.icon_heart_hot);
                break;
        }
    }

    @SuppressLint("WrongViewCast")
    private void initTabButtons() {
        sportButton = (ImageButton) findViewById(R.id.btn_sport);
        sleepButton = (ImageButton) findViewById(R.id.btn_sleep);
        weightButton = (ImageButton) findViewById(R.id.btn_weight);
        heartButton = (ImageButton) findViewById(R.id.btn_heart);
        moreButton = (ImageButton) findViewById(R.id.btn_more);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        // The tip label is created in code and added to tipsLayout; the receiver branches and
        // checkBatteryLevel write their messages into it.
        tipsText = new TextView(this);
        tipsLayout.addView(tipsText);
        moreButton.setOnClickListener(this);
        tabButtons = new ArrayList<ImageButton>();
        tabButtons.add(sportButton);
        tabButtons.add(sleepButton);
        tabButtons.add(weightButton);
        tabButtons.add(heartButton);
        // Each button's tag holds its index, which matches its fragment's position in the pager.
        // moreButton is not in this list; it opens sharing through onClick instead.
        for (int i = 0; i < tabButtons.size(); i++) {
            ImageButton button = tabButtons.get(i);
            button.setTag(i);
            button.setOnClickListener(new TabClickListener(this));
        }
    }

    /**
     * Builds share text for the current tab only: score describes the value, win gives a ranking
     * percentage, and date gives the day shown. If that tab's value is non-zero, ShareSSWActivity
     * starts and this activity finishes; otherwise the no-data popup appears.
     */
    private void shareCurrentData() {
        // 分享步数、睡眠、体重、心率
        int sDeepSleepDuration_all = 0;
        double mWeightValue = 0;
        int mAverageHeartRate = 0;
        int mStepTimestamp = 0;
        String date = "";
        String score = "";
        String win = "";
        switch (currentTab) {
            case 0:
                // 步数
                Log.i(tag, "" + sportFragment.currentDate.toString());
                String mStepDate = dataManager.getPedometerDao().getRecordDateString(userId, sportFragment.currentDate);
                // Element 0 of getStepTotals is taken as the day's step count and truncated to
                // int.
                int stepTimestampTemp = (int) dataManager.getPedometerDao().getStepTotals(userId, sportFragment.currentDate, false, mStepDate)[0];
                mStepTimestamp = stepTimestampTemp;
                if (stepTimestampTemp != 0) {
                    // The integer division happens before the result is widened, so the ranking is
                    // steps / 400 rounded down, then clamped. For example, 12000 steps gives 30,
                    // 50000 gives 125 capped to 98, and 300 gives 0, which is reported as 0.1.
                    double seat = stepTimestampTemp / 400;
                    score += "走了" + stepTimestampTemp + "步，";
                    if (seat > 98) {
                        win = "击败了全国98%的微动用户";
                    } else if (seat < 0.1) {
                        win = "击败了全国0.1%的微动用户";
                    } else {
                        win = "击败了全国" + BodyMetricsCalculator.formatPercent(seat) + "%的微动用户";
                    }
                    date = dateFormat.format(sportFragment.currentDate);
                    MobclickAgent.onEvent(MainExchangeActivity.this, "precordview_share_click");
                }
                break;
            case 1:
                // 睡眠
                String mSleepDate = userSession.getSleepDate();
                SleepAnalysis mSleepStats = dataManager.getSleepDao().getSleepAnalysis(userId, sleepFragment.currentDate, mSleepDate);
                if (mSleepStats != null) {
                    sDeepSleepDuration_all = mSleepStats.getDeepSleep();
                    // Deep plus shallow sleep is split into hours and minutes, so 450 gives 7
                    // hours 30 minutes. The ranking is hours × 10: 7 hours gives 70, and 10 or
                    // more hours is capped at 98.
                    int sleepHour = (int) (mSleepStats.getDeepSleep() + mSleepStats
                            .getShallowSleep()) / 60;
                    int sleepMinute = (int) (mSleepStats.getDeepSleep() + mSleepStats
                            .getShallowSleep()) % 60;
                    // Sleep is shared only when the deep part is non-zero, even if shallow sleep
                    // was recorded.
                    if (sDeepSleepDuration_all != 0) {
                        if (sleepMinute != 0) {
                            score += "昨晚睡了" + sleepHour + "小时" + sleepMinute + "分钟，";
                        } else {
                            score += "昨晚睡了" + sleepHour + "小时，";
                        }
                        double seat = sleepHour * 10;
                        if (seat > 98) {
                            win = "击败了全国98%的微动用户";
                        } else if (seat < 0.1) {
                            win = "击败了全国0.1%的微动用户";
                        } else {
                            win = "击败了全国" + BodyMetricsCalculator.formatPercent(seat) + "%的微动用户";
                        }
                        date = dateFormat.format(sleepFragment.currentDate);
                        MobclickAgent.onEvent(MainExchangeActivity.this, "sleepview_share_click");
                    }
                }
                break;
            case 2:
                // 体重
                dataManager.getUserDao().getUser(userId).getHeight();
                // If the weight tab has no date, the last measurement date is loaded into the
                // fragment. An empty string means no measurement exists, and then only dayStart is
                // reset to now.
                if (weightFragment.currentDate == null) {
                    String mWeightDate = dataManager.getWeightDao().getLastMeasurementDate(userId);
                    if (mWeightDate.equals("")) {
                        dayStart = new Date();
                    } else {
                        weightFragment.currentDate = DateUtil.parseDate(DateUtil.DEFAULT_FORMAT, mWeightDate);
                    }
                }

                // Sharing always uses the newest weight record, whatever date the fragment shows;
                // a zero weight counts as no data.
                WeightRecord weightRecord = dataManager.getWeightDao().getLastWeightRecord(userId);
                Log.i(tag, weightRecord.toString());
                mWeightValue = weightRecord.getWeight();
                if (mWeightValue != 0) {
                    double bmi = weightRecord.getBmi();
                    BodyMetricsCalculator calculator = new BodyMetricsCalculator();
                    // The score comes from the record's BMI, and the ranking comes from that
                    // score, both through BodyMetricsCalculator.
                    int mWeightDataScore = calculator.getWeightScore(bmi);
                    score += "体重得分" + mWeightDataScore + "，";
                    win = "击败了全国" + calculator.getWeightRank(mWeightDataScore) + "%的微动用户";
                    // Keeps only the text before the first space, which is the day part of the
                    // stored date-time.
                    date = weightRecord.getMeasurementDate().split(" ")[0];
                    MobclickAgent.onEvent(MainExchangeActivity.this, "weightview_share_click");
                }
                break;
            case 3:
                // 心率
                if (heartFragment.currentDate != null) {
                    Log.i(tag, heartFragment.currentDate.toString());
                    HeartRateRecord heartRateRecord = dataManager
                            .getHeartRateDao().getHeartRateRecord(userId, heartFragment.currentDate, true);
                    if (heartRateRecord != null) {
                        mAverageHeartRate = heartRateRecord.getAverage_heart_rate();
                        if (mAverageHeartRate != 0) {
                            score += "今天的平均心率是" + mAverageHeartRate + "次/分！";
                            date = heartRateRecord.getMeasurement_date().split(" ")[0];
                            MobclickAgent.onEvent(MainExchangeActivity.this, "heartRateview_share_click");
                        }
                    }
                }
                break;
        }

        // The non-short-circuit | evaluates all four tests, but only the current tab's value can
        // be non-zero, because the others keep their initial 0.
        if (mStepTimestamp != 0 |
                mAverageHeartRate != 0 |
                sDeepSleepDuration_all != 0 |
                mWeightValue != 0) {
            Intent intent = new Intent(MainExchangeActivity.this, ShareSSWActivity.class);
            intent.putExtra("type", currentTab);
            // type is always sent; score, win and date are added only when score text was built.
            if (!score.equals("")) {
                intent.putExtra("score", score);
                intent.putExtra("win", win);
                intent.putExtra("date", date);

            }
            startActivity(intent);
            // Finishing here removes this activity from the back stack once sharing starts.
            MainExchangeActivity.this.finish();
        } else {
            // 没有数据
            showSharePrompt();
        }
    }

    private void resetTabIcons() {
        sportButton.setBackgroundResource(R.drawable.icon_sport_normal);
        sleepButton.setBackgroundResource(R.drawable.icon_sleep_normal);
        weightButton.setBackgroundResource(R.drawable.icon_weight_normal);
        heartButton.setBackgroundResource(R.drawable.icon_heart_normal);
    }

    /**
     * Uses only the first binding from getDeviceBindings04. That device's model, plus the latest
     * pedometer record's status and voltage, go to BatteryCalculator. Below 20 percent, the
     * low-battery tip shows and hides after hideDelayMs, and appActive is cleared so later
     * pedometer downloads skip this check.
     */
    private void checkBatteryLevel() {
        List<DeviceBinding> mBinding18 = CalroviaApplication.getInstance().getDeviceBindings04();
        if (mBinding18.size() > 0) {
            String DeviceId = mBinding18.get(0).getDeviceId();
            Device DeviceInfo = dataManager.getDeviceDao().getDevice(DeviceId);
            PedometerRecordFilter pedometerRecord = dataManager.getPedometerDao().getLatestRecord(DeviceId);
            Log.i(tag, "BATTERY,pedometerRecord=" + pedometerRecord);
            pedometerRecord.getMeasurementDate();
            pedometerRecord.getMeasurementDate();
            double mBatteryValue = DeviceInfo.getBattery();
            // The voltage is narrowed to float and the status is passed as a string, the forms
            // BatteryCalculator is called with.
            float mBatteryVoltage = (float) pedometerRecord.getBatteryVoltage();
            int mBatteryPercent = (int) BatteryCalculator.getBatteryPercent(DeviceInfo.getModelNum(),
                    "" + pedometerRecord.getStatus(), mBatteryVoltage);
            if (mBatteryPercent < 20) {
                messageHandler.sendEmptyMessage(MSG_BATTERY_TIP);
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText("手环电量低于20%，请及时充电");
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, hideDelayMs);
                CalroviaApplication.appActive = false;
                Log.i(tag, "手环电量低于20%，请及时充电");
            }
        }
    }

    @Override
    protected void onSetTitleBar() {
        setTitleBarStyle(8);
    }

    /**
     * Each step checks its own state first, so calling this when nothing is loading, or calling it
     * twice, does nothing.
     */
    final void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<LinearLayout> refreshView) {
        // 下拉刷新标题
    	MobclickAgent.onEvent(MainExchangeActivity.this, "heartRateview_pull");
    	MobclickAgent.onEvent(MainExchangeActivity.this, "precordview_pull");
    	MobclickAgent.onEvent(MainExchangeActivity.this, "sleepview_pull");
    	MobclickAgent.onEvent(MainExchangeActivity.this, "weightview_pull");
        String label = DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 网络请求 - 同步
        if (CalroviaApplication.checkNetwork(MainExchangeActivity.this)) {
            WeightSyncTask.getInstance(MainExchangeActivity.this).sync();
        } else {
            pullToRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onServerResponse(String requestType, JSONObject serverContent) {
        // 同步失败
        if (requestType.equals("sync_failed")) {
            runOnUiThread(new SyncFailedTask(this));

        } else if (requestType.equals("sync_finish")) {
            // 通知
            messageHandler.sendEmptyMessage(MSG_SYNC_DONE);
            runOnUiThread(new SyncFinishTask(this));
        } else if (requestType.equals("personal/query_service/weight_report_record_by_id")) {
            JSONObject resRecord = null;
            try {
                // A missing weightReport key is only logged. resRecord then stays null and the
                // field reads below are skipped.
                resRecord = serverContent.getJSONObject("weightReport");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i(tag, "KEY_GET_WEIGHT_REPORT" + e.toString());
            }
            if (resRecord != null) {
                // 体重报告对象
                try {
                	resRecord.getString("bmi");
                	resRecord.getString("pbf");
                	resRecord.getString("compareLastWeight");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(tag, "ServerContentBase.KEY_GET_WEIGHT_REPORT)" + e.toString());
                }
            }
        } else if (requestType.equals("personal/uploaddata/weight_record_service/save")) {
            RequestManager.getInstance().getStatus(serverContent).equals("200");
        } else if (requestType.equals("personal/member_score_service/get_statistics")) {
            // Acts only while a share is pending. The loading UI is closed and the flag cleared
            // before the status check, so any status ends the wait.
            if (awaitingShareResult) {
                String status = RequestManager.getInstance().getStatus(serverContent);
                stopLoading();
                awaitingShareResult = false;
                if (status.equals("200")) {
                    Log.i(tag, "sleepORstep击败response==" + serverContent.toString());
                    JSONObject resRecord = null;
                    try {
                        resRecord = serverContent.getJSONObject("resRecord");
                        // A null resRecord field inside the record means there are no statistics,
                        // and the no-data popup is shown.
                        if (!resRecord.isNull("resRecord")) {
                            Log.i(tag, "resRecord==" + resRecord.toString());
                            String score = "";
                            String win = "";
                            // Tab 0 reads sleepHours and sleep; every other tab reads step and
                            // pedomrter. The ranking text is used as the server sent it, with no
                            // percent sign added.
                            if (currentTab == 0) {
                                score += "睡眠时长" + resRecord.getInt("sleepHours") + "," ;
                                win = "击败了全国" + resRecord.getString("sleep") + "的微动用户";
                            } else {
                                score += "步数得分" + resRecord.getInt("step") + "," ;
                                win = "击败了全国" + resRecord.getString("pedomrter") + "的微动用户";
                            }
                            Intent intent = new Intent(MainExchangeActivity.this, ShareSSWActivity.class);
                            intent.putExtra("win", win);
                            intent.putExtra("score", score);
                            intent.putExtra("type", currentTab);
                            startActivity(intent);
                        } else {
                            showSharePrompt();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i(tag, "quals(ServerContentBase.KEY_GET_STATISTICS)" + e.toString());
                    }
                }
            }
        } else if (requestType.equals("personal/query_service/weight_report_record_by_id")) {
            if (awaitingShareResult) {
                stopLoading();
                awaitingShareResult = false;
                String status = RequestManager.getInstance().getStatus(serverContent);
                Log.i(tag, "击败response==" + serverContent.toString());
                if (status.equals("200")) {
                    String score = "";
                    String win = "";
                    JSONObject resRecord = null;
                    try {
                        resRecord = serverContent.getJSONObject("weightReport");
                        if (!resRecord.isNull("resRecord")) {
                            score += "体重得分" + resRecord.getString("figureScore") + ",";
                            win = "击败了全国" + Integer.parseInt(resRecord.getString("totalRankPdf")) + "%的微动用户";
                            Intent intent = new Intent(MainExchangeActivity.this, ShareSSWActivity.class);
                            intent.putExtra("win", win);
                            intent.putExtra("score", score);
                            intent.putExtra("type", currentTab);
                            startActivity(intent);
                        } else {
                            showSharePrompt();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i(tag, "ntentBase.KEY_GET_WEIGHT_REPORT))" + e.toString());
                    }
                }
            }
        } else if (requestType.equals("network_disconnect")) {
            // A lost connection closes both the loading dialog and the pull-to-refresh state.
            stopLoading();
            pullToRefreshLayout.onRefreshComplete();
        } else if (requestType.equals("appupgrade/get_latest_version")) {
            Log.i(tag, "KEY_UPDATA_APP==" + serverContent.toString());
            String status = RequestManager.getInstance().getStatus(serverContent);
            String packageName = getPackageName();
            String localVersionName = null;
            try {
                // Reads the installed versionName and its numeric form; both are only logged.
                localVersionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
                Log.i("dev", "versionName--STR==" + localVersionName);
                double localVersion = Double.parseDouble(localVersionName);
                Log.i("dev", "versionName--double==" + localVersion);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (status.equals("200")) {
                JSONObject resRecord = null;
                String netVersionString = null;
                String netUrl = null;
                try {
                    // With status 200, url and version are read from appVersion. A missing key is
                    // logged and leaves them null.
                    resRecord = serverContent.getJSONObject("appVersion");
                    netUrl = resRecord.getString("url");
                    netVersionString = resRecord.getString("version");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more button is handled here; the tab buttons use TabClickListener.
        switch (v.getId()) {
            case R.id.btn_more:
                shareCurrentData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The layout must be set before initPager looks up its views, and the
        // receiver is registered only after the views and dataManager exist, because its handlers
        // use both.
        super.onCreate(savedInstanceState);
        Log.i(tag, "onCreate()");
        syncManager = RequestManager2.getInstance(this.getApplication());
        syncManager.init();
        setContentLayout(R.layout.activity_main_exchange);
        startService(new Intent(MainExchangeActivity.this, BleService.class));
        initPager();
        mainLayout = (LinearLayout) findViewById(R.id.main_exchange_lin);
        dataManager = DataManager.getInstance(getApplication());
        receiver = new ExchangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("receive_pedometer_over");
        filter.addAction("receive_heart_rate_over");
        filter.addAction("state_pedometer_connected");
        filter.addAction("state_pedometer_disconnected");
        filter.addAction("state_weight_disconnected");
        filter.addAction("state_weight_connected");
        filter.addAction("after_receive_over");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(receiver, filter);
        userSession = new UserSession(this);
        deviceAddress = userSession.getDeviceAddress();
        userId = userSession.getUserId();
        dayStart = new Date();
        // Zeroes the hours, minutes and seconds to get the start of today in local time.
        dayStart.setHours(0);
        dayStart.setMinutes(0);
        dayStart.setSeconds(0);
        enableBluetoothIfNeeded();
    }

    /**
     * Shows the enable-Bluetooth dialog only when the adapter is off and the application's exiting
     * flag is set. The flag is cleared after the dialog shows, so later calls skip it. If showing
     * fails, the error is logged and the flag stays set.
     */
    private void enableBluetoothIfNeeded() {
    	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            if (CalroviaApplication.exiting) {
                try {
                    DialogManager.getInstance().showOpenBluetoothDialog(this);
                    CalroviaApplication.exiting = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(tag, "checkIsOpenBle" + e.toString());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean capture = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            capture = true;
            long current = System.currentTimeMillis();
            if (current - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                lastBackPressTime = current;
            } else {
                CalroviaApplication.getInstance().finishAllActivities();
            }
        }
        if (capture) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Dismisses the share popup and any DialogManager dialog, so neither stays attached while
        // the activity is paused.
        super.onPause();
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        DialogManager.getInstance().dismissDialog();
    }

    /**
     * Builds a full-screen (-1 is MATCH_PARENT in both dimensions), focusable popup centred on
     * mainLayout with a fully transparent background. It is kept in tipsPopup so onPause can
     * dismiss it, and ShareDialogListener handles the OK button.
     */
    private void showSharePrompt() {
        LayoutInflater inflater = LayoutInflater.from(MainExchangeActivity.this);
        View layout = inflater.inflate(R.layout.dialog_one_btn_notitle, null);
        ((TextView) layout.findViewById(R.id.tv_content)).setText("有数据，分享才更好玩哦");
        tipsPopup = new PopupWindow(layout, -1, -1, true);
        tipsPopup.setTouchable(true);
        tipsPopup.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        tipsPopup.setBackgroundDrawable(colorDrawable);
        // 居中显示
        tipsPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        Button ok = (Button) layout.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new ShareDialogListener(this));
    }

    @Override
    protected void onResume() {
        // Each resume clears any pending share wait and makes this activity the RequestManager
        // listener again, so callbacks reach this screen after the user returns to it.
        super.onResume();
        awaitingShareResult = false;
        RequestManager.getInstance().setListener(this);
    }
}
