/*
 * Settings screen with two step-source switches: equivalent steps, and adding the phone's own step
 * count to a bound pedometer. onCreate first scans the login user's devices for an active
 * pedometer, then wires the views, whose visibility depends on that scan, then sets the phone
 * switch from a saved preference or, when none is saved, from the server. Each toggle click sends
 * a request through LogicServices, with a loading dialog shown until its listener answers. A
 * success writes the new value to PreferenceUtil; a failure shows the returned message. A
 * keep-alive whitelist row is shown only when KeepTraceActivityUtils reports that one is required.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.MobileCombineSwitchListener;
import gz.calrovia.weidong.logic.step.manager.MobileCombineSwitchSetListener;
import gz.calrovia.weidong.logic.step.manager.MobileStepSwitchListener;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityInfo;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityUtils;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.base.KeepAliveSettingActivity;
import gz.calrovia.weidong.ui.activity.mine.debug.DebugActivity;
import gz.calrovia.weidong.ui.activity.step.StepEquivalentHelper;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.List;

public class EquivalentStepSwitchActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Set by checkPedometerDevice from the first active pedometer found, using
     * BleDeviceManager.supportsMobileCombine on that device.
     */
    private boolean mobileCombineActive = false;
    /**
     * True once an active pedometer is bound to the login user; it decides the visibility of the
     * phone row and whether the server is asked for the phone switch.
     */
    private boolean hasPedometerDevice = false;
    private CheckBox stepToggle;
    private CheckBox mobileToggle;
    private TextView stepTip;
    private TextView mobileTip;
    private RelativeLayout mobileLayout;
    private LinearLayout whiteSettingLayout;
    private TextView whiteSettingText;
    private TextView whiteTip;
    /**
     * Found once in initViews and passed unchanged to startKeepTraceActivity when the whitelist
     * text is tapped.
     */
    private KeepTraceActivityInfo traceInfo;

    View debugText;

    public static Intent createIntent(Context context) {
        return new Intent(context, EquivalentStepSwitchActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.intelligent_step);
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The center layout must be set before initViews, because every findViewById lookup
        // depends on it.
        setCenterView(R.layout.activity_equivalent_step_switch);
        // 检测有没有计步设备
        checkPedometerDevice();
        // Must follow checkPedometerDevice, because the phone row's visibility reads
        // hasPedometerDevice.
        initViews();
        refreshSwitchState();
        // Runs after initViews so that mobileToggle exists when the saved or fetched state is
        // applied.
        initMobileSwitch();
    }

    public void onDebugclick(View view) {
        startActivity(new Intent(mContext, DebugActivity.class));
    }

    public void initViews() {
        debugText = findViewById(R.id.debug_text);
        whiteSettingLayout = (LinearLayout) findViewById(R.id.llWhiteSetting);
        whiteSettingText = (TextView) findViewById(R.id.tvWhiteSetting);
        whiteTip = (TextView) findViewById(R.id.tvWhiteTip);

        whiteSettingText.setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);

        stepTip = (TextView) findViewById(R.id.tvStepTip);
        // The tip is built in two parts: plain text, a space, then a tappable phrase that opens
        // the equivalent-step guide.
        stepTip.setText(getStringById(R.string.step_equality_open_tip));
        stepTip.append(" ");
        String str = getStringById(R.string.know_equivalent_step);
        SpannableString spannableString = new SpannableString(str);
        // The span covers the whole phrase, from 0 to str.length(). It is drawn in a fixed opaque
        // color with no underline, so it reads as a link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showEquivalentGuide();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xff1eabe1);
            }
        }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stepTip.append(spannableString);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpan, and
        // the phrase could not be tapped.
        stepTip.setMovementMethod(LinkMovementMethod.getInstance());

        stepToggle = (CheckBox) findViewById(R.id.cbToggle);
        stepToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the state after the click, so true means the user is
                // turning the feature on.
                boolean isOn = stepToggle.isChecked();
                // When checkNetworkAndToast returns true, the box is put back to its state before
                // the click and no request is sent. For example, a click that made it true sets it
                // back to false.
                if (NetworkUtils.checkNetworkAndToast(mContext)) {
                    if (isOn) {
                        stepToggle.setChecked(false);
                    } else {
                        stepToggle.setChecked(true);
                    }
                    return;
                }
                // Turning on sends the request at once; turning off goes through a confirmation
                // dialog first.
                if (isOn) {
                    enableEquivalentStep();
                } else {
                    onSwitchOff();
                }
            }
        });

        mobileToggle = (CheckBox) findViewById(R.id.cbMobileToggle);
        mobileToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOn = mobileToggle.isChecked();
                if (NetworkUtils.checkNetworkAndToast(mContext)) {
                    if (isOn) {
                        mobileToggle.setChecked(false);
                    } else {
                        mobileToggle.setChecked(true);
                    }
                    return;
                }

                // A phone without step counting cannot take part in combining, so after a toast
                // the box is forced off whatever the click did.
                if (!TodayStepCounter.isSupported()) {
                    ToastUtils.showAppToast(getResources().getString(R.string.mobile_no_support_step));
                    mobileToggle.setChecked(false);
                    return;
                }

                // The checked state maps to the server value: checked sends 1, unchecked sends 0.
                if (isOn) {
                    setMobileCombine(1);
                } else {
                    setMobileCombine(0);
                }
            }
        });
        //如果手机不计步，则默认关闭
        if (!TodayStepCounter.isSupported()) {
            mobileToggle.setChecked(false);
        }
        mobileLayout = (RelativeLayout) findViewById(R.id.rlMobile);
        mobileTip = (TextView) findViewById(R.id.tvMobileTip);

        // The phone row is hidden only when no pedometer is bound and the phone counts steps
        // itself. For example, no pedometer and a supported phone hides it, while a bound
        // pedometer, or a phone without step counting, shows it.
        if (!hasPedometerDevice && TodayStepCounter.isSupported()) {
            mobileLayout.setVisibility(View.GONE);
            mobileTip.setVisibility(View.GONE);//没有绑定计步设备且手机计步则隐藏累加提示
        } else {
            mobileLayout.setVisibility(View.VISIBLE);
            mobileTip.setVisibility(View.VISIBLE);
        }

        traceInfo = KeepTraceActivityUtils.findAvailableKeepTraceInfo(CalroviaApplication.getInstance());
        // When no whitelist step is needed the whole row is hidden, so whiteTip keeps its layout
        // text.
        if (KeepTraceActivityUtils.isWhitelistRequired(traceInfo)) {
            whiteTip.setText(KeepTraceActivityUtils.getWhitelistGuideText(traceInfo));
        } else {
            whiteSettingLayout.setVisibility(View.GONE);
        }
    }

    private void checkPedometerDevice() {
        // Only the first active pedometer is used: the loop returns as soon as it finds one. If
        // the list is non-empty but has no active pedometer, hasPedometerDevice keeps its initial
        // false.
        List<Device> deviceList = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        if(deviceList!=null && deviceList.size()>0){
            for (Device device : deviceList) {
                if (device.getDeviceType() == DeviceType.PEDOMETER && device.isActive()) {
                    hasPedometerDevice = true;
                    if (BleDeviceManager.supportsMobileCombine(device)) {
                        mobileCombineActive = true;
                        return;
                    }else{
                        mobileCombineActive = false;
                        return;
                    }
                }
            }
        }else{
            hasPedometerDevice = false;
        }
    }

    private void refreshSwitchState() {
    }

    private void initMobileSwitch() {
        // The default of -1 marks a value never saved. 1 and 0 are applied directly, and any other
        // value asks the server. This method is also called after a failed set, to put the box
        // back to the last saved value.
        int combineStatus = PreferenceUtil.getIntOrDefault(mContext, LSConstant.getSetMobileCombineSwitchKey(), -1);
        if (combineStatus == 1) {
            mobileToggle.setChecked(true);
        } else if (combineStatus == 0) {
            mobileToggle.setChecked(false);
        } else {
            syncMobileCombineFromServer();
        }
    }

    private void enableEquivalentStep() {
        // The third argument is true here and false in the turn-off path; its meaning lies in
        // DialogHelper.
        DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.step_source_setting), true);
        LogicServices.getInstance().getStepManager().setEquivalentStepSwitch(1, new MobileStepSwitchListener() {
            @Override
            public void onMobileStepSwitchSet() {
                // The first successful turn-on shows a global tip and stores a flag so it appears
                // only once. Later turn-ons show the plain success toast.
                if (!PreferenceUtil.getBooleanOrDefault(mContext, "has_show_equivalent_open_toast", false)) {
                    ToastUtils.showGlobalTipsToast(getStringById(R.string.close_equivalent_step_tips));
                    PreferenceUtil.putBoolean(mContext, "has_show_equivalent_open_toast", true);
                } else {
                    ToastUtils.showAppToast(getResources().getString(R.string.step_source_set_success));
                }
                DialogHelper.getInstance().dismissCurrentDialog();
                // The preference write and the checked state are applied 1500 ms after the dialog
                // is dismissed, not at once.
                CalroviaApplication.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtil.putInt(mContext, LSConstant.getEquivalentStepSwitchKey(), 1);
                        stepToggle.setChecked(true);
                    }
                }, 1500);

            }

            @Override
            public void onMobileStepSwitchFailed(String s, int i) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showAppToast(s);
                refreshSwitchState();
            }
        });
    }

    private void showEquivalentGuide() {
        // The guide can itself turn the feature on. On success the same preference is written, and
        // the box is checked as in enableEquivalentStep, but without the delay.
        StepEquivalentHelper.showHelp(this, new MobileStepSwitchListener() {
            @Override
            public void onMobileStepSwitchSet() {
                PreferenceUtil.putInt(mContext, LSConstant.getEquivalentStepSwitchKey(), 1);
                stepToggle.setChecked(true);
            }

            @Override
            public void onMobileStepSwitchFailed(String s, int i) {
                refreshSwitchState();
            }
        });
    }

    private void onSwitchOff() {
        showCloseDialog();
    }

    private void showCloseDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // Cancelling the dialog, for example with back, re-checks the box, because the user's
        // click had already unchecked it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                stepToggle.setChecked(true);
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
        }
        // The custom layout is put on the window after show(). If the window is null the method
        // returns before the buttons are wired.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.show_close_step_equal_dialog);
        TextView cancelTV = (TextView) window.findViewById(R.id.tvCancel);
        TextView commitTV = (TextView) window.findViewById(R.id.tvCommit);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a second tap on a dismissed dialog do nothing, so the
                // box is reset at most once.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    stepToggle.setChecked(true);
                }
            }
        });
        commitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog before sending 0. The box stays unchecked from
                // the user's click, and only a success writes 0 to the preference.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.step_source_setting), false);
                    LogicServices.getInstance().getStepManager().setEquivalentStepSwitch(0, new MobileStepSwitchListener() {
                        @Override
                        public void onMobileStepSwitchSet() {
                            DialogHelper.getInstance().dismissCurrentDialog();
                            PreferenceUtil.putInt(mContext, LSConstant.getEquivalentStepSwitchKey(), 0);
                            ToastUtils.showAppToast(getResources().getString(R.string.step_source_set_success));
                        }

                        @Override
                        public void onMobileStepSwitchFailed(String s, int i) {
                            DialogHelper.getInstance().dismissCurrentDialog();
                            ToastUtils.showAppToast(s);
                            refreshSwitchState();
                        }
                    });
                }
            }
        });
    }

    private void setMobileCombine(final int combineStatus) {
        // With no application instance the method returns before any request, and the box keeps
        // its clicked state.
        if (CalroviaApplication.getInstance() == null) {
            return;
        }
        // The app's package name is sent together with the switch value.
        String packageName = SystemUtil.getPackageName();
        DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.step_source_setting), true);
        LogicServices.getInstance().getStepGradeManager().setMobileCombineSwitch(combineStatus, packageName, new MobileCombineSwitchSetListener() {
            @Override
            public void onMobileCombineSwitchSet() {
                // The confirmed value is saved under the combine key. initMobileSwitch then reads
                // it on the next visit without asking the server.
                PreferenceUtil.putInt(CalroviaApplication.getInstance(), LSConstant.getSetMobileCombineSwitchKey(), combineStatus);
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showAppToast(getResources().getString(R.string.step_source_set_success));
            }

            @Override
            public void onMobileCombineSwitchSetFailed(String s, int i) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showAppToast(s);
                // The preference is not written on failure, so re-running initMobileSwitch
                // restores the box to the last saved value, or asks the server again when none was
                // saved.
                initMobileSwitch();
            }
        });
    }

    private void syncMobileCombineFromServer() {
        // Without a bound pedometer no request is made, and the box keeps the state set in
        // initViews.
        if (hasPedometerDevice) {
            DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.step_source_setting), true);
            LogicServices.getInstance().getStepGradeManager().getMobileCombineSwitch(new MobileCombineSwitchListener() {
                @Override
                public void onMobileCombineSwitchReceived(int combineSwitch) {

                    // 判断手机是否支持计步
                    if (!TodayStepCounter.isSupported()) {
                        // 0 is saved whatever the server returned, and the box is left alone;
                        // initViews has already unchecked it for such phones.
                        PreferenceUtil.putInt(CalroviaApplication.getInstance(), LSConstant.getSetMobileCombineSwitchKey(), 0);
                    } else {
                        // The preference and mobileToggle are both updated here.
                        PreferenceUtil.putInt(CalroviaApplication.getInstance(), LSConstant.getSetMobileCombineSwitchKey(), combineSwitch);
                        mobileToggle.setChecked(combineSwitch == 1);
                    }
                    DialogHelper.getInstance().dismissCurrentDialog();
                }

                @Override
                public void onMobileCombineSwitchFailed(String s, int i) {
                    // Nothing is saved on failure, so the preference stays at -1 and the next
                    // initMobileSwitch asks the server again.
                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Both rows share this listener and are told apart by view id. A click on any other view
        // does nothing.
        if (v.getId() == R.id.tvWhiteSetting) {
            KeepTraceActivityUtils.startKeepTraceActivity(EquivalentStepSwitchActivity.this, traceInfo);
        } else if (v.getId() == R.id.tv_setting) {
            KeepAliveSettingActivity.start(mContext);
        }
    }
}
