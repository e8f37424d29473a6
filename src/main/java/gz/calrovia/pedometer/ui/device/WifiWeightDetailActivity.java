/*
 * Shows one Wi-Fi weight scale, named by the "DEVICE_ID" extra, and handles its binding, unit
 * setting and unbinding. onCreate reads the extras, registers a receiver for
 * "delete_device_broadcast" and calls loadDevice. loadDevice reads the device from the local
 * store. It then sends a bind request if there is no local binding yet, or otherwise asks
 * UserDeviceManager to load the device's users. Replies come back through onResponse, which
 * records a successful bind, opens or offers Wi-Fi setup, and checks that the current account is
 * still one of the device's users. refreshView redraws the unit row, unit toggle and user count
 * from the device field and the user cache after these steps and on every resume.
 */
package gz.calrovia.pedometer.ui.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.manager.UserDeviceManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.model.UserInfo;
import gz.calrovia.pedometer.net.ApiPaths;
import gz.calrovia.pedometer.net.DeviceApi;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.ui.wifiweight.UserManagerActivity;
import gz.calrovia.pedometer.ui.wifiweight.WifiConfigActivity;
import gz.calrovia.pedometer.ui.wifiweight.WifiDeviceBarcoded;
import gz.calrovia.pedometer.ui.wifiweight.WifiGuideActivity;
import gz.calrovia.pedometer.util.AccountUtil;
import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.pedometer.util.StringUtil;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiWeightDetailActivity extends BaseActivity implements
        View.OnClickListener, gz.calrovia.pedometer.net.RequestManager.ResponseListener {
    private android.widget.TextView bindCountText;// 绑定用户人数
    /**
     * Filled from the local store in loadDevice, then replaced in onResponse by the device parsed
     * from a user-list reply when one is present.
     */
    Device device;
    private android.widget.ImageView deviceImage;
    private android.widget.TextView deviceNameText;// 设备名称
    String deviceId;
    private View unitLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver deleteReceiver = new DeleteDeviceReceiver(this);
    private boolean autoBindEnabled = true;
    /**
     * From the "isConfig" extra, true by default. When true, Wi-Fi setup is offered in a confirm
     * dialog after binding; when false, it opens directly.
     */
    boolean isConfig;
    private String accountId;
    private String token;
    ToggleButton weightUnitToggle;

    private void initViews() {
        deviceNameText = ((android.widget.TextView) findViewById(R.id.device_name));
        deviceImage = ((ImageView) findViewById(R.id.device_image));
        bindCountText = ((TextView) findViewById(R.id.device_bind_count));
        findViewById(R.id.config_wifi).setOnClickListener(this);
        findViewById(R.id.detail_guide).setOnClickListener(this);
        findViewById(R.id.detail_barcode).setOnClickListener(
                this);
        findViewById(R.id.detail_user).setOnClickListener(this);
        findViewById(R.id.remove_bind_btn)
                .setOnClickListener(this);

        weightUnitToggle = (ToggleButton) findViewById(R.id.weight_unit_toggle);
        unitLayout = findViewById(R.id.weight_unit_layout);
        weightUnitToggle.setOnClickListener(new WeightUnitToggleListener(this));
    }

    /**
     * The unit is sent as its decimal text, for example 1 becomes "1"; the success and error
     * results go to the two listener objects rather than onResponse.
     */
    void setWeightUnit(int unit) {
        DialogManager.getInstance().showProgress(this, "正在提交...");
        RequestManager2.getInstance(getApplicationContext()).updateWeightUnit(token, deviceId,
                new StringBuilder(String.valueOf(unit)).toString(),
                new WeightUnitSuccessListener(this, unit),
                new WeightUnitErrorListener(this));
    }

    private void logError(String message) {
        Log.e("WifiWeightDetailActivity", message);
    }

    final void unbindDevice() {
        // The unbind confirmation dialog is closed first, so only the progress dialog stays on
        // screen while the request runs.
        DialogManager.getInstance().dismissDialog();
        DialogManager.getInstance().showProgress(this, "正在解绑中...");
        DeviceApi.getInstance((Context) null).unbindDevice(accountId, deviceId,
                new UnbindSuccessListener(this), new UnbindErrorListener(this));
    }

    private void openWifiConfig() {
        Intent intent = new Intent(WifiWeightDetailActivity.this,
                WifiConfigActivity.class);
        // The device id travels under the "DeviceManager" key, the same key used below for the
        // user and barcode screens.
        intent.putExtra("DeviceManager", deviceId);
        startActivity(intent);

    }

    private void loadDevice() {
        // The listener is set before any request is sent, so the bind reply can reach onResponse.
        RequestManager.getInstance().setResponseListener(this);
        accountId = CalroviaApplication.dataStore.getAccountId();
        token = CalroviaApplication.dataStore.getToken();
        device = DataManager.getInstance(CalroviaApplication.getInstance()).getDeviceDao()
                .getDevice(deviceId);
        if (device != null) {
            showDeviceInfo();
            DeviceBinding binding = DataManager
                    .getInstance(CalroviaApplication.getInstance()).getBindingDao()
                    .getBinding(deviceId, accountId);
            if (binding == null) {// 判断本地绑定信息
                // With an empty account id no bind request is sent and no progress dialog is
                // shown.
                if (!accountId.equals("")) {
                    // 发送绑定命令
                    DialogManager.getInstance().showProgress(this, "正在绑定中...");
                    DeviceApi.getInstance(CalroviaApplication.getInstance())
                            .bindDevice(accountId, deviceId);
                    logError("send bind packet");
                }
            } else {// 获取用户信息

                DialogManager.getInstance().showProgress(this, "加载数据中...");
                UserDeviceManager.getInstance().loadDeviceUsers(device, token);
            }
            // Draws from cached data right away; onResponse redraws once the reply arrives.
            refreshView();
        } else {
            // An id missing from the local store ends the screen with a toast and nothing else.
            DensityUtil.showToast("未找到该设备");
            finish();
        }
    }

    private void showDeviceInfo() {
        // The picture is cropped to 100 by 100, cached on disk, and shows a placeholder while it
        // loads.
        Glide.with(this).asBitmap().load(device.getPictureUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(100, 100)
                .placeholder(R.drawable.icon_default_portrait).centerCrop())
                .into(deviceImage);
        deviceNameText.setText(CalroviaApplication.getInstance()
                .getDeviceModelName(device));
    }

    final void refreshView() {
        if (weightUnitToggle != null && device != null) {
            unitLayout.setVisibility(View.VISIBLE);
            // The unit row is first made visible and then hidden again unless the model is exactly
            // "LS210-F", so only that model shows it.
            if (!device.getModelNum().equals("LS210-F"))
                unitLayout.setVisibility(View.GONE);
            // Checked means kilograms; any other unit string leaves the toggle unchecked.
            boolean checked = device.getUnit().equals("kg");
            weightUnitToggle.setChecked(checked);
            ArrayList<UserInfo> users = UserDeviceManager.getInstance().getUsers(deviceId);
            // For example, three cached users shows "3人".
            bindCountText.setText(users.size() + "人");
        }
    }

    @Override
    public void onResponse(String action, JSONObject jsonObject) {
        // These stay empty for a null reply, so every result-code comparison below fails and the
        // failure paths run.
        String errorInfo = "";
        String errorDesc = "";
        if (jsonObject != null) {
            errorInfo = RequestManager.getInstance().getResultCode(jsonObject);
            try {
                // A reply without "resMsg" leaves errorDesc empty.
                errorDesc = jsonObject.getString("resMsg");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (action.equals("device/bind")) {
            DialogManager.getInstance().dismissProgress();
            // Codes 200 and 207 are both treated as a successful bind.
            if (errorInfo.equals("200") || errorInfo.equals("207")) {
                Toast.makeText(WifiWeightDetailActivity.this, getString(R.string.device_bind_success), Toast.LENGTH_LONG).show();
                // Saving the binding locally makes the next loadDevice load users instead of
                // binding again.
                DeviceBinding bind = new DeviceBinding(AccountUtil.generateId(),
                        deviceId, accountId, "", 0, 0, "", "");
                DataManager.getInstance(CalroviaApplication.getInstance()).getBindingDao()
                        .saveBinding(bind);
                if (isConfig) {
                    // This activity is the dialog listener; the dialog's OK button, id btn_ok, is
                    // handled in onClick, which then opens Wi-Fi setup.
                    DialogManager.getInstance().showConfirm(this, 0,
                            "绑定体重秤成功,配置Wi-Fi连接?", 0, 0, this);
                } else {
                    openWifiConfig();
                }
                CalroviaApplication.dataStore.setBindTime(System
                        .currentTimeMillis());
                UserDeviceManager.getInstance().loadDeviceUsers(device, token);
            } else {
                String errorText = "绑定当前设备失败,请重新扫描";
                // When the server sends "resMsg", it replaces the default text inside the tip
                // dialog message.
                if (jsonObject != null && !jsonObject.isNull("resMsg")) {
                    try {
                        errorText = jsonObject.getString("resMsg");
                    } catch (JSONException e) {
                    }
                }
                Toast.makeText(WifiWeightDetailActivity.this, getString(R.string.device_bind_failure), Toast.LENGTH_LONG).show();
                DialogManager.getInstance().showTipDialog(this,
                        "绑定当前设备失败," + errorText + "请重新扫描",
                        new BindFailureDialogListener(this));
            }
        } else if (!action.equals("device/unbind") && action.equals(ApiPaths.DEVICE_USER_LIST)) {
            DialogManager.getInstance().dismissProgress();
            // The parsed device is preferred; the local copy is used only when parsing gives null.
            device = UserDeviceManager.getInstance().parseDevice(jsonObject);
            if (device == null) {
                device = DataManager.getInstance(CalroviaApplication.getInstance())
                        .getDeviceDao().getDevice(deviceId);
            }
            // For the user list, codes 200 and 0 both count as success.
            if ((errorInfo.equals("200")) || (errorInfo.equals("0"))) {
                boolean isBinded = false;
                List<UserInfo> list = UserDeviceManager.getInstance().getUsers(deviceId);
                // Scans the cached users for the current account; if it is not there, the tip
                // tells the user the device was unbound by someone else.
                for (UserInfo info : list) {
                    if (info.getAccountId().equals(accountId)) {
                        isBinded = true;
                        break;
                    }
                }
                if (!isBinded) {
                    DialogManager
                            .getInstance()
                            .showTipDialog(this,
                                    "您已被他人解绑设备，请重新绑定",
                                    new UnboundDialogListener(this));
                }
            } else {
                // Any other code shows the server's message, which may be empty.
                DensityUtil.showToast(errorDesc);
            }
            refreshView();
        }

    }

    @Override
    protected void setupTitleBar() {
        setTitleText("设备详情");
        setLeftButtonListener(new DetailBackListener(this));// 返回键
        setLeftButtonImage(R.drawable.back);// 返回键背景
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch, but it is only given a target in the branches that start
        // a screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_ok:
                DialogManager.getInstance().dismissDialog();
                openWifiConfig();
                break;
            case R.id.detail_user:
                intent.setClass(this, UserManagerActivity.class);
                intent.putExtra("DeviceManager", deviceId);
                startActivity(intent);
                break;
            case R.id.detail_barcode:
                intent.setClass(this, WifiDeviceBarcoded.class);
                intent.putExtra("DeviceManager", deviceId);
                startActivity(intent);
                break;

            case R.id.config_wifi:
                openWifiConfig();
                break;
            case R.id.detail_guide:
                intent.setClass(this, WifiGuideActivity.class);
                // The guide screen gets the model number under "device_type".
                intent.putExtra("device_type",
                        device.getModelNum());
                startActivity(intent);
                break;
            case R.id.remove_bind_btn:
                // Without a network or a loaded device, tapping unbind does nothing.
                if (CalroviaApplication.checkNetwork(this)) {
                    if (device != null) {
                        // Each "@" in the prompt text is replaced by the device's model name.
                        String remove = StringUtil
                                .replacePlaceholder(this, R.string.device_unbind_show_tigs,
                                        "@",
                                        CalroviaApplication.getInstance()
                                                .getDeviceModelName(device));
                        DialogManager.getInstance().showConfirm(this,
                                R.string.dialog_unbind_confirm, remove,
                                R.string.dialog_confirm,
                                R.string.dailog_exit_cancel,
                                new UnbindConfirmListener(this));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.wifi_weight_detail_activity);
        IntentFilter filter = new IntentFilter("delete_device_broadcast");
        registerReceiver(deleteReceiver, filter);

        Intent localIntent = getIntent();
        deviceId = localIntent.getStringExtra("DEVICE_ID");
        // The id is also stored in the app-wide data store as the current device.
        CalroviaApplication.dataStore.setDeviceId(deviceId);
        isConfig = localIntent.getBooleanExtra("isConfig", true);
        initViews();
        // initViews must run before loadDevice, because loadDevice calls refreshView, which reads
        // the views.
        loadDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(deleteReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WifiWeightDetailActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WifiWeightDetailActivity");
        // Redrawing on resume shows any changes made to the user cache while this screen was
        // paused.
        refreshView();
    }
}
