/*
 * Runs a timed sequence of checks on screen (network, phone battery and, for supported sale types,
 * device connection) and lets the user continue only when every required check passed. startChecks
 * tests the network at once but posts the result to CheckHandler 1.5 s later, and registers a
 * one-shot battery receiver. That receiver posts the phone-battery result and, for supported sale
 * types, the device-connection result, each on a delay. CheckHandler animates each row, adds to
 * passedCount on a pass and enables the button after the last required result arrives. The button
 * then either notifies the host through UpgradeClickListener or resets every row and the count and
 * runs startChecks again.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.progressButton.MasterLayout;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.NetworkUtil;

@Deprecated
public class EnvironmentCheckFragment extends BaseFragment
{

    /**
     * Arguments key under which newInstance stores the device and onCreate reads it back.
     */
    private static String DEVICE_EXTRA_KEY = "EXTRA_DEVICE";
    private Device            device;
    private View              rootView;

    private MasterLayout      networkLayout;
    private TextView          networkText;
    private MasterLayout      phonePowerLayout;
    private TextView          phonePowerText;
    private MasterLayout      devicePowerLayout;
    private TextView          devicePowerText;
    private MasterLayout      connectLayout;
    private TextView          connectText;
    private Button            upgradeButton;
    private UpgradeClickListener listener;
    private View              chargingHint;


    private BatteryReceiver   batteryReceiver;
    private CheckHandler checkHandler;
    private boolean           ready   = false;

    //4项检测，通过检测的项目数量
    private int               passedCount;
    //需要通过的检测项数，默认2项，支持的销售类型为3项
    private int requiredCount = 2;



    /**
     * Passes the device through the fragment arguments, so onCreate can read it back, including
     * when the system recreates the fragment.
     */
    public static EnvironmentCheckFragment newInstance(Device device)
    {
        EnvironmentCheckFragment fragment = new EnvironmentCheckFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEVICE_EXTRA_KEY, device);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * every delayed check result is delivered there.
     */
    public EnvironmentCheckFragment()
    {
        checkHandler = new CheckHandler();
        ready = false;
        passedCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            device = getArguments().getParcelable(DEVICE_EXTRA_KEY);
            Log.e("device", device.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.e(tag, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        rootView = inflater.inflate(R.layout.fragment_check_envir, container, false);
        // bindViews reads device.getSaleType(), so it relies on onCreate having already read the
        // device from the arguments.
        bindViews();
        // Checks start as soon as the views are bound, so each call to onCreateView begins a new
        // round.
        startChecks();
        return rootView;

    }

    /**
     * Returns null; this fragment inflates its layout in its own onCreateView override instead.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    protected void initViews2()
    {

    }

    @Override
    protected void bindViews(View rootView)
    {

    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onAttach(Context context)
    {
        Log.e(tag, "onAttach() called with: context = [" + context + "]");
        super.onAttach(context);
        // The host activity must implement UpgradeClickListener; any other host makes attach fail
        // with a RuntimeException.
        if (context instanceof UpgradeClickListener)
        {
            listener = (UpgradeClickListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Log.e(tag, "onDetach() called with: ");
        // With the listener cleared, a button click after detach skips onUpgradeClick rather than
        // calling the old host.
        listener = null;
    }

    private void bindViews()
    {
        networkLayout = (MasterLayout) rootView.findViewById(R.id.fce_network_ml);
        chargingHint = rootView.findViewById(R.id.fce_hint_charging);
        networkText = (TextView) rootView.findViewById(R.id.fce_network_tv);
        phonePowerLayout = (MasterLayout) rootView.findViewById(R.id.fce_phone_power_ml);
        phonePowerText = (TextView) rootView.findViewById(R.id.fce_phone_power_tv);
        connectLayout = (MasterLayout) rootView.findViewById(R.id.fce_connect_device_ml);
        connectText = (TextView) rootView.findViewById(R.id.fce_connect_device_tv);
        devicePowerLayout = (MasterLayout) rootView.findViewById(R.id.fce_device_power_ml);
        devicePowerText = (TextView) rootView.findViewById(R.id.fce_device_power_tv);
        upgradeButton = (Button) rootView.findViewById(R.id.fce_upgrade_btn);


        // Supported sale types add the device-connection row and raise the required passes from 2
        // to 3 (network, phone battery, connection).
        if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType()))
        {
            chargingHint.setVisibility(View.VISIBLE);
            requiredCount = 3;
            rootView.findViewById(R.id.fce_device_connect_ll).setVisibility(View.VISIBLE);
        }

        // One button serves both outcomes: when passedCount equals requiredCount it forwards to
        // the host, otherwise it disables itself and reruns every check.
        upgradeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 全部检测通过则升级，否则重新检测
                if (passedCount == requiredCount)
                {
                    if (listener != null)
                    {
                        listener.onUpgradeClick();
                    }
                }
                else
                {
                    //复位
                    upgradeButton.setEnabled(false);
                    // The count must be reset because the handler only ever adds to it; without
                    // this, a round with 1 pass followed by a round with 2 passes would give 3 and
                    // never match a requiredCount of 2.
                    passedCount = 0;
                    // Every row returns to its idle state and its label is greyed out until its
                    // new result arrives.
                    networkLayout.reset();
                    phonePowerLayout.reset();
                    connectLayout.reset();
                    devicePowerLayout.reset();
                    networkText.setEnabled(false);
                    phonePowerText.setEnabled(false);
                    devicePowerText.setEnabled(false);
                    connectText.setEnabled(false);

                    startChecks();
                }
            }
        });
    }

    /**
     * 开始检测
     */
    private void startChecks()
    {
        // 网络情况
        networkLayout.startLoading();
        // The network state is sampled now but shown only when the message fires 1.5 s later, so a
        // change in between is not reflected.
        final boolean isNetworkPass = NetworkUtil.isNetworkAvailable(getActivity());
        final Message networkMsg = new Message();
        networkMsg.what = MSG_NETWORK;
        networkMsg.arg1 = isNetworkPass ? 1 : 0;
        checkHandler.sendMessageDelayed(networkMsg, 1500);

        // 电池电量
        phonePowerLayout.startLoading();
        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires with the current
        // level soon after registering instead of waiting for a change.
        getActivity().registerReceiver(batteryReceiver, batteryFilter);
    }



    private class CheckHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            // Delayed messages can arrive after the fragment has been removed; returning early
            // keeps them from touching its views.
            if (!isAdded())
                return;
            switch (message.what)
            {
                case MSG_NETWORK:// 网络
                    // arg1 carries each result as 1 for pass and 0 for fail.
                    final boolean isNetworkPass = (message.arg1 == 1) ? true : false;
                    networkLayout.showResult(isNetworkPass);
                    networkText.setEnabled(isNetworkPass);
                    if (isNetworkPass)
                    {
                        passedCount += 1;
                    }
                    break;
                case MSG_PHONE_POWER:// 手机电量
                    final boolean isPhonePowerPass = (message.arg1 == 1) ? true : false;
                    phonePowerLayout.showResult(isPhonePowerPass);
                    phonePowerText.setEnabled(isPhonePowerPass);
                    if (isPhonePowerPass)
                    {
                        passedCount += 1;
                    }

                    // For the default sale type the phone battery is the last required check, so
                    // its result ends the round: the button is re-enabled and shows the upgrade
                    // label only when both checks passed.
                    if (!DeviceBindUtils.isSaleTypeSupported(device.getSaleType()))
                    {
                        upgradeButton.setEnabled(true);
                        if (passedCount == requiredCount)
                        {
                            upgradeButton.setText(getAppString(R.string.hint_upgrade));
                        }
                        else
                        {

                            upgradeButton.setText(getAppString(R.string.hint_re_checking_envir));
                        }
                    }

                    break;
                case MSG_DEVICE_CONNECT:// 设备连接
                    final boolean isDeviceConnect = (message.arg1 == 1) ? true : false;
                    connectLayout.showResult(isDeviceConnect);
                    connectText.setEnabled(isDeviceConnect);
                    if (isDeviceConnect)
                    {
                        passedCount += 1;
                    }

                    // For supported sale types the connection result, posted 4.5 s after the
                    // battery broadcast, ends the round instead; all three passes are needed for
                    // the upgrade label.
                    if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType()))
                    {
                        upgradeButton.setEnabled(true);
                        if (passedCount == requiredCount)
                        {
                            upgradeButton.setText(getAppString(R.string.hint_upgrade));
                        }
                        else
                        {

                            upgradeButton.setText(getAppString(R.string.hint_re_checking_envir));
                        }
                    }

                    break;
                case MSG_DEVICE_POWER:// 设备电量
                    final boolean isDevicePower = (message.arg1 == 1) ? true : false;
                    devicePowerLayout.showResult(isDevicePower);
                    devicePowerText.setEnabled(isDevicePower);
                    if (isDevicePower)
                    {
                        passedCount += 1;
                    }
                    break;
                default:
            }
        }
    }

    public interface UpgradeClickListener
    {
        public void onUpgradeClick();
    }

    /**
     * One-shot: it unregisters itself on the first broadcast, so each startChecks run registers a
     * fresh receiver and reads the battery once.
     */
    private class BatteryReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getActivity().unregisterReceiver(this);
            int current = intent.getExtras().getInt("level");// 获得当前电量
            int total = intent.getExtras().getInt("scale");// 获得总电量
            // Integer percentage of level over scale: level 14 of 100 gives 14 and fails the 15 %
            // threshold, while level 30 of 200 gives 15 and passes.
            int percent = current * 100 / total;

            Log.e(getTag(), "现在的电量是" + percent + "%。");

            final boolean isPhonePower = (percent >= 15) ? true : false;
            final Message msg = new Message();
            msg.what = MSG_PHONE_POWER;
            msg.arg1 = isPhonePower ? 1 : 0;
            // The 3 s delay counts from when the broadcast arrived, so this result normally shows
            // after the network result posted at 1.5 s.
            checkHandler.sendMessageDelayed(msg, 3000);

            if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType()))
            {
                connectLayout.startLoading();
                // The connection state is read when the broadcast arrives, not when its result is
                // shown 4.5 s later.
                final boolean isConnect = BleDeviceManager.getInstance()
                        .getConnectState(device.getId()) == DeviceConnectState.CONNECTED_SUCCESS;

                final Message deviceMessage = new Message();
                deviceMessage.what = MSG_DEVICE_CONNECT;
                deviceMessage.arg1 = isConnect ? 1 : 0;
                checkHandler.sendMessageDelayed(deviceMessage, 4500);
            }
        }
    }

    /**
     * Message codes for CheckHandler, numbered 1 to 4.
     */
    private static final int MSG_NETWORK       = 0x01;              // 网络
    private static final int MSG_PHONE_POWER   = MSG_NETWORK + 1;   // 手机电量
    private static final int MSG_DEVICE_CONNECT = MSG_NETWORK + 2;   // 设备连接
    private static final int MSG_DEVICE_POWER  = MSG_NETWORK + 3;   // 设备电量
}
