/*
 * Collects a Wi-Fi name and password and hands them to BleDeviceManager to configure a device's
 * Wi-Fi. During configuration it swaps the form for a configuring layout with a timed percentage
 * counter. wifiStateReceiver keeps the SSID label current while the screen is alive; it is
 * registered in initData and unregistered in onDestroy. A success or timeout result is reported
 * through DeviceConfigManager and leads to the success or failure page. startConfig reads only
 * wifiPasswordEditText and wifiNameEditText, not the wifiPwdInput/wifiName pair.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.devicemanager.callback.WifiConfigCallback;
import com.calrovia.component.devicemanager.constant.LSEWifiConfigType;
import com.calrovia.component.devicemanager.constant.WifiConfigCode;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.manager.DeviceConfigManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.WifiSettingDialog;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.HashMap;

/**
 * 输入Wi-Fi密码页
 */
public class DeviceWifiPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText wifiPwdInput;
    private TextView wifiName;
    private View wifiPwdNext;
    private TextView configText;
    private TextView percentText;
    private EditText wifiPasswordEditText;
    private View configLayout;
    private View configingLayout;
    /**
     * Bound to the main looper. It carries the progress ticks and the delayed return to the form,
     * and onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rewrites wifiNameEditText on Wi-Fi changes, using connectivityManager, which initData
     * assigns before registering. The placeholder strings it writes are the ones startConfig
     * rejects as a Wi-Fi name.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra yields 0. That is not WIFI_STATE_DISABLED, so the label stays
                // unchanged, as it does for every other state.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiNameEditText.setText(R.string.wifi_unconnected);
                        break;
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // A null NetworkInfo means there is no Wi-Fi network type, and the label is then
                // left as it was.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                        String wifiSsid = NetworkUtils.getWifiSsid(context);
                        if (!TextUtils.isEmpty(wifiSsid)) {
                            wifiNameEditText.setText(wifiSsid);
                        } else {
                            wifiNameEditText.setText(R.string.wifi_unconnected);
                        }
                    } else {
                        wifiNameEditText.setText(getString(R.string.device_wifi_disconnected));
                    }
                }
            }
        }
    };
    private ConnectivityManager connectivityManager;
    private WifiSettingDialog settingDialog;
    private String deviceId;
    private boolean fromBind;
    /**
     * Percentage shown while configuring. showConfiguring and showConfigForm reset it to 0, and
     * progressRunnable caps it at 99.
     */
    private int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_pwd);

        // initViews must run first because the receiver registered in initData writes to
        // wifiNameEditText.
        initViews();
        initData();
    }

    private void initViews() {
        wifiPwdNext = findViewById(R.id.wifiPwdNext);
        wifiPwdNext.setOnClickListener(this);
        wifiPwdInput = (EditText) findViewById(R.id.wifiPwdInput);
        wifiName = (TextView) findViewById(R.id.wifiName);
        // On focus gain the hint is stored in the tag and cleared; on focus loss it is restored
        // from the tag. This relies on a gain having happened first, so the tag is set.
        wifiPwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String tag = wifiPwdInput.getTag().toString();
                    wifiPwdInput.setHint(tag);
                } else {
                    String hint = wifiPwdInput.getHint().toString();
                    wifiPwdInput.setTag(hint);
                    wifiPwdInput.setHint("");
                }
            }
        });
        wifiPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background changes here. The button stays clickable, and startConfig
                // checks the password field on its own.
                String wifiPwd = s.toString();
                if (TextUtils.isEmpty(wifiPwd)) {
                    wifiPwdNext.setBackgroundResource(R.drawable.selector_text_blue_50_gray_radius);
                } else {
                    wifiPwdNext.setBackgroundResource(R.drawable.selector_text_blue_gray_radius);
                }
            }
        });
        // Set once. The receiver updates only wifiNameEditText, never this view.
        wifiName.setText(NetworkUtils.getWifiSsid(this));

        configText = (TextView) findViewById(R.id.config_text);
        // config_text stays disabled and unclickable until wifiPasswordEditText is non-empty.
        configText.setEnabled(false);
        configText.setClickable(false);
        wifiPasswordEditText = (EditText) findViewById(R.id.wifi_password_edit_text);
        wifiPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                if (TextUtils.isEmpty(pwd)) {
                    configText.setEnabled(false);
                    configText.setClickable(false);
                } else {
                    configText.setEnabled(true);
                    configText.setClickable(true);
                }
            }
        });
        percentText = (TextView) findViewById(R.id.percent_text);

        configLayout = findViewById(R.id.config_layout);
        configingLayout = findViewById(R.id.configing_layout);

        wifiNameEditText = (TextView) findViewById(R.id.wifi_name_edit_text);
        // Same rule as the receiver: the SSID when it is known, otherwise the "unconnected"
        // string.
        String wifi = NetworkUtils.getWifiSsid(DeviceWifiPwdActivity.this);
        if (!TextUtils.isEmpty(wifi)) {
            wifiNameEditText.setText(wifi);
        } else {
            wifiNameEditText.setText(R.string.wifi_unconnected);
        }
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration and unregistration errors are printed and swallowed. Unregistering a
        // receiver that is not registered throws IllegalArgumentException, which lands in the
        // catch.
        try {
            registerReceiver(wifiStateReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterWifiReceiver() {
        try {
            unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Built once and reused by isWifiDisconnected each time a tap finds Wi-Fi disconnected.
        settingDialog = WifiSettingDialog.newInstance(
                getString(R.string.device_no_wifi),
                getString(R.string.device_sure),
                getString(R.string.device_cancel));
        settingDialog.setCancelListener(new WifiSettingDialog.CancelListener() {
            @Override
            public void onCancel(DialogFragment fragment) {
                fragment.dismiss();
            }
        });
        settingDialog.setConfirmListener(new WifiSettingDialog.ConfirmListener() {
            @Override
            public void onConfirm(DialogFragment fragment) {
                fragment.dismiss();
                //打开WIFI设置页
                final Intent intent = new Intent();
                // Opens the system Wi-Fi picker. The extras ask it to show its button bar and to
                // move on once connected.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                intent.putExtra("extra_prefs_show_button_bar", true);
                intent.putExtra("wifi_enable_next_on_connect", true);
                startActivity(intent);
            }
        });
        // Either extra may be absent, giving a null deviceId or false. Both are passed on
        // unchanged to the config call, the result report and the success page.
        deviceId = getIntent().getStringExtra("deviceId");
        fromBind = getIntent().getBooleanExtra("isFromBind", false);
        registerWifiReceiver();
    }

    @Override
    public void onBackPressed() {
        // While the configuring layout is visible, back restores the form and stops the counter
        // instead of leaving.
        if (configingLayout.getVisibility() == View.VISIBLE) {
            //当前正在配置中,返回表单页
            showConfigForm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending progress ticks and the delayed showConfigForm so nothing touches views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterWifiReceiver();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_wifi_pwd);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (configingLayout.getVisibility() == View.VISIBLE) {
                    //当前正在配置中,返回表单页
                    showConfigForm();
                } else {
                    finish();
                    Log.e(TAG, "onClick: finish2");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifiPwdNext:
            case R.id.config_text:
                // Both buttons share one path. A disconnected Wi-Fi shows the settings dialog and
                // does not start configuration.
                if (isWifiDisconnected()) {
                    return;
                }
                startConfig();
                break;
        }
    }

    //wifi是否未连接
    private boolean isWifiDisconnected() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only an explicit DISCONNECTED state blocks. A null info or an intermediate state such as
        // CONNECTING lets configuration proceed.
        if (info != null && NetworkInfo.State.DISCONNECTED == info.getState()) {
            settingDialog.show(getSupportFragmentManager(), "wifi");
            return true;
        }
        return false;
    }

    /**
     * Handles the final callback from startWifiConfig. All UI work goes through runOnUiThread
     * because the calling thread is not assumed to be the main one. Success reports true, opens
     * DeviceWifiSuccessActivity with deviceId and fromBind, and finishes. Timeout reports false
     * and opens DeviceWifiFailActivity. Any other code only shows msg in a toast, while the
     * configuring layout and counter keep running.
     */
    private void onConfigResult(WifiConfigCode wifiConfigCode, LSEWifiConfigType lseWifiConfigType, int mType, String msg, String deviceId, String wifiAccount) {

        Log.e("WIFI_RESULT", "wifiConfigCode:" + wifiConfigCode + "--lseWifiConfigType:" + lseWifiConfigType + "--msg" + msg);

        if (wifiConfigCode == WifiConfigCode.WIFI_CONFIG_SUCCESS) {   //配置成功
            //report success
            reportConfigResult(deviceId, wifiAccount, true);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showGroupTipsSafely(DeviceWifiPwdActivity.this, getString(R.string.device_setting_success));
                    final Intent intent = new Intent(new Intent(DeviceWifiPwdActivity.this, DeviceWifiSuccessActivity.class));
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isFromBind", fromBind);
                    startActivity(intent);
                    finish();
                }
            });
        } else if (wifiConfigCode == WifiConfigCode.WIFI_CONFIG_TIMEOUT) {   //最终wifi配置失败，显示失败结果页并返回到输入Wi-Fi密码页
            // The report is made on the callback's own thread before the UI work is queued.
            reportConfigResult(deviceId, wifiAccount, false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showGroupTipsSafely(DeviceWifiPwdActivity.this, getString(R.string.device_setting_fail));
                    final Intent intent = new Intent(DeviceWifiPwdActivity.this, DeviceWifiFailActivity.class);
                    startActivity(intent);
                    // The 1000 ms delay lets the failure page open first. The form is then
                    // restored underneath, so going back lands on the input form rather than the
                    // counter.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showConfigForm();
                        }
                    }, 1000);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTextToast(msg);
                }
            });
        }
    }

    private void reportConfigResult(String deviceId, String wifiAccount, boolean result) {
        DeviceConfigManager manager = LogicServices.getInstance().getManager(DeviceConfigManager.class);
        // The last argument passed to reportWifiConfigResult is null.
        manager.reportWifiConfigResult(deviceId, wifiAccount, result, null);
    }

    private TextView wifiNameEditText;

    //开始配置
    private void startConfig() {
        final String wifiPwd = wifiPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(wifiPwd)) {
            ToastUtils.showGroupTipsSafely(DeviceWifiPwdActivity.this, getString(R.string.device_wifi_pwd_empty));
            return;
        }
        // This is the label text, not a fresh SSID lookup. When no SSID is known it holds the
        // non-empty "unconnected" or "disconnected" string, which this check rejects.
        final String wifiAccount = wifiNameEditText.getText().toString();
        if (TextUtils.isEmpty(wifiAccount) || wifiAccount.equals(getString(R.string.wifi_unconnected))
                || wifiAccount.equals(getString(R.string.device_wifi_disconnected))) {
            ToastUtils.showGroupTipsSafely(DeviceWifiPwdActivity.this, getString(R.string.device_wifi_account_empty));
            return;
        }

        //显示配置中状态
        showConfiguring();
        //隐藏软键盘
        hideKeyboard();

        //开始配置
        BleDeviceManager.getInstance().startWifiConfig(deviceId, wifiAccount, wifiPwd, new WifiConfigCallback() {

            @Override
            public void onWifiConfigResult(final WifiConfigCode wifiConfigCode, final LSEWifiConfigType lseWifiConfigType, final int mType, final String msg) {
                onConfigResult(wifiConfigCode, lseWifiConfigType, mType, msg, deviceId, wifiAccount);
            }

            @Override
            public void onWifiConfigProgress(String event, int mType, long duration) {

                // Each progress event becomes an analytics report. It contains duration as "tm",
                // deviceId as "biz_id", fixed "biz_type" "1" and "nm" "de", and "wtype" only when
                // mType is positive.
                HashMap<String, Object> map = new HashMap<>();
                map.put("tm", duration);
                map.put("biz_id", deviceId);
                map.put("biz_type", "1");
                map.put("nm", "de");
                if (mType > 0) {
                    map.put("wtype", mType);
                }
                addEventReport(event, map);
            }
        });
    }

    //隐藏软键盘
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null. In that case the keyboard is left alone.
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    //显示配置中状态
    private void showConfiguring() {
        configLayout.setVisibility(View.GONE);
        configingLayout.setVisibility(View.VISIBLE);
        // Reset to 0 and shown before the first tick is posted. Because that tick runs without
        // delay, the display goes to 1 almost at once.
        progress = 0;
        percentText.setText(String.valueOf(progress));
        handler.post(progressRunnable);
        setHeader_Title(getString(R.string.device_wifi_setting));
    }

    //显示表单页
    private void showConfigForm() {
        // The delayed call from the timeout path can arrive after finish, so views are only
        // touched while the activity is alive.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progress = 0;
        configingLayout.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
        // This stops the progress chain; onDestroy also clears it.
        handler.removeCallbacks(progressRunnable);
        setHeader_Title(R.string.device_wifi_pwd);
    }

    /**
     * Advances the counter by one per tick. Ticks run every 250 ms while progress is at or below
     * 60 and every 800 ms above it. Starting from 1, it reaches 61 after about 15 s and 99 after
     * about 30 s more, then keeps re-posting at 99 until showConfigForm or onDestroy removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing queued copies of itself keeps at most one tick pending, even if the
            // runnable is posted again while one is waiting.
            handler.removeCallbacks(this);
            progress++;
            if (progress > 99) {
                progress = 99;
            }
            percentText.setText(String.valueOf(progress));
            long time;
            if (progress > 60) {
                time = 800;
            } else {
                time = 250;
            }
            handler.postDelayed(progressRunnable, time);
        }
    };

    @Override
    protected void setPageId() {

    }
}
