/*
 * Edits the heart-rate alert settings of the logged-in user's active device: an on/off switch plus
 * an upper limit picked on a sectioned bar whose bands come from age-based heart-rate zones.
 * onCreate wires the views, and loadRemindCfg then reads the stored LSEHRRemindCfg, gets five zone
 * boundaries from HeartRateAnalyzer for the user's age and draws the screen through refreshView.
 * Toggling the switch or releasing the bar edits remindCfg in place and calls saveRemindCfg. That
 * method sends the config with BleDeviceManager.setHeartRateRemind and, on success, re-reads the
 * stored config and redraws. While the bar is being dragged, updateRateFromBar only updates labels
 * and the local config.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.DeviceSectionBar;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

public class DeviceHeartRateAlertActivity extends BaseActivity implements View.OnClickListener,
        DeviceSectionBar.RateChangeListener {

    /**
     * Read in loadRemindCfg; while it is null, nothing can be saved.
     */
    private Device device;
    /**
     * Working copy that the switch and the bar edit before each save; a successful save replaces
     * it with the manager's stored copy.
     */
    private LSEHRRemindCfg remindCfg;

    private View contentLayout;
    private TextView tipText;
    private SlipButton alertSwitch;

    private DeviceSectionBar rateBar;
    private TextView maxRateText;
    private TextView maxThreshold1Text;
    private TextView maxThreshold2Text;
    private TextView maxThreshold3Text;
    private TextView maxThreshold4Text;
    private TextView maxThreshold5Text;

    private TextView minRateText;
    private View minRateLayout;
    private TextView minThreshold1Text;
    private TextView minThreshold2Text;
    private TextView minThreshold3Text;
    private TextView minThreshold4Text;
    private TextView minThreshold5Text;

    /**
     * The five zone boundaries for the user's age, in ascending use order; null until
     * loadRemindCfg gets exactly five, and until then getRateStateText returns null.
     */
    private int[] thresholds;
    /**
     * Static, so only the first instance reads the four band colors from resources and later
     * instances reuse them.
     */
    private static int[] sectionColors;
    private TextView maxStateText;
    private TextView minStateText;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setCenterView(R.layout.activity_device_heart_rate_alert);

        // Views must be looked up before loadRemindCfg, which writes into them.
        initViews();
        loadRemindCfg();
    }

    @Override
    protected void initHeader() {

        setHeader_Title(getStringById(R.string.device_heart_rate_alert));
        setHeader_LeftClickListener(this);
    }

    private void initViews() {

        contentLayout = findViewById(R.id.heart_rate_alert_content_layout);

        tipText = (TextView) findViewById(R.id.tv_heart_rate_alert_tip);

        alertSwitch = (SlipButton) findViewById(R.id.slip_button_alert_enable);
        alertSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean CheckState) {

                // The switch can fire before any config exists, e.g. when there is no active
                // device; the change is then dropped.
                if (remindCfg == null) {
                    return;
                }
                remindCfg.setOpen(CheckState);
                // Passing true makes refreshView ask the bar to animate the slider to the stored
                // maximum after the save.
                saveRemindCfg(true, true);
            }
        });

        maxRateText = (TextView) findViewById(R.id.tv_heart_rate_alert);
        minRateText = (TextView) findViewById(R.id.tv_min_heart_rate_alert);
        Bitmap sliderBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_select_button);

        rateBar = (DeviceSectionBar) findViewById(R.id.seek_alert_max);
        if (sectionColors == null) {
            // One color per band between consecutive boundaries: five boundaries give four bands.
            sectionColors = new int[]{getResources().getColor(R.color.heart_rate_section1),
                    getResources().getColor(R.color.heart_rate_section2),
                    getResources().getColor(R.color.heart_rate_section3),
                    getResources().getColor(R.color.heart_rate_section4)};
        }
        rateBar.setColors(sectionColors);
        rateBar.setSliderBitmap(sliderBmp);
        rateBar.setOnRateChangeListener(this);

        maxThreshold1Text = (TextView) findViewById(R.id.alert_max_threshold1_text_17);
        maxThreshold2Text = (TextView) findViewById(R.id.alert_max_threshold2_text_17);
        maxThreshold3Text = (TextView) findViewById(R.id.alert_max_threshold3_text_17);
        maxThreshold4Text = (TextView) findViewById(R.id.alert_max_threshold4_text_17);
        maxThreshold5Text = (TextView) findViewById(R.id.alert_max_threshold5_text_17);

        minThreshold1Text = (TextView) findViewById(R.id.alert_min_threshold1_text_17);
        minThreshold2Text = (TextView) findViewById(R.id.alert_min_threshold2_text_17);
        minThreshold3Text = (TextView) findViewById(R.id.alert_min_threshold3_text_17);
        minThreshold4Text = (TextView) findViewById(R.id.alert_min_threshold4_text_17);
        minThreshold5Text = (TextView) findViewById(R.id.alert_min_threshold5_text_17);
        maxStateText = (TextView) findViewById(R.id.tv_max_state);
        minStateText = (TextView) findViewById(R.id.tv_min_state);
        minRateLayout = findViewById(R.id.llMinHeartRate);
        // The minimum-rate row stays hidden; saveRemindCfg fixes the minimum that is sent.
        minRateLayout.setVisibility(View.GONE);
    }

    private void loadRemindCfg() {

        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null) {
            return;
        }
        remindCfg = BleDeviceManager.getInstance().getHeartrateRemindCfg(device.getId());
        // A device with no alert stored (its capability gives none) starts from a closed one.
        if (remindCfg == null) {
            remindCfg = new LSEHRRemindCfg();
        }
        // The zones depend on the user's age, so without a logged-in user the screen is never
        // filled or refreshed here.
        if (CalroviaApplication.getLoginUser2() == null) {
            return;
        }
        int[] zones = HeartRateAnalyzer.getInstance().getAllZones(CalroviaApplication.getLoginUser2().getAge());
        // Any count other than five leaves thresholds null and the labels unfilled.
        if (zones == null || zones.length != 5) {
            return;
        }
        thresholds = zones;

        refreshView(true);

        // Both label rows show the same five boundaries, e.g. zones[0] under the first mark of
        // each row.
        maxThreshold1Text.setText(String.valueOf(zones[0]));
        maxThreshold2Text.setText(String.valueOf(zones[1]));
        maxThreshold3Text.setText(String.valueOf(zones[2]));
        maxThreshold4Text.setText(String.valueOf(zones[3]));
        maxThreshold5Text.setText(String.valueOf(zones[4]));

        minThreshold1Text.setText(String.valueOf(zones[0]));
        minThreshold2Text.setText(String.valueOf(zones[1]));
        minThreshold3Text.setText(String.valueOf(zones[2]));
        minThreshold4Text.setText(String.valueOf(zones[3]));
        minThreshold5Text.setText(String.valueOf(zones[4]));
        rateBar.setSectionData(zones);
    }

    private void refreshView(boolean anim) {

        if (remindCfg == null) {
            return;
        }

        // The switch mirrors the config; while the alert is off, the hidden content is not updated
        // and its labels keep their earlier values.
        alertSwitch.setCheck(remindCfg.isOpen());
        if (remindCfg.isOpen()) {

            contentLayout.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            int minRate = remindCfg.getHeartRateMin();

            int maxRate = remindCfg.getHeartRateMax();
            maxRateText.setText(String.valueOf(maxRate));

            minRateText.setText(String.valueOf(minRate));
            // The slider position follows only the maximum, the value this bar edits.
            rateBar.updateSliderRate(maxRate, anim);
            maxStateText.setText(getRateStateText(maxRate));
            minStateText.setText(getRateStateText(minRate));
        } else {
            contentLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        }
    }

    public void saveRemindCfg(boolean open, final boolean animation) {

        if (device == null || remindCfg == null) {
            return;
        }
        int min_heart_rate = remindCfg.getHeartRateMin();
        int max_heart_rate = remindCfg.getHeartRateMax();
        // A zero in either limit rebuilds both, e.g. a stored min of 0 and max of 150 go out as
        // min 30 and max zones[3], the boundary where the top band starts.
        if (min_heart_rate == 0 || max_heart_rate == 0) {
            // Without a user or a five-entry zone list there is no default maximum, so nothing is
            // sent.
            if (CalroviaApplication.getLoginUser2() == null) {
                return;
            }
            int[] zones = HeartRateAnalyzer.getInstance().getAllZones(CalroviaApplication.getLoginUser2().getAge());
            if (zones == null || zones.length != 5) {
                return;
            }
            remindCfg.setHeartRateMin(30);
            remindCfg.setHeartRateMax(zones[3]);
        }
        // The minimum is sent as 30 whatever the config held, e.g. a stored 45 goes out as 30.
        remindCfg.setHeartRateMin(30);
        DialogHelper.getInstance().showLoading((Context) this);
        // On success the config is re-read rather than kept, so the screen shows what the manager
        // stored; on failure the local edits stay in remindCfg and only the message is shown.
        BleDeviceManager.getInstance().setHeartRateRemind(device.getId(), remindCfg, new DeviceSettingCallback() {

            @Override
            public void onSuccess() {

                DialogHelper.getInstance().dismissCurrentDialog();
                if (device == null) {
                    return;
                }
                // If this read returns null, refreshView returns without redrawing.
                remindCfg = BleDeviceManager.getInstance().getHeartrateRemindCfg(device.getId());
                refreshView(animation);
            }

            @Override
            public void onFailed(int errorCode, String message) {

                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showRateLimitedToast(mContext, message);
            }
        });
    }

    /**
     * Called when the bar is released; the redraw after a successful save does not animate the
     * slider.
     */
    public void saveRemindCfgDefault() {
        saveRemindCfg(false, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
        }

    }

    private void updateRateFromBar(DeviceSectionBar rateBar, float rate) {

        // The cast drops the fraction, e.g. 142.8 becomes 142.
        int rate_int = (int) rate;
        // The view id tells which bar moved; in this screen only seek_alert_max gets this
        // listener, and its value becomes the maximum.
        if (rateBar.getId() == R.id.seek_alert_max) {
            if (remindCfg != null) {
                remindCfg.setHeartRateMax(rate_int);
            }
            maxStateText.setText(getRateStateText(rate_int));
        } else if (rateBar.getId() == R.id.seek_alert_min) {
            if (remindCfg != null) {
                remindCfg.setHeartRateMin(rate_int);
            }
            minRateText.setText(String.valueOf(rate_int));
            minStateText.setText(getRateStateText(rate_int));
        }
        maxRateText.setText(String.valueOf(rate_int));
    }

    private String getRateStateText(int rate) {

        // No state text is given until five thresholds are loaded.
        if (thresholds == null || thresholds.length != 5) {
            return null;
        }
        String stateText = null;
        // Every band includes its lower bound and excludes its upper bound, except the last, which
        // includes both. For example, with boundaries 100, 120, 140, 160, 180, rates 160 and 180
        // both get exetimesup_desc, while 99 and 181 give null.
        if (rate >= thresholds[0] && rate < thresholds[1]) {
            stateText = getStringById(R.string.exetimewp_desc);
        } else if (rate >= thresholds[1] && rate < thresholds[2]) {
            stateText = getStringById(R.string.exetimelf_desc);
        } else if (rate >= thresholds[2] && rate < thresholds[3]) {
            stateText = getStringById(R.string.exetimecpm_desc);
        } else if (rate >= thresholds[3] && rate <= thresholds[4]) {
            stateText = getStringById(R.string.exetimesup_desc);
        }
        return stateText;
    }

    @Override
    public void onRateStart(DeviceSectionBar rateBar, float rate) {

        // Start and drag events only update the labels and the local config; nothing is sent until
        // onRateEnd.
        updateRateFromBar(rateBar, rate);
    }

    @Override
    public void onRateChanging(DeviceSectionBar rateBar, float rate) {

        updateRateFromBar(rateBar, rate);
    }

    @Override
    public void onRateEnd(DeviceSectionBar rateBar, float rate) {

        updateRateFromBar(rateBar, rate);
        // Releasing the bar sends the edited maximum to the device.
        saveRemindCfgDefault();
    }
}
