/*
 * Shows the screen after a device is bound: the device image, a bottom button, an optional
 * how-to-use link and an optional invite link. The bottom button's label and target depend on
 * whether a Wi-Fi device still has no stored SSID. Arguments come from one of three factories and
 * are read in createContentView. initViews2 closes the host activity when no Device was passed.
 * Tapping the bottom button notifies sync observers, picks the intent for the next screen, starts
 * it and finishes the host with RESULT_OK. Named events are reported when the page shows and on
 * each link tap.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.JumpActionManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceDataSourceChooseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceWifiSetActivity;
import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceInfoApp;
import gz.calrovia.weidong.ui.activity.mine.BraceletWebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.DeviceWebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * @Description: 单个设备搜索配对成功
 */
@SuppressLint("ValidFragment")
public class DeviceSuccessFragment extends BaseFragment {

    private String imageUrl;
    private LSEDeviceInfoApp deviceInfo;
    private Device device;
    private ImageView iconView;
    private TextView inviteText;
    private String lastDeviceId;

    /**
     * Full form, used when both the device info from the search screen and the previous device id
     * are known; each key matches one read in createContentView.
     */
    public static DeviceSuccessFragment newInstance(String imageUrl, LSEDeviceInfoApp deviceInfo, Device device, String
            lastDeviceId) {
        DeviceSuccessFragment fragment = new DeviceSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imageUrl);
        bundle.putParcelable("lseDeviceInfoApp", deviceInfo);
        bundle.putParcelable("device", device);
        bundle.putString("lastDeviceId", lastDeviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves lseDeviceInfoApp and lastDeviceId unset, so both fields read back as null in
     * createContentView.
     */
    public static DeviceSuccessFragment newInstanceForDevice(String imageUrl, Device device) {
        DeviceSuccessFragment fragment = new DeviceSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imageUrl);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets lastDeviceId but not the device info. lastDeviceId is only used when a pedometer's
     * bottom button opens the data-source chooser.
     */
    public static DeviceSuccessFragment newInstanceForLastDevice(String imageUrl, Device device, String lastDeviceId) {
        DeviceSuccessFragment fragment = new DeviceSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imageUrl);
        bundle.putParcelable("device", device);
        bundle.putString("lastDeviceId", lastDeviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments every field stays null, and initViews2 then finishes the activity
        // because the device is null.
        if (bundle != null) {
            imageUrl = bundle.getString("imgUrl");
            deviceInfo = bundle.getParcelable("lseDeviceInfoApp");
            device = bundle.getParcelable("device");
            lastDeviceId = bundle.getString("lastDeviceId");
        }
        return inflater.inflate(R.layout.fragment_device_success, null);
    }

    @Override
    protected void initViews2() {
        // Views come from the host activity's layout, which must hold ivDeviceIcon, tv_invite,
        // tvHowToUse and tvBottom.
        iconView = (ImageView) getActivity().findViewById(R.id.ivDeviceIcon);
        inviteText = (TextView) getActivity().findViewById(R.id.tv_invite);
        TextView howToUseText = (TextView) getActivity().findViewById(R.id.tvHowToUse);
        inviteText.setOnClickListener(this);
        TextView finishText = (TextView) getActivity().findViewById(R.id.tvBottom);
        finishText.setOnClickListener(this);
        howToUseText.setOnClickListener(this);
        ((BaseActivity) getActivity())
                .setHeader_Title(getString(R.string.device_search_connect_title));
        // Nothing below can run without a Device, so the host activity is closed. The click
        // listeners set above stay attached, and the tvHowToUse handler guards on null for that
        // reason.
        if (device == null) {
            getActivity().finish();
            return;
        }
        DeviceType type = device.getDeviceType();
        // Only WEIGHT, FAT_SCALE and PEDOMETER types get the how-to-use label. Other types hide
        // the link with INVISIBLE, which keeps its space in the layout.
        switch (type) {
            case WEIGHT:
            case FAT_SCALE:
            case PEDOMETER:
                howToUseText.setText(getString(R.string.how_to_use_device));
                break;
            default:
                howToUseText.setVisibility(View.INVISIBLE);
                break;
        }
        // A Wi-Fi device whose stored SSID is null or empty gets the device_wifi_set label.
        // onClick repeats the same test to open DeviceWifiSetActivity, which keeps the label and
        // the target in step.
        if (device.isWifi()) {
            String mWifiStatus = BleDeviceManager.getInstance()
                    .getWifiSsid(device.getId());
            Log.i("ABEN", "onSuccess: mWifiStatus=" + mWifiStatus);
            if (TextUtils.isEmpty(mWifiStatus)) {
                finishText.setText(R.string.device_wifi_set);
            } else {
                finishText.setText(R.string.device_success);
            }
        } else {
            finishText.setText(R.string.device_success);
        }

        ImageUtils.displayImage2(imageUrl, iconView);
        bindDevice(device);
        // The invite link shows only for the M5S sale type when isLoveLinkSupported() is true, and
        // its show event is reported each time initViews2 runs.
        if (needsLoveLinkHint(device)) {
            inviteText.setVisibility(View.VISIBLE);
            reportEvent("band5s_lovelinkshow");
        }
        ToastUtils.showAppResToast(R.string.device_mid_bind_success);
        reportEvent("device_bingdingsuccess_page");
    }

    private boolean needsLoveLinkHint(Device device) {
        return device.getSaleType() == SaleType.M5S
                && CalroviaApplication.isLoveLinkSupported();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBottom: {
                // Sync observers are notified before the next screen opens.
                LogicServices.getInstance().getSportDeviceManager().notifySyncObserver();

                // The intent is chosen in order: the detail intent first, replaced by the
                // data-source chooser for a pedometer when the user has more than one device, and
                // replaced again by Wi-Fi setup when a Wi-Fi device has no SSID. The Wi-Fi case
                // therefore wins over the chooser.
                Intent intent = DeviceBindUtils.createDetailIntent(getActivity(), device);

                switch (device.getDeviceType()) {
                    case PEDOMETER:
                        // Example: with a count of 2 the chooser gets lastDeviceId plus the new
                        // device's id under "deviceId"; with a count of 1 the detail intent stays.
                        if (DeviceBindUtils.getDeviceCount(CalroviaApplication.getLoginUserId2()) > 1) {
                            // 配对两个设备才弹出，否则为第一个绑定的设备，直接进入详情页
                            intent = DeviceDataSourceChooseActivity.createIntent(getActivity(), lastDeviceId);
                            intent.putExtra("deviceId", device.getId());
                        }
                        break;
                    default:
                        break;
                }

                if (device.isWifi() && TextUtils.isEmpty(BleDeviceManager.getInstance()
                        .getWifiSsid(device.getId()))) {
                    intent = new Intent(activity, DeviceWifiSetActivity.class);
                    intent.putExtra("isFromBind", true);
                    intent.putExtra("deviceId", device.getId());
                }

                // The next screen is launched from the host activity, and the host is then
                // finished with RESULT_OK so its caller sees a completed bind.
                getActivity().startActivityForResult(intent, Activity.RESULT_OK);

                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            break;
            case R.id.tvHowToUse:
                // Guards a click that arrives on a screen whose device was missing and whose
                // activity is already closing.
                if (device == null) {
                    return;
                }
                String deviceId = device.getId();
                String url = DeviceBindUtils.getOperationGuideUrl(device);
                DeviceType type = device.getDeviceType();
                // Scales pass their device id to the guide page only when they are not Wi-Fi or
                // already have an SSID; a Wi-Fi scale still awaiting setup passes null. Pedometers
                // and every other type open the bracelet page with the id.
                switch (type) {
                    case WEIGHT:
                    case FAT_SCALE:
                        if (device.isWifi()) {
                            String mWifiStatus = BleDeviceManager.getInstance()
                                    .getWifiSsid(device.getId());
                            if (TextUtils.isEmpty(mWifiStatus)) {
                                JumpActionManager.getInstance()
                                        .jump(DeviceWebViewActivity.createJumpAction(activity,
                                                getString(R.string.device_work), url, null));
                            } else {
                                JumpActionManager.getInstance()
                                        .jump(DeviceWebViewActivity.createJumpAction(activity,
                                                getString(R.string.device_work), url, deviceId));
                            }
                        } else {
                            JumpActionManager.getInstance()
                                    .jump(DeviceWebViewActivity.createJumpAction(activity,
                                            getString(R.string.device_work), url, deviceId));
                        }
                        break;
                    case PEDOMETER:
                        JumpActionManager.getInstance()
                                .jump(BraceletWebViewActivity.createJumpAction(activity,
                                        getString(R.string.device_work), url, deviceId));
                        break;
                    default:
                        JumpActionManager.getInstance()
                                .jump(BraceletWebViewActivity.createJumpAction(activity,
                                        getString(R.string.device_work), url, deviceId));
                        break;
                }
                reportEvent("device_bingdingsuccess_deviceoperation_click");
                break;
            case R.id.tv_invite:
                // Opens the relationship page at WebViewActivity's fixed address and reports the
                // click event.
                startActivity(WebViewActivity.createIntent(getActivity(), getString(R.string.relationship),
                        WebViewActivity.RELATIONSHIP_URL));
                reportEvent("band5s_lovelinkclick");
                break;
        }
    }

    private void bindDevice(Device device) {
    }
}
