/*
 * Lets the user set exercise heart-rate options: a device heart-rate alert with its threshold, a
 * choice between a MAF range and a custom interval, and an optional custom maximum heart rate. On
 * each start it fills the views from defaults and a local MafIntervalStore cache. It then asks
 * HeartRateNewManager for the server values, which arrive through the listener methods this
 * activity implements and overwrite the views and the cache. User changes go to the server through
 * the update methods and, on success, into the cache; alert changes go to the bound Bluetooth
 * device through BleDeviceManager. The boolean fields mirror the checkboxes and drive
 * updateVisibility, so handlers re-read the boxes before calling it, and stored flags use 1 or
 * null for off and 0 for on.
 */
package gz.calrovia.weidong.ui.activity.maf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRRemindCfg;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.StatusCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateCountListener;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateFailureListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateSettingCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateStatisticsListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateSyncListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateUploadListener;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

/**
 * Acts as its own click listener and as the callback for the server reads started in refreshView,
 * so results for different settings all land in this one object and its shared fields.
 */
public class MafSettingActivity extends BaseActivity implements View.OnClickListener, HeartRateStatisticsListener, HeartRateCountListener, HeartRateSettingCallback {

    /**
     * True only when the active device reports the heart-rate alert setting enabled; it decides
     * whether refreshView shows the alert section.
     */
    private boolean hasHeartWarning = false;

    /**
     * Mirrors cbHeartWarning; updateVisibility reads this field, not the box, so it must be
     * refreshed after the box changes.
     */
    private boolean heartWarningChecked = false;
    //自定义最大心率
    private boolean customMaxHeartChecked = false;
    //自定义区间
    private boolean customIntervalChecked = false;

    /**
     * 1 when the MAF range option is selected and 0 when the custom option is; the type stored on
     * the server and in the cache uses the opposite numbers. The custom interval and max-heart
     * pickers open only while this is 0.
     */
    private int mafType = 0;

    private CheckBox heartWarningCheck, customMaxHeartCheck, customIntervalCheck;
    private TextView
            heartWarningText,
            mafResetText,
            mafIntervalText,
            customMaxHeartText,
            customIntervalText,
            customMaxHeartHintsText,
            customIntervalHintsText,
            limitIntervalText,
            largerIntervalText,
            mediumIntervalText;
    private ImageView
            mafIntervalIcon,
            customIntervalIcon,
            mafTipsIcon;

    private LinearLayout mafHeartWarningLayout, mafHiddenLayout, customHiddenLayout, heartWarningLayout, customMaxHeartLayout, customIntervalLayout;

    /**
     * Each array holds {start, end} in beats per minute; both start as zeros and get the limit-180
     * default in refreshView before cached or server values replace them.
     */
    private int[] customIntervalRange = new int[2], mafIntervalRange = new int[2];
    /**
     * Last custom maximum known to the page; the picker opens on it and it is sent whenever the
     * max-heart box is toggled.
     */
    private int customMaxHeart = 0;

    // 是否需要求情导数据
    private boolean needSyncOnStart = false;

    //===========心率预警===========

    private int heartRateMax = 0;
    /**
     * Alert config of the bound device; null until loadBoundDevice finds the alert enabled or
     * checkHeartWarning creates an empty one.
     */
    private LSEHRRemindCfg
            heartRateRemindCfg;
    /**
     * boundDevice is set only when its alert setting is enabled and is the target of alert writes;
     * currentDevice is the active device looked up in onCreate and receives MAF interval writes.
     */
    private Device
            boundDevice,
            currentDevice;
    private DeviceConnectState connectState;

