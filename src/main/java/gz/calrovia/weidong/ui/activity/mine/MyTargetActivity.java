/*
 * Shows the user's activity target, which is the stored step target or, on some devices, a
 * distance or calorie target instead. onCreate binds the views and calls loadData, which fills in
 * the step target and picks the active pedometer. onResume then fills the views again from
 * preferences. If the stored step target is 0, onResume asks the user manager to fetch it, and the
 * answer arrives in onTargetStepLoaded. Each of these paths ends with updateTargetDisplay, so a
 * distance or calorie target replaces the step text last. Tapping the step row opens
 * MineActTargetActivity.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.TargetStepCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

/**
 * 
 * <p>
 * Description: 我的目标
 * </p>
 */
public class MyTargetActivity extends BaseActivity implements View.OnClickListener, TargetStepCallback {
	
	private LinearLayout stepLayout;
	
	private TextView stepView, stepUnitView;

    /**
     * Set only by loadData, to the last device in the list that is both a pedometer and active. It
     * stays null when there is none, and then updateTargetDisplay does nothing.
     */
    private Device pedometer = null;

	@Override
	protected void setPageId() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_my_target);
		bindViews();
		loadData();
	}

	@Override
	protected void initHeader() {
		setStatusBarDarkIcon(true);
		setHeader_Title(getString(R.string.setting_my_target));
	}

	private void bindViews() {
		stepView = (TextView) findViewById(R.id.tv_step);
		stepUnitView = (TextView) findViewById(R.id.tv_stepUnit);
		stepLayout = (LinearLayout) findViewById(R.id.ll_step);
		stepLayout.setOnClickListener(this);

	}

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the views not being bound yet; they are bound in onCreate.
        if (stepView != null) {
            // The stored target is cast to int. A value of 0 means no target is stored locally.
            int stepTarget = (int) PreferenceUtils.getStepTarget(CalroviaApplication.getAppContext());
            stepView.setText(String.valueOf(stepTarget));
            stepUnitView.setText(getStringById(R.string.step));
            if (stepTarget == 0) {
                // The result arrives in onTargetStepLoaded on this activity. onGetTargetStepError
                // is empty, so on failure the view keeps showing 0.
                LogicServices.getInstance().getUserManager().getTargetStep(CalroviaApplication.getLoginUserId(), this);
            }
        }
        updateTargetDisplay();
    }

    /**
     * 按目标类型显示距离或卡路里目标（设备支持 ENCOURAGE_CALORIE 或 isMidMode 时）
     */
    private void updateTargetDisplay() {
        // Returns when there is no pedometer, even if mid mode is on. Otherwise it goes on when
        // either the device's ENCOURAGE_CALORIE setting or mid mode is enabled.
        if (pedometer == null || (!BleDeviceManager.getInstance().isDeviceSettingEnabled(pedometer.getId(), DeviceSettingType.ENCOURAGE_CALORIE)
                && !PreferenceUtils.isMidMode())) {
            return;
        }
        int targetType = PreferenceUtils.getTargetType(CalroviaApplication.getAppContext());
        // Type 3 shows a distance and type 2 shows calories. Any other type leaves the step text
        // written by the caller.
        if (targetType == 3) {
            double targetDistanceKm = PreferenceUtils.getTargetDistance(CalroviaApplication.getAppContext());
            // The stored distance is in km and is converted for display before formatting.
            // StringUtil.formatDouble(1, value) is given one as its first argument.
            double value = UnitUtil.toDisplayDistance(targetDistanceKm);
            stepView.setText(StringUtil.formatDouble(1, value));
            stepUnitView.setText(UnitUtil.getInstance().getUnit(1));
        } else if (targetType == 2) {
            double calorieTarget = PreferenceUtils.getTargetCalories(CalroviaApplication.getAppContext());
            stepView.setText(NumberUtils.doubleToString(calorieTarget));
            stepUnitView.setText(getStringById(R.string.calories_unit));
        }
    }

	public void loadData() {
		int stepTarget = (int) PreferenceUtils.getStepTarget(CalroviaApplication.getAppContext());
		stepView.setText(String.valueOf(stepTarget));
		stepUnitView.setText(getStringById(R.string.step));

        // Devices are listed per login user. A null or empty list leaves pedometer null.
        long useID = UserManager.getInstance().getLoginUserId();
        List<Device> deviceList = BleDeviceManager.getInstance().getDevices(useID);
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList) {
                if (device.isPedometer()) {// 设备是否是计步设备
                    if (device.isActive()) {// 设备的激活状态
                        pedometer = device;
                    }
                }
            }
        }
        updateTargetDisplay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        // Each tap on the step row sends an analytics event before it opens the target editor.
        case R.id.ll_step: {
            // 修改运动总目标事件埋点
            addEventReport("goalsetting_activitygoal_entrance_click");
            Intent intent = new Intent();
            intent.putExtra("ENTRY", "FragmentMine");
            // Only ENCOURAGE_CALORIE sets "is_mid". Mid mode alone does not, even though
            // updateTargetDisplay accepts it.
            if (pedometer != null && BleDeviceManager.getInstance().isDeviceSettingEnabled(pedometer.getId(), DeviceSettingType.ENCOURAGE_CALORIE))
            {
                intent.putExtra("is_mid", true);
            }
            intent.setClass(this, MineActTargetActivity.class);
            startActivity(intent);
        }
		default:
			break;
		}
	}

	@Override
	public void onTargetStepSet(int targetStep) {
	}

	@Override
	public void onSetTargetStepError(int status, String msg) {
	}

	@Override
	public void onTargetStepLoaded(int status, int targetStep, double calorie, double distance) {
		// Status, calorie and distance are ignored. A distance or calorie target replaces the
		// step value again where it applies.
		if (stepView != null) {
			// Called after the fetch started in onResume. The step text is written first so that
			// updateTargetDisplay can still replace it.
			stepView.setText(String.valueOf(targetStep));
			stepUnitView.setText(getStringById(R.string.step));
			updateTargetDisplay();
		}
	}

	@Override
	public void onGetTargetStepError(int status, String msg) {
	}
	
}
