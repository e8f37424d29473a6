/*
 * Guides the user through getting a device ready for Wi-Fi setup, then hands off to
 * DeviceWifiPwdActivity. onCreate calls initData before initViews because initViews reads the
 * device that initData looks up. initData also offers the system Wi-Fi picker when Wi-Fi is
 * disconnected. initViews picks the tips and a pair of image frames from the device model, then
 * starts a main-thread loop that swaps those frames every second. Clicks toggle an "opened box"
 * state that enables the start button; the start button checks Wi-Fi again before moving on.
 * onDestroy removes both flicker callbacks so the loop ends with the screen.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.WifiSettingDialog;
import gz.calrovia.weidong.utils.NetworkUtils;

public class DeviceWifiSetActivity extends BaseActivity implements View.OnClickListener {
    private ConnectivityManager connectivityManager;
    private WifiSettingDialog wifiDialog;
    private View wifiSetView;
    private View wifiNetFailView;
    private String deviceId;
    private String deviceType;
    private Device device;
    private boolean isFromBind;

    /**
     * Main-looper handler that drives the self-reposting flicker runnables; both are removed from
     * it in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView topIconImage;
    private ImageView topIconImageBp;
    /**
     * The two frames the flicker loop alternates between; they are chosen from the device model in
     * initViews and stay null when no model is known.
     */
    private Drawable frameDrawable1;
    private Drawable frameDrawable2;
    private ImageView boxImage;
    private TextView startConfigText;
    /**
     * True while the box image shows its opened state; start_config_text is enabled and clickable
     * only while this is true.
     */
    private boolean boxOpened = false;

    private FrameLayout topLayout;
    private TextView tip1Text;
    private TextView newTips;
    private LinearLayout tip1Layout;
    private LinearLayout tip2Layout;
    private TextView deviceTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_set);
        initData();
        initViews();

    }


    private void initViews() {
        wifiSetView = findViewById(R.id.wifiSet);
        wifiNetFailView = findViewById(R.id.wifiNetFail);
        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        tip1Text = (TextView) findViewById(R.id.tip1_text);
        newTips = (TextView) findViewById(R.id.new_tips);
        tip1Layout = (LinearLayout) findViewById(R.id.tip1_layout);
        tip2Layout = (LinearLayout) findViewById(R.id.tip2_layout);
        deviceTypeName = (TextView) findViewById(R.id.device_type_name);
        topIconImageBp = (ImageView) findViewById(R.id.top_icon_image_bp);
        findViewById(R.id.wifiSetNext).setOnClickListener(this);
        findViewById(R.id.wifiNetTry).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.deviceWifiAnimation);
        ((AnimationDrawable) imageView.getDrawable()).start();

        boxImage = (ImageView) findViewById(R.id.box_image);
        startConfigText = (TextView) findViewById(R.id.start_config_text);
        // The start button starts disabled and is unlocked only by the weight_wifi_state_layout
        // toggle.
        startConfigText.setEnabled(false);
        startConfigText.setClickable(false);

        topIconImage = (ImageView) findViewById(R.id.top_icon_image);

        // The background changes only when an id was passed and the deviceType extra equals the
        // literal text "deviceType".
        if (!TextUtils.isEmpty(deviceId) && "deviceType".equals(deviceType)) {
            topLayout.setBackgroundResource(R.mipmap.wifi);
        }
        String deviceModel = null;
        if (device != null) deviceModel = device.getModel();
        if (deviceModel != null) {
            // The check is reversed: the model matches when it is a substring of one of these
            // literals. So "LS208" matches "LS208-F", and an empty model matches as well, because
            // every string contains "".
            if ("LS208-F".contains(deviceModel) || "LS108-F".contains(deviceModel)
                    || "LS111-F".contains(deviceModel) || " LS109-F".contains(deviceModel)) {
                tip1Text.setText(getResources().getString(R.string.device_wifi_tips1));
                tip2Layout.setVisibility(View.VISIBLE);
                tip1Layout.setVisibility(View.GONE);
            } else {
                tip1Text.setText(getResources().getString(R.string.device_wifi_tips2));
                tip1Layout.setVisibility(View.VISIBLE);
                tip2Layout.setVisibility(View.GONE);
            }
            // The extra tip appears only for an exact LS110-F, so an LS110-F shows both this tip
            // and the tip1 layout.
            if ("LS110-F".equals(deviceModel)) {
                newTips.setVisibility(View.VISIBLE);
            } else {
                newTips.setVisibility(View.GONE);
            }

            if ("LS210-F".equals(deviceModel) || "LS210-A".equals(deviceModel)
                    || "LS110-F".equals(deviceModel)) {
                frameDrawable1 = getResources().getDrawable(R.mipmap.connect_a1);
                frameDrawable2 = getResources().getDrawable(R.mipmap.connect_a2);
            } else if (!TextUtils.isEmpty(deviceModel) && ("LS818-F".contains(deviceModel) || deviceModel.contains("LS818-F"))) {
                topIconImage.setVisibility(View.GONE);
                topIconImageBp.setVisibility(View.VISIBLE);
                topLayout.setBackgroundResource(R.mipmap.bp_connect_bg);
                tip1Text.setText(getResources().getString(R.string.device_wifi_tips4));
                deviceTypeName.setText(getResources().getString(R.string.device_type_bp));
                frameDrawable1 = getResources().getDrawable(R.mipmap.bp_connect_a1);
                frameDrawable2 = getResources().getDrawable(R.mipmap.bp_connect_a2);
                tip1Layout.setVisibility(View.GONE);
            } else {
                frameDrawable1 = getResources().getDrawable(R.mipmap.connect_b1);
                frameDrawable2 = getResources().getDrawable(R.mipmap.connect_b2);
            }
        }
        // The flicker runs even when no model was found, in which case both frames are still null.
        startFlicker(deviceModel);

    }

    private void startFlicker(String deviceModel) {
        // This must use the same LS818-F test as initViews, so that the loop animates whichever
        // top image is visible.
        if (!TextUtils.isEmpty(deviceModel) && ("LS818-F".contains(deviceModel) || deviceModel.contains("LS818-F"))) {
            handler.post(flickerRunnable2);
        } else {
            handler.post(flickerRunnable1);
        }
    }

    private void initData() {
        // Builds the no-Wi-Fi dialog once and reuses it; onCreate and two click paths show it
        // under the tag "wifi".
        wifiDialog = WifiSettingDialog.newInstance(getString(R.string.device_wifi_no_wifi),
                getString(R.string.device_wifi_to_set_wifi),
                getString(R.string.device_wifi_cancel));
        wifiDialog.setCancelListener(new WifiSettingDialog.CancelListener() {
            @Override
            public void onCancel(DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        wifiDialog.setConfirmListener(new WifiSettingDialog.ConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                dialog.dismiss();
                Intent wifiSettingsIntent = new Intent();
                // Opens the system Wi-Fi network picker; the two extras are passed to the settings
                // screen as they are.
                wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                wifiSettingsIntent.putExtra("extra_prefs_show_button_bar", true);
                wifiSettingsIntent.putExtra("wifi_enable_next_on_connect", true);
                startActivity(wifiSettingsIntent);
            }
        });
        deviceId = IntentArgs.getString("deviceId", getIntent(), null);
        deviceType = IntentArgs.getString("deviceType", getIntent(), null);
        isFromBind = IntentArgs.getBoolean("isFromBind", getIntent(), false);
        // With no deviceId the method returns early, so device and connectivityManager stay null
        // and the no-Wi-Fi check at startup is skipped.
        if (deviceId == null) {
            return;
        }
        device = BleDeviceManager.getInstance().getDevice(deviceId);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only an explicit DISCONNECTED state opens the dialog; a null NetworkInfo or states such
        // as CONNECTING do not.
        if (networkInfo != null && NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
            wifiDialog.show(getSupportFragmentManager(), "wifi");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each runnable re-posts itself, so without these removals the loop would keep running and
        // keep a reference to the destroyed activity.
        handler.removeCallbacks(flickerRunnable1);
        handler.removeCallbacks(flickerRunnable2);
        Log.e(TAG, "onDestroy: finish");
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_wifi_set);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToPrevious();
            }
        });
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifiSetNext:
                // Unlike the start_config_text path below, this forwards only deviceId and not
                // isFromBind.
                Intent nextIntent = new Intent(this, DeviceWifiPwdActivity.class);
                nextIntent.putExtra("deviceId", deviceId);
                startActivity(nextIntent);
                finish();
                break;
            case R.id.wifiNetTry:
                refreshNetworkState();
                break;
            case R.id.start_config_text:
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // If Wi-Fi is disconnected the dialog opens and the user stays on this page;
                // otherwise the password screen replaces this one.
                if (networkInfo != null && NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                    wifiDialog.show(getSupportFragmentManager(), "wifi");
                    return;
                }
                Intent intent = new Intent(this, DeviceWifiPwdActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("isFromBind", isFromBind);
                startActivity(intent);
                finish();
                break;
            case R.id.weight_wifi_state_layout:
                // Each tap flips boxOpened. Closing restores the closed image and locks the start
                // button again.
                if (boxOpened) {
                    boxOpened = false;
                    boxImage.setImageResource(R.mipmap.box_p);
                    startConfigText.setEnabled(false);
                    startConfigText.setClickable(false);
                } else {
                    NetworkInfo networkInfo1 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // When opening, the dialog is only a prompt: the box still opens and the start
                    // button is unlocked even while Wi-Fi is disconnected.
                    if (networkInfo1 != null && NetworkInfo.State.DISCONNECTED == networkInfo1.getState()) {
                        wifiDialog.show(getSupportFragmentManager(), "wifi");
                    }
                    boxOpened = true;
                    boxImage.setImageResource(R.mipmap.box_n);
                    startConfigText.setEnabled(true);
                    startConfigText.setClickable(true);
                }
                break;
            case R.id.wifi_state_text:
                Intent wifiState = new Intent(this, DeviceWifiStateTypeActivity.class);
                startActivity(wifiState);

        }

    }

    private void returnToPrevious() {
        // Inside the bind flow, going back moves forward to DeviceMelodyActivity with the same
        // deviceId. With no deviceId nothing happens here. Outside the bind flow the screen simply
        // closes.
        if (isFromBind) {
            if (deviceId == null) return;
            Intent intent = new Intent(this, DeviceMelodyActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; returnToPrevious can still start
        // DeviceMelodyActivity during the bind flow.
        super.onBackPressed();
        returnToPrevious();
    }

    private void refreshNetworkState() {
        // Shows exactly one of the two panels, the setup view or the failure view, according to
        // NetworkUtils.isNetworkConnected.
        if (NetworkUtils.isNetworkConnected(this)) {
            wifiSetView.setVisibility(View.VISIBLE);
            wifiNetFailView.setVisibility(View.GONE);
        } else {
            wifiSetView.setVisibility(View.GONE);
            wifiNetFailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares by reference against frameDrawable1, so each frame shows for one second and a full
     * cycle takes two. Removing any pending copy before re-posting keeps at most one queued, even
     * if startFlicker is called again.
     */
    private Runnable flickerRunnable1 = new Runnable() {
        @Override
        public void run() {
            if (topIconImage.getDrawable() == frameDrawable1) {
                topIconImage.setImageDrawable(frameDrawable2);
            } else {
                topIconImage.setImageDrawable(frameDrawable1);
            }
            handler.removeCallbacks(this);
            handler.postDelayed(flickerRunnable1, 1000);
        }
    };

    /**
     * Same loop as flickerRunnable1, but it drives topIconImageBp, the image shown for LS818-F
     * models.
     */
    private Runnable flickerRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (topIconImageBp.getDrawable() == frameDrawable1) {
                topIconImageBp.setImageDrawable(frameDrawable2);
            } else {
                topIconImageBp.setImageDrawable(frameDrawable1);
            }
            handler.removeCallbacks(this);
            handler.postDelayed(flickerRunnable2, 1000);
        }
    };

}