    /**
     * The returned intent carries no extras; the page loads everything itself.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MafSettingActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.maf_setting_title_activity_sport_setting);
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before the layout because onSettingsSaved and updateMafInterval use it; it is
        // null when no device is active, and both then skip the device write.
        currentDevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        setCenterView(R.layout.activity_maf_setting);
        // initViews must run before loadBoundDevice, which changes the visibility of
        // mafHeartWarningLayout.
        initViews();
        loadBoundDevice();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the page, so the views and server reads are redone each time,
        // including after the evaluation page opened from tvMafReset.
        refreshView();

        // Set only by the tvMafReset click; the profile sync is issued once after that page
        // returns and its callbacks do nothing.
        if (needSyncOnStart) {
            UserManager.getInstance().syncFromServer(new StatusCallback() {
                @Override
                public void onStatusChanged(boolean showProgressDialog) {

                }

                @Override
                public void onFailed(int errStatus, String message) {

                }
            });
            // Cleared right after the request is issued, so later starts skip the sync whether or
            // not this one succeeds.
            needSyncOnStart = false;
        }
    }

    /**
     * Binds every view once; all later methods assume these fields are set.
     */
    private void initViews() {
        heartWarningCheck = (CheckBox) findViewById(R.id.cbHeartWarning);
        customMaxHeartCheck = (CheckBox) findViewById(R.id.cbCustomMaxHeart);
        customIntervalCheck = (CheckBox) findViewById(R.id.cbCustomInterval);

        heartWarningText = (TextView) findViewById(R.id.tvHeartWarning);
        mafResetText = (TextView) findViewById(R.id.tvMafReset);
        // The underline makes the reset label look like a link.
        mafResetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mafResetText.getPaint().setAntiAlias(true);//抗锯齿
        mafIntervalText = (TextView) findViewById(R.id.tvMafHeartInterval);
        customMaxHeartText = (TextView) findViewById(R.id.tvCustomMaxHeart);
        customIntervalText = (TextView) findViewById(R.id.tvCustomHeartInterval);
        customMaxHeartHintsText = (TextView) findViewById(R.id.tvCustomMaxHeartHints);
        customIntervalHintsText = (TextView) findViewById(R.id.tvCustomHeartIntervalHints);

        mafTipsIcon = (ImageView) findViewById(R.id.ivMafTips);
        mafIntervalIcon = (ImageView) findViewById(R.id.ivMafInterval);
        customIntervalIcon = (ImageView) findViewById(R.id.ivCustomInterval);

        mafHeartWarningLayout = (LinearLayout) findViewById(R.id.llMafHeartWarning);
        heartWarningLayout = (LinearLayout) findViewById(R.id.llHeartWarning);
        customMaxHeartLayout = (LinearLayout) findViewById(R.id.llCustomMaxHeart);
        customIntervalLayout = (LinearLayout) findViewById(R.id.llCustomInterval);
        mafHiddenLayout = (LinearLayout) findViewById(R.id.llMAFHidden);
        customHiddenLayout = (LinearLayout) findViewById(R.id.llCustomHidden);

        limitIntervalText = (TextView) findViewById(R.id.tvLimitInterval);
        largerIntervalText = (TextView) findViewById(R.id.tvLargerInterval);
        mediumIntervalText = (TextView) findViewById(R.id.tvMediumInterval);
        // All clickable views share onClick, which switches on the view id.
        mafResetText.setOnClickListener(this);
        mafIntervalIcon.setOnClickListener(this);
        mafTipsIcon.setOnClickListener(this);
        customIntervalIcon.setOnClickListener(this);
        customMaxHeartText.setOnClickListener(this);
        customIntervalText.setOnClickListener(this);
        heartWarningText.setOnClickListener(this);
        heartWarningCheck.setOnClickListener(this);
        customMaxHeartCheck.setOnClickListener(this);
        customIntervalCheck.setOnClickListener(this);
    }

    //================心率预警================

