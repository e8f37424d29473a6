/*
 * Runs a device scan through BleDeviceManager for one product while a ripple animation plays, then
 * decides when the scan ends and which devices go back to DeviceConnectSearchActivity. Becoming
 * visible calls startSearch, which replaces the result list, starts a once-per-second timer and
 * registers a callback that collects devices by MAC address. Hiding the fragment or destroying its
 * view calls stopSearch. The timer's ticks end the scan either after 30 ticks with nothing found
 * or once a found device has gone more than 3 s without a newer one, then pass the list to the
 * activity with one entry checked.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.callback.DeviceSearchCallback;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceBindingChooseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceInfoApp;
import gz.calrovia.weidong.ui.activity.device.connect.RippleBackground;
import gz.calrovia.weidong.ui.activity.device.connect.TickCountDownTimer;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc: 配对搜索->scanning
 */
@SuppressLint("ValidFragment")
public class DeviceSearchFragment extends BaseFragment {
    private DisplayProduct displayProduct;
    private RippleBackground rippleBackground;
    private List<LSEDeviceInfoApp> devices;

    /**
     * Wall-clock time of the latest new device found. Zero means no result yet.
     */
    private long lastDeviceTime;
    private TickCountDownTimer searchTimer;

    private int tickCount = 0;

    /**
     * Passes the product through the arguments bundle under the key createContentView reads back;
     * createContentView calls getArguments() without a null check, so the fragment has to be built
     * through this factory.
     */
    public static DeviceSearchFragment newInstance(
            DisplayProduct displayProduct) {
        DeviceSearchFragment fragment = new DeviceSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("displayProduct", displayProduct);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        displayProduct = getArguments().getParcelable("displayProduct");
        return inflater.inflate(R.layout.fragment_device_search, null);
    }

    @Override
    protected void initViews2() {
        // The views are looked up on the host activity rather than on the inflated fragment view,
        // so the activity's layout must hold a RippleBackground as R.id.content and a view with
        // R.id.tvOtherBind.
        rippleBackground = (RippleBackground) getActivity().findViewById(R.id.content);
        getActivity().findViewById(R.id.tvOtherBind).setOnClickListener(this);
        ((BaseActivity) getActivity()).setHeader_Title("");
        // Built with a Long.MAX_VALUE duration and a 1000 ms step, so the ticks act as a
        // one-second clock that stopSearch ends; onFinish is left empty.
        searchTimer = new TickCountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This timeout branch needs an empty list and the quiet-period branch below needs
                // at least one device, so at most one of them fires on a given tick.
                if (tickCount >= 30 && devices.size() == 0) {
                    // 30s search 0 device
                    stopSearch();
                    ((DeviceConnectSearchActivity) getActivity()).onDevicesFound(devices);
                }
                // Ends the search once a device has been found and no new device has arrived
                // for over 3 s.
                if (lastDeviceTime != 0 && System.currentTimeMillis() - lastDeviceTime > 3 * 1000 && devices.size() > 0) {
                    // Example: a device first seen at 5.2 s with none after it gives about 3000 ms
                    // at the 8.2 s tick, which is not over 3000, so the 9.2 s tick ends the
                    // search.
                    stopSearch();
                    if (devices.size() == 1) {
                        // no new device for more than 3 seconds
                        devices.get(0).setCheck(true);
                        ((DeviceConnectSearchActivity) getActivity()).onDevicesFound(devices);
                    } else {
                        // With several devices the list is put in LSEDeviceInfoApp's natural
                        // order, and the first entry after sorting is pre-selected before the
                        // whole list goes to the activity.
                        Collections.sort(devices);
                        devices.get(0).setCheck(true);
                        ((DeviceConnectSearchActivity) getActivity()).onDevicesFound(devices);
                    }
                }
                // Counted after both checks, so the first tick sees 0 and the timeout branch can
                // first fire on the 31st tick.
                tickCount++;
            }

            @Override
            public void onFinish() {
                // no need to implement.
            }
        };

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Each showing starts a fresh scan, and hiding stops the scan, the timer and the
        // animation.
        if (visible) {
            startSearch();
        } else {
            stopSearch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOtherBind:
                // Opens the manual binding chooser with request code 2.
                startActivityForResult(new Intent(getActivity(), DeviceBindingChooseActivity.class), 2);
                break;
            default:
                break;
        }
    }

    private void startSearch() {
        // A new list for each search drops results from an earlier showing, so the timer checks
        // only see devices from this scan.
        devices = new ArrayList<>();
        rippleBackground.startRippleAnimation();
        searchTimer.start();
        tickCount = 0;
        BleDeviceManager.getInstance()
                .searchDevices(displayProduct, new DeviceSearchCallback() {

                    @Override
                    public void onDeviceFound(LSEDeviceInfo info, int rssi) {
                        // Null results are ignored. A device is still added at size 3, so the list
                        // tops out at 4 devices: at size 4 every later sighting is dropped.
                        if (info == null || devices.size() > 3) {
                            return;
                        }

                        // Wraps the manager's result together with the RSSI of this sighting and
                        // keeps the original LSEDeviceInfo alongside it.
                        LSEDeviceInfoApp device = new LSEDeviceInfoApp();
                        device.setMacAddress(info.getMacAddress());
                        device.setDeviceName(info.getDeviceName());
                        device.setRssi(rssi);
                        device.setLSEDeviceInfo(info);
                        if (isUniqueDevice(device)) {
                            // Only a new device restarts the quiet period; repeat sightings of a
                            // known one would keep the search from ever ending.
                            lastDeviceTime = System.currentTimeMillis();
                            devices.add(device);
                        }

                    }

                });

    }

    /**
     * Called from both tick branches, on hide and in onDestroyView, so it can run more than once
     * for the same search.
     */
    private void stopSearch() {
        searchTimer.cancel();
        BleDeviceManager.getInstance().stopSearch();
        rippleBackground.stopRippleAnimation();
    }

    /**
     * Linear scan comparing MAC addresses without regard to case, so "AA:BB" and "aa:bb" count as
     * one device; because repeats are never added, the RSSI kept is the one from the first
     * sighting.
     */
    private boolean isUniqueDevice(LSEDeviceInfoApp device) {
        boolean unique = true;
        for (int i = 0; i < devices.size(); i++) {
            LSEDeviceInfoApp deviceTemp = devices.get(i);
            if (deviceTemp.getMacAddress()
                    .equalsIgnoreCase(device.getMacAddress())) {
                unique = false;
                break;
            }
        }
        return unique;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer and the scan along with the view, so that neither goes on using the
        // views and activity once the view is gone.
        stopSearch();
    }
}