    //加载绑定设备
    private void loadBoundDevice() {
        // If a device exists but its alert setting is off, neither branch changes state, so
        // hasHeartWarning stays false and refreshView later hides the section.
        Device device = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        if (device != null) {
            boolean isAlarm = BleDeviceManager.getInstance().isDeviceSettingEnabled(device.getId(), DeviceSettingType.HEARTRATE_ALERT);
            if (isAlarm) {
                hasHeartWarning = true;
                boundDevice = device;
                mafHeartWarningLayout.setVisibility(View.VISIBLE);
                // The cached config supplies the open state and threshold that refreshView shows.
                heartRateRemindCfg = BleDeviceManager.getInstance().getHeartrateRemindCfg(boundDevice.getId());
            }
        } else {
            hasHeartWarning = false;
            mafHeartWarningLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the page in a fixed order: alert section, default ranges, cached values, then
     * server requests whose replies overwrite those values.
     */
    private void refreshView() {
        // The loading dialog is dismissed by whichever server reply or failure callback arrives
        // first, each calling dismissCurrentDialog.
        DialogHelper.getInstance().showLoading(mContext);
        // Without a config the alert is shown off, with the zone maximum from HeartRateUtils as
        // its threshold.
        if (heartRateRemindCfg == null) {
            heartWarningCheck.setChecked(false);
            heartRateMax = HeartRateUtils.getHeartRateZoneMax();
            heartWarningText.setText(String.format(getStringById(R.string.maf_heart_hints_format), heartRateMax + ""));
        } else {
            heartWarningCheck.setChecked(heartRateRemindCfg.isOpen());
            // A config exists only when hasHeartWarning is true, so its threshold text is set in
            // the branch below.
            heartRateMax = heartRateRemindCfg.getHeartRateMax();
        }
        heartWarningChecked = heartWarningCheck.isChecked();
        // 是否有心率预警功能
        if (hasHeartWarning) {
            heartWarningChecked = heartWarningCheck.isChecked();
            mafHeartWarningLayout.setVisibility(View.VISIBLE);
            HeartRateUtils.getHeartRateZoneRange();
            heartWarningText.setText(String.format(getStringById(R.string.maf_heart_hints_format), heartRateMax + ""));
        } else {
            mafHeartWarningLayout.setVisibility(View.GONE);
        }

        // Both ranges first get the limit-180 default so the texts have values before the cache
        // and server replies override them.
        customIntervalRange = HeartRateUtils.getLimit180Range();
        mafIntervalRange = HeartRateUtils.getLimit180Range();
        customIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), String.valueOf(customIntervalRange[0]), String.valueOf(customIntervalRange[1])));
        mafIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), String.valueOf(mafIntervalRange[0]), String.valueOf(mafIntervalRange[1])));
        customMaxHeart = HeartRateUtils.getMaxHeartRate();
        customMaxHeartText.setText(String.format(getStringById(R.string.maf_heart_hints_format), customMaxHeart + ""));
        // Cached values are applied before the server reads so the page shows the last saved state
        // while the replies are pending.
        loadMafInterval();
        // These requests report back through the listener methods below (onSettingsSaved, onCount,
        // onStatistics and their failure methods).
        HeartRateNewManager.shareManager().getMAFCustomIntervalValue(this);
        HeartRateNewManager.shareManager().getCustomMaxHeartRate(this);
        HeartRateNewManager.shareManager().getCustomIntervalValue(this);
    }

    /**
     * Values of 0 or less count as unset. The custom range is applied only when the MAF range is
     * also set, because the check is nested inside the MAF branch. With no cached record, an
     * empty one is used, so only the max-heart and visibility steps below take effect.
     */
    private void loadMafInterval() {
        MAFCustomInterval customInterval = MafIntervalStore.getInstance().loadInterval(mContext);
        if (customInterval == null) {
            customInterval = new MAFCustomInterval();
        }
        // Example: a cached start of 110 and end of 130 sets mafIntervalRange to {110, 130}; a
        // cached end of 0 keeps the default from refreshView.
        if (NumberUtils.unboxInteger(customInterval.getMafStartMafValue()) > 0
                && NumberUtils.unboxInteger(customInterval.getMafEndMafValue()) > 0) {
            mafIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), customInterval.getMafStartMafValue(), customInterval.getMafEndMafValue()));
            mafIntervalRange = new int[]{NumberUtils.unboxInteger(customInterval.getMafStartMafValue()), NumberUtils.unboxInteger(customInterval.getMafEndMafValue())};

            if (NumberUtils.unboxInteger(customInterval.getCustomStartIntervalValue()) > 0
                    && NumberUtils.unboxInteger(customInterval.getCustomEndIntervalValue()) > 0) {
                customIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), String.valueOf(customInterval.getCustomStartIntervalValue()), String.valueOf(customInterval.getCustomEndIntervalValue())));
                customIntervalRange = new int[]{NumberUtils.unboxInteger(customInterval.getCustomStartIntervalValue()), NumberUtils.unboxInteger(customInterval.getCustomEndIntervalValue())};
            }
            // 是否使用自定义区间
            if (customInterval.getMafType() == null || customInterval.getMafType() == 1) {
                setMafType(0);
            } else {
                setMafType(1);
            }
            // 是否显示自定义区间
            if (customInterval.getIsFlag() == null || customInterval.getIsFlag() == 1) {
                customIntervalCheck.setChecked(false);
            } else {
                customIntervalCheck.setChecked(true);
            }
            customIntervalChecked = customIntervalCheck.isChecked();
        }

        // Falls back to the computed maximum when no custom value was stored.
        int maxHeart = MafIntervalStore.getInstance().getInt(mContext, MafIntervalStore.getCustomMaxHeartKey(),
                HeartRateUtils.getMaxHeartRate());

        // A missing flag defaults to 1, so a user with nothing stored sees the max-heart switch
        // off.
        int flag = MafIntervalStore.getInstance().getInt(mContext, MafIntervalStore.getCustomMaxHeartFlagKey(), 1);
        // 是否显示最大心率
        if (flag == 1) {
            customMaxHeartCheck.setChecked(false);
            maxHeart = HeartRateUtils.getMaxHeartRate();
        } else {
            customMaxHeartCheck.setChecked(true);
        }
        customMaxHeartText.setText(String.format(getStringById(R.string.maf_heart_hints_format), maxHeart + ""));
        // The zone hints always follow the maximum that is displayed.
        updateIntervalHints(maxHeart);
        customMaxHeartChecked = customMaxHeartCheck.isChecked();
        updateVisibility();

    }

    /**
     * Called from click handlers and from async result callbacks that may arrive while the
     * activity is finishing; the early returns skip the update then or when a view is missing.
     */
    private void updateVisibility() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (heartWarningLayout == null) {
            return;
        }
        if (findViewById(R.id.view_line) == null) {
            return;
        }
        if (customMaxHeartLayout == null) {
            return;
        }
        if (customIntervalHintsText == null) {
            return;
        }
        // The divider and the alert detail row are shown or hidden together.
        if (heartWarningChecked) {
            heartWarningLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view_line).setVisibility(View.GONE);
            heartWarningLayout.setVisibility(View.GONE);
        }
        // Each detail row and its hint follow the matching boolean field rather than the checkbox
        // itself.
        if (customMaxHeartChecked) {
            customMaxHeartLayout.setVisibility(View.VISIBLE);
            customMaxHeartHintsText.setVisibility(View.VISIBLE);
        } else {
            customMaxHeartLayout.setVisibility(View.GONE);
            customMaxHeartHintsText.setVisibility(View.GONE);
        }
        if (customIntervalChecked) {
            customIntervalLayout.setVisibility(View.VISIBLE);
            customIntervalHintsText.setVisibility(View.VISIBLE);
        } else {
            customIntervalLayout.setVisibility(View.GONE);
            customIntervalHintsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvHeartWarning:
                // The threshold picker opens only while the alert is on.
                if (heartWarningChecked) {
                    addEventReport("exercise_heartrate_warning_click");
                    showHeartWarningDialog();
                }
                break;
            case R.id.cbHeartWarning:
                // The box has already toggled when this runs; checkHeartWarning may turn it back.
                checkHeartWarning(boundDevice);
                addEventReport("exercise_heartrate_warning_onoff_click");
                break;
            case R.id.cbCustomMaxHeart:
                // The stored flag is 0 for on and 1 for off, so a checked box sends 0; the current
                // customMaxHeart is sent either way.
                customMaxHeartChecked = customMaxHeartCheck.isChecked();
                updateVisibility();

                if (customMaxHeartChecked) {
                    updateCustomMaxHeart(customMaxHeart, 0);
                } else {
                    updateCustomMaxHeart(customMaxHeart, 1);
                }
                addEventReport("exercise_custom_HRmax_onoff_click");
                break;
            case R.id.cbCustomInterval:
                // Same 0-on and 1-off flag as the max-heart switch, sent with the current custom
                // range.
                customIntervalChecked = customIntervalCheck.isChecked();
                updateVisibility();
                if (customIntervalChecked) {
                    updateCustomInterval(customIntervalRange[0], customIntervalRange[1], 0);
                } else {
                    updateCustomInterval(customIntervalRange[0], customIntervalRange[1], 1);
                }
                addEventReport("exercise_custom_HRzone_onoff_click");
                break;
            case R.id.tvCustomHeartInterval:
                // Editing is allowed only with the switch on and the custom option selected
                // (mafType 0).
                if (customIntervalChecked && mafType == 0) {
                    addEventReport("exercise_custom_HRzone_click");
                    showCustomIntervalDialog();
                }
                break;
            case R.id.tvCustomMaxHeart:
                if (customMaxHeartChecked && mafType == 0) {
                    showCustomMaxHeartDialog();
                    addEventReport("exercise_custom_HRmax_click");
                }
                break;
            case R.id.ivMafTips:
                startActivity(WebViewActivity.createIntent(mContext, "", WebUrls.mafExplainUrl));
                break;
            case R.id.ivMafInterval:
                addEventReport("exercise_MAF180_click");
                // Selecting the MAF option sets mafType 1 locally but sends stored type 0; the
                // ivCustomInterval case does the reverse. Both send the current MAF and custom
                // ranges.
                setMafType(1);
                updateMafInterval(mafIntervalRange[0], mafIntervalRange[1], 0, customIntervalRange[0], customIntervalRange[1]);
                break;
            case R.id.ivCustomInterval:
                addEventReport("exercise_standard_click");
                setMafType(0);
                updateMafInterval(mafIntervalRange[0], mafIntervalRange[1], 1, customIntervalRange[0], customIntervalRange[1]);
                break;
            case R.id.tvMafReset:
                // Marks that the user profile should be synced in onStart once the evaluation page
                // returns.
                needSyncOnStart = true;
                startActivity(WebViewActivity.createIntent(mContext, "", WebUrls.mafEvaluationUrl));
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the selection icons and which detail layout is visible, then re-reads all three
     * checkboxes into their fields before updateVisibility, so box changes made by the caller
     * beforehand are picked up.
     */
    private void setMafType(int newType) {
        if (newType == 1) {
            mafType = 1;
            mafIntervalIcon.setImageResource(R.mipmap.ic_multiselect);
            customIntervalIcon.setImageResource(R.mipmap.ic_unselect);
            mafHiddenLayout.setVisibility(View.VISIBLE);
            customHiddenLayout.setVisibility(View.GONE);
        } else {
            mafType = 0;
            mafIntervalIcon.setImageResource(R.mipmap.ic_unselect);
            customIntervalIcon.setImageResource(R.mipmap.ic_multiselect);
            mafHiddenLayout.setVisibility(View.GONE);
            customHiddenLayout.setVisibility(View.VISIBLE);
        }
        heartWarningChecked = heartWarningCheck.isChecked();
        customMaxHeartChecked = customMaxHeartCheck.isChecked();
        customIntervalChecked = customIntervalCheck.isChecked();
        updateVisibility();
    }

    /**
     * Derives the three zone hints from one maximum heart rate through HeartRateUtils.
     */
    private void updateIntervalHints(int maxHeart) {
        int[] mediumset = HeartRateUtils.getAerobicZone(maxHeart);
        int[] largerset = HeartRateUtils.getAnaerobicZone(maxHeart);
        int topValue = HeartRateUtils.getPeakZoneMax(maxHeart);
        // Each zone's end is printed minus one; e.g., an aerobic zone of {120, 140} prints as 120
        // and 139.
        mediumIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), String.valueOf(mediumset[0]), String.valueOf(mediumset[1] - 1)));

        largerIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), String.valueOf(largerset[0]), String.valueOf(largerset[1] - 1)));
        // The peak zone is shown only by its top value.
        limitIntervalText.setText(String.format(getStringById(R.string.maf_setting_interval_limit_hints), String.valueOf(topValue)));
    }

    //心率预警选择
    private void checkHeartWarning(Device device) {
        // Without a bound device the box is forced off and nothing is written.
        if (device == null) {
            heartWarningCheck.setChecked(false);
            LogicServices.getInstance().getFileOperations().logToSecondary("checkHeartWarning:device == null");
            ToastUtils.showGroupTipsToast(mContext, getStringById(R.string.bluetooth_not_connect));
            return;
        }
        // A new config starts from the threshold shown on the page, so saveHeartRateMax has a full
        // config to send.
        if (heartRateRemindCfg == null) {
            heartRateRemindCfg = new LSEHRRemindCfg();
            heartRateRemindCfg.setHeartRateMax(heartRateMax);
        }
        boolean checked = heartWarningCheck.isChecked();
        connectState = BleDeviceManager.getInstance().getConnectState(boundDevice.getId());
        // Only a connected device receives the change; saveHeartRateMax sends the whole config
        // with the box's current state.
        if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
            heartWarningChecked = heartWarningCheck.isChecked();
            heartRateRemindCfg.setOpen(heartWarningCheck.isChecked());
            saveHeartRateMax(heartRateMax);
        } else {
            // The click already flipped the box, and this branch puts it back; e.g., an off-to-on
            // click arrives with checked true and the box returns to off. heartWarningChecked is
            // not changed here, so it keeps the state before the click.
            LogicServices.getInstance().getFileOperations().logToSecondary("checkHeartWarning:deviceConnectState == " + connectState);
            ToastUtils.showGroupTipsToast(mContext, getStringById(R.string.bluetooth_not_connect));
            heartWarningCheck.setChecked(false);
            if (checked) {
                heartWarningCheck.setChecked(false);
            } else {
                heartWarningCheck.setChecked(true);
            }
        }
        // Keeps heartRateMax in step with the config, which saveHeartRateMax may have changed.
        heartRateMax = heartRateRemindCfg.getHeartRateMax();

        updateVisibility();
    }

    private void showHeartWarningDialog() {
        // Like checkHeartWarning, the picker opens only for a connected device.
        connectState = BleDeviceManager.getInstance().getConnectState(boundDevice.getId());
        if (connectState == DeviceConnectState.CONNECTED_SUCCESS) {
            ShowPickViewDialog pvcustomoptions = ShowPickViewDialog.newInstance(12);
            pvcustomoptions.setSelectedValue(heartRateMax + "");
            pvcustomoptions.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
                @Override
                public void onPick(String result) {
                    // The text updates at once; the heartRateMax field changes only when the
                    // device write succeeds in saveHeartRateMax.
                    heartWarningText.setText(String.format(getStringById(R.string.maf_heart_hints_format), result));
                    saveHeartRateMax(Integer.parseInt(result));
                }
            });
            pvcustomoptions.show(getSupportFragmentManager(), null);
        } else {
            LogicServices.getInstance().getFileOperations().logToSecondary("showHeartWarningDialog:deviceConnectState == " + connectState);
            ToastUtils.showGroupTipsToast(mContext, getStringById(R.string.bluetooth_not_connect));
        }
    }

    /**
     * Picks a custom maximum and saves it with the switch flag set to on.
     */
    private void showCustomMaxHeartDialog() {
        ShowPickViewDialog pvMaxFHeartOptions = ShowPickViewDialog.newInstance(11);
        pvMaxFHeartOptions.setSelectedValue(customMaxHeart + "");
        pvMaxFHeartOptions.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
            @Override
            public void onPick(String result) {
                // The field and the text take the pick before the server confirms it. If the
                // update fails, they are reloaded from the server.
                customMaxHeart = Integer.parseInt(result);
                customMaxHeartText.setText(String.format(getStringById(R.string.maf_heart_hints_format), result));
                updateCustomMaxHeart(Integer.parseInt(result), 0);
            }
        });
        pvMaxFHeartOptions.show(getSupportFragmentManager(), null);
    }

    /**
     * Picks a new custom range starting from the current one and saves it with the switch flag set
     * to on.
     */
    private void showCustomIntervalDialog() {
        ShowPickViewDialog pvcustomoptions = ShowPickViewDialog.newInstance(10);
        pvcustomoptions.setDefaultValues(String.valueOf(customIntervalRange[0]), String.valueOf(customIntervalRange[1]));
        pvcustomoptions.setOnDualPickListener(new ShowPickViewDialog.OnDualPickListener() {
            @Override
            public void onPicked(String result1, String result2) {
                // The range array changes before the server call; a failed update only dismisses
                // the dialog, so the picked values stay on screen and in the array.
                customIntervalRange[0] = Integer.parseInt(result1);
                customIntervalRange[1] = Integer.parseInt(result2);
                customIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), result1, result2));
                updateCustomInterval(customIntervalRange[0], customIntervalRange[1], 0);
            }
        });
        pvcustomoptions.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onSettingsSaved(Integer mafStartMafValue, Integer mafEndMafValue, Integer mafType, Integer customStartIntervalValue, Integer customEndIntervalValue, Integer isFlag) {
        DialogHelper.getInstance().dismissCurrentDialog();
        int[] defaultRangewh = HeartRateUtils.getLimit180Range();
        // A null or 0 end shows the default text but leaves mafIntervalRange as it was.
        if (mafStartMafValue == null || mafEndMafValue == null || mafStartMafValue == 0 || mafEndMafValue == 0) {
            mafIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), String.valueOf(defaultRangewh[0]), String.valueOf(defaultRangewh[1])));
        } else {
            mafIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), mafStartMafValue, mafEndMafValue));
            mafIntervalRange[0] = mafStartMafValue;
            mafIntervalRange[1] = mafEndMafValue;

            if (currentDevice != null) {
                // The device write result is not acted on; the cache below is written either way.
                BleDeviceManager.getInstance().setHeartRateInterval(currentDevice.getId(), mafStartMafValue, mafEndMafValue, new DeviceSettingCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int failCode, String failMsg) {

                    }
                });
            }
        }
        // Same rule for the custom range: null or 0 shows the default text and leaves
        // customIntervalRange unchanged.
        if (customStartIntervalValue == null || customEndIntervalValue == null || customStartIntervalValue == 0 || customEndIntervalValue == 0) {
            customIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), String.valueOf(defaultRangewh[0]), String.valueOf(defaultRangewh[1])));
        } else {
            customIntervalText.setText(String.format(getStringById(R.string.maf_setting_maf_interval_hints), customStartIntervalValue, customEndIntervalValue));
            customIntervalRange[0] = customStartIntervalValue;
            customIntervalRange[1] = customEndIntervalValue;
        }

        // Same type and flag mapping as in loadMafInterval.
        if (mafType == null || mafType == 1) {
            setMafType(0);
        } else {
            setMafType(1);
        }
        if (isFlag == null || isFlag == 1) {
            customIntervalCheck.setChecked(false);
        } else {
            customIntervalCheck.setChecked(true);
        }
        customIntervalChecked = customIntervalCheck.isChecked();
        updateVisibility();

        // mafType and isFlag are cached as received, null included, and loadMafInterval reads null
        // like 1.
        MAFCustomInterval customInterval = new MAFCustomInterval();
        customInterval.setUserId(CalroviaApplication.getLoginUserId2());
        customInterval.setMafStartMafValue(NumberUtils.unboxInteger(mafStartMafValue));
        customInterval.setMafEndMafValue(NumberUtils.unboxInteger(mafEndMafValue));
        customInterval.setMafType(mafType);
        customInterval.setCustomStartIntervalValue(NumberUtils.unboxInteger(customStartIntervalValue));
        customInterval.setCustomEndIntervalValue(NumberUtils.unboxInteger(customEndIntervalValue));
        customInterval.setIsFlag(isFlag);
        MafIntervalStore.getInstance().saveInterval(this, customInterval);
    }

    @Override
    public void onSettingsFail(int flag, String message) {
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    @Override
    public void onCount(int maxHeart, Integer isFlag) {
        if (isFlag == null || isFlag == 1) {
            customMaxHeartCheck.setChecked(false);
            // With the switch off only the flag is stored; the stored maximum is left as it was.
            MafIntervalStore.getInstance().putInt(mContext, MafIntervalStore.getCustomMaxHeartFlagKey(), 1);
        } else {
            customMaxHeartCheck.setChecked(true);
            // A maximum of 0 or less falls back to the computed maximum for the hints, while the
            // raw value is still stored below.
            if (maxHeart > 0) {
                updateIntervalHints(maxHeart);
            } else {
                updateIntervalHints(HeartRateUtils.getMaxHeartRate());
            }
            MafIntervalStore.getInstance().putInt(mContext, MafIntervalStore.getCustomMaxHeartFlagKey(), 0);
            MafIntervalStore.getInstance().putInt(mContext, MafIntervalStore.getCustomMaxHeartKey(), maxHeart);
        }
        customMaxHeartChecked = customMaxHeartCheck.isChecked();

        // The text and customMaxHeart keep their current values when the server returns 0 or less.
        if (maxHeart > 0) {
            customMaxHeartText.setText(String.format(getStringById(R.string.maf_heart_hints_format), maxHeart));
            customMaxHeart = maxHeart;
        }
        updateVisibility();
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    @Override
    public void onCountFailed(int errorType, String msg) {
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    @Override
    public void onStatistics(Integer mafStartMafValue, Integer customIntervalValueStart, Integer customIntervalValueEnd) {
        if (customIntervalValueEnd == null || customIntervalValueEnd == 1) {
            customIntervalCheck.setChecked(false);
        } else {
            customIntervalCheck.setChecked(true);
        }
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    @Override
    public void onFailed(int errorType, String msg) {
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    /**
     * 请求修改最大心率范围
     *
     * @param newHeartMax:
     */
    private void saveHeartRateMax(int newHeartMax) {
        // Needs heartRateRemindCfg and boundDevice to be non-null; both callers check the device
        // first.
        DialogHelper.getInstance().showLoading(this);
        // The config changes before the device replies; on failure it keeps the new values while
        // heartRateMax keeps the old one.
        heartRateRemindCfg.setHeartRateMax(newHeartMax);
        heartRateRemindCfg.setOpen(heartWarningCheck.isChecked());
        BleDeviceManager.getInstance().setHeartRateRemind(boundDevice.getId(), heartRateRemindCfg, new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                // This check guards only the callback; boundDevice was already used to start the
                // write.
                if (boundDevice == null) {
                    return;
                }
                // The config is re-read from the manager so heartRateMax reflects what the manager
                // now holds.
                heartRateRemindCfg = BleDeviceManager.getInstance().getHeartrateRemindCfg(boundDevice.getId());
                heartRateMax = heartRateRemindCfg.getHeartRateMax();
                ToastUtils.showAppToast(getStringById(R.string.device_setting_success));
            }

            @Override
            public void onFailed(int flag, String message) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showRateLimitedToast(mContext, message);
            }
        });
    }


    /**
     * Sends the maximum and flag (0 on, 1 off) to the server; on success it writes both to
     * MafIntervalStore and redraws the zone hints.
     */
    public void updateCustomMaxHeart(int customMaxHeart, int isFlag) {
        HeartRateNewManager.shareManager().updateCustomMaxHeartRate(customMaxHeart, isFlag, new HeartRateSyncListener() {
            @Override
            public void onComplete() {
                ToastUtils.showAppToast(getStringById(R.string.device_setting_success));
                // With the switch off the hints use the computed maximum; e.g., turning it off
                // with customMaxHeart 175 stores 175 with flag 1 but draws zones from
                // HeartRateUtils.getMaxHeartRate().
                if (isFlag == 1) {
                    updateIntervalHints(HeartRateUtils.getMaxHeartRate());
                } else {
                    updateIntervalHints(customMaxHeart);
                }
                MafIntervalStore.getInstance().putInt(mContext, MafIntervalStore.getCustomMaxHeartKey(), customMaxHeart);
                MafIntervalStore.getInstance().putInt(mContext, MafIntervalStore.getCustomMaxHeartFlagKey(), isFlag);
            }

            @Override
            public void onFailed(int errorType, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showRateLimitedToast(mContext, msg);
                // A failure reloads the server value, which returns through onCount and resets the
                // box, text and cache.
                HeartRateNewManager.shareManager().getCustomMaxHeartRate(MafSettingActivity.this);
            }
        });
    }

    /**
     * Sends the custom range and its flag; success only shows a toast and writes no cache.
     */
    public void updateCustomInterval(int start, int end, int isFlag) {
        HeartRateNewManager.shareManager().updateCustomIntervalValue(start, end, isFlag, new HeartRateFailureListener() {
            @Override
            public void onComplete() {
                ToastUtils.showAppToast(getStringById(R.string.device_setting_success));
            }

            @Override
            public void onFailed(int errorType, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });
    }

    /**
     * 同步到设备
     *
     * @param mafStartMafValue
     * @param mafEndMafValue
     */
    public void updateMafInterval(int mafStartMafValue, int mafEndMafValue, int mafType, int customStartIntervalValue, int customEndIntervalValue) {
        // Only special devices with stored type 0 (MAF selected) get the range written first; the
        // server save then runs only after the device accepts it, and a device failure saves
        // nothing.
        if (currentDevice != null && DeviceUtils.isSpecialDevice(currentDevice) && mafType == 0) {
            BleDeviceManager.getInstance().setHeartRateInterval(currentDevice.getId(), mafStartMafValue, mafEndMafValue, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    saveMafInterval(mafStartMafValue, mafEndMafValue, mafType, customStartIntervalValue, customEndIntervalValue);
                }

                @Override
                public void onFailed(int failCode, String failMsg) {

                }
            });
        } else {
            // Other devices, or the custom type, go straight to the server.
            saveMafInterval(mafStartMafValue, mafEndMafValue, mafType, customStartIntervalValue, customEndIntervalValue);
        }

    }

    private void saveMafInterval(int mafStartMafValue, int mafEndMafValue, int mafType, int customStartIntervalValue, int customEndIntervalValue) {
        int isFlag;
        // The switch flag is taken from customIntervalChecked at save time: off gives 1, on gives
        // 0.
        if (!customIntervalChecked) {
            isFlag = 1;
        } else {
            isFlag = 0;
        }
        HeartRateNewManager.shareManager().updateMAFCustomIntervalValue(mafStartMafValue, mafEndMafValue, mafType, customStartIntervalValue, customEndIntervalValue, isFlag, new HeartRateUploadListener() {
            @Override
            public void onComplete() {
                ToastUtils.showAppToast(getStringById(R.string.device_setting_success));
                //成功 更新本地数据
                MAFCustomInterval customInterval = new MAFCustomInterval();
                customInterval.setUserId(CalroviaApplication.getLoginUserId2());
                customInterval.setMafStartMafValue(mafStartMafValue);
                customInterval.setMafEndMafValue(mafEndMafValue);
                customInterval.setMafType(mafType);
                customInterval.setCustomStartIntervalValue(customStartIntervalValue);
                customInterval.setCustomEndIntervalValue(customEndIntervalValue);
                customInterval.setIsFlag(isFlag);
                MafIntervalStore.getInstance().saveInterval(MafSettingActivity.this, customInterval);
            }

            @Override
            public void onFailed(int errorType, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });
    }
}
