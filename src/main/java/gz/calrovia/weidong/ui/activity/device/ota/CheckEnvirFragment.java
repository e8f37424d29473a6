/*
 * Runs the checks needed before a device firmware upgrade and lets the host start the upgrade only
 * when every required check passes. checkAllCondition starts each row's MasterLayout animation,
 * and each result then reaches MsgHandle as a delayed message: network after 1.5 s, then phone
 * battery 3 s after the battery broadcast, then, for a MamboWatch only, the device connection 4.5
 * s after that broadcast. MsgHandle counts passes in totalSuccessCondition and, on the last check
 * for the device type, turns the button into an upgrade or re-check action. The host activity must
 * implement OnUpgradeInteractionListener, and the fragment must be built through newInstance so
 * the device is present.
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
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.progressButton.MasterLayout;
import gz.calrovia.weidong.utils.NetworkUtil;

/**
 * 检查环境
 */
public class CheckEnvirFragment extends BaseFragment {
    /**
     * 手机ota支持的最小电量
     */
    private final static int MIN_VALID_POWER = 15;

    /**
     * 检查结果延迟显示的时间差
     */
    private final static int DELAY_TIME = 1500;

    /**
     * 手环或手表支持ota 最小电量
     */
    private final static int MIN_VALID_PEDOMETER_POWER = 70;

    /**
     * 手表检查环境的条件数量
     */
    private final static int WATCH_CHECK_CONDITION_NUM = 3;


    /**
     * What codes for MsgHandle; each message carries its check's result in arg1 as 1 for pass and
     * 0 for fail.
     */
    private final static int MSG_NET = 1;
    private final static int MSG_PHONE_POWER = 2;
    private final static int MSG_DEVICE_CONNECT = 3;
    private final static int MSG_DEVICE_POWER = 4;
    /**
     * Handler bound to the looper of the thread that creates the fragment; a retry clears its
     * queue.
     */
    private MsgHandle msgHandle = new MsgHandle();
    /**
     * Device to upgrade, read from the arguments; its sale type decides whether the connection
     * check runs and how many passes are needed.
     */
    private Device mUpdateDevice;
    private View chargetHint;//充电提示
    private MasterLayout fceNetworkMl;//网络状态
    private MasterLayout fcePhonePowerMl;//手机电量
    private MasterLayout fceConnectDeviceMl;//设备连接
    private MasterLayout fceDevicePowerMl;//设备电量
    private TextView fceNetworkTv;
    private TextView fcePhonePowerTv;
    private TextView fceConnectDeviceTv;
    private TextView fceDevicePowerTv;
    private Button fceUpgradeBtn;
    private View rootView;
    private boolean isPassAllTest = false;
    /**
     * Checks passed in the current round; set back to zero before each retry and compared with
     * VALID_SUCCESS_NUM.
     */
    private int totalSuccessCondition = 0;
    /**
     * Battery listener for the current round; it unregisters itself on its first broadcast.
     */
    private BatteryReceiver receiver;
    private OnUpgradeInteractionListener mListener;
    /**
     * Passes required: 2 (network and phone battery) by default, raised to 3 in assignViews for a
     * MamboWatch so the connection check also counts.
     */
    private int VALID_SUCCESS_NUM = 2;//检查环境可以进行OTA 必要的成功条数

    private static String EXTRA_DEVICE = "EXTRA_DEVICE";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CheckEnvirFragment.
     */
    public static CheckEnvirFragment newInstance(Device device) {
        // The device travels as a Parcelable argument, so it is restored along with the fragment's
        // arguments; onCreate reads it back under EXTRA_DEVICE.
        CheckEnvirFragment fragment = new CheckEnvirFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DEVICE, device);
        fragment.setArguments(args);
        return fragment;
    }

    public CheckEnvirFragment() {
    }

    /**
     * Left empty: the layout is inflated in onCreateView and wired in assignViews.
     */
    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initViews2() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUpdateDevice stays null, and assignViews reads its sale type, so
        // newInstance is the way to build this fragment.
        if (getArguments() != null) {
            mUpdateDevice = getArguments().getParcelable(EXTRA_DEVICE);
            Log.e("device", mUpdateDevice.toString());
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_check_envir, container, false);
        // Views must be assigned before checkAllCondition, which starts their animations.
        assignViews();
        checkAllCondition();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity receives the upgrade click; any other host fails at attach time.
        if (context instanceof OnUpgradeInteractionListener) {
            mListener = (OnUpgradeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a click after detaching does not reach the old activity; the click handler
        // checks for null.
        mListener = null;
    }

    private void assignViews() {
        fceNetworkMl = (MasterLayout) rootView.findViewById(R.id.fce_network_ml);
        chargetHint = rootView.findViewById(R.id.fce_hint_charging);
        fceNetworkTv = (TextView) rootView.findViewById(R.id.fce_network_tv);
        fcePhonePowerMl = (MasterLayout) rootView.findViewById(R.id.fce_phone_power_ml);
        fcePhonePowerTv = (TextView) rootView.findViewById(R.id.fce_phone_power_tv);
        fceConnectDeviceMl = (MasterLayout) rootView.findViewById(R.id.fce_connect_device_ml);
        fceConnectDeviceTv = (TextView) rootView.findViewById(R.id.fce_connect_device_tv);
        fceDevicePowerMl = (MasterLayout) rootView.findViewById(R.id.fce_device_power_ml);
        fceDevicePowerTv = (TextView) rootView.findViewById(R.id.fce_device_power_tv);
        fceUpgradeBtn = (Button) rootView.findViewById(R.id.fce_upgrade_btn);
        /**
         * 手表升级  检测环境有三个条件
         */
        if (mUpdateDevice.getSaleType() == SaleType.MamboWatch) {
            // A watch also needs the connection check, so its row and a charging hint are shown
            // and three passes are required.
            chargetHint.setVisibility(View.VISIBLE);
            VALID_SUCCESS_NUM = 3;
            rootView.findViewById(R.id.fce_device_connect_ll).setVisibility(View.VISIBLE);
        }


        fceUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every required check passed this round, so the host is asked to start the
                // upgrade.
                if (totalSuccessCondition == VALID_SUCCESS_NUM) {
                    if (mListener != null) {
                        mListener.onUpgradeClick();
                    }
                } else {
                    // Otherwise rerun everything; queued results from the last round are dropped
                    // first, because a stale pass arriving after the counter reset would be
                    // counted toward the new round.
                    msgHandle.removeCallbacksAndMessages(null);
                    totalSuccessCondition = 0;
                    fceNetworkMl.reset();
                    fcePhonePowerMl.reset();
                    fceConnectDeviceMl.reset();
                    fceDevicePowerMl.reset();
                    // A disabled label marks a check as not passed; each result enables its label
                    // again only on success.
                    fceNetworkTv.setEnabled(false);
                    fcePhonePowerTv.setEnabled(false);
                    fceDevicePowerTv.setEnabled(false);
                    fceConnectDeviceTv.setEnabled(false);
                    checkAllCondition();
                }

            }
        });

    }


    private void checkAllCondition() {

        //判断网络是否可用  延时操作
        fceNetworkMl.autoUpdate();
        // Network state is read now, but its result is delivered 1500 ms later so the row's
        // animation runs first.
        boolean isConnet = NetworkUtil.isNetworkAvailable(getActivity());
        Message message = new Message();
        message.what = MSG_NET;
        message.arg1 = isConnet ? 1 : 0;
        msgHandle.sendMessageDelayed(message, DELAY_TIME);

        //获取手机电量  通过广播来判断
        fcePhonePowerMl.autoUpdate();
        // A new receiver each round; BATTERY_CHANGED is a sticky broadcast, so registering
        // delivers the current level without waiting for a change.
        receiver = new BatteryReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        getActivity().registerReceiver(receiver, filter);

    }


    /**
     * 主线程的Hanlder
     */
    private class MsgHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // Results can arrive after the fragment has left its activity; they are ignored then,
            // since getString and the views need an attached fragment.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_NET:
                    boolean isNetwork = msg.arg1 == 1 ? true : false;
                    fceNetworkMl.showResult(isNetwork);
                    fceNetworkTv.setEnabled(isNetwork);
                    if (isNetwork) {
                        totalSuccessCondition++;
                    }
                    break;
                case MSG_PHONE_POWER:
                    boolean isPhonePower = msg.arg1 == 1 ? true : false;
                    fcePhonePowerMl.showResult(isPhonePower);
                    fcePhonePowerTv.setEnabled(isPhonePower);
                    if (isPhonePower) {
                        totalSuccessCondition++;
                    }

                    // For a band the phone battery is the last check, so its result decides the
                    // button: network and battery both passing gives 2, which equals
                    // VALID_SUCCESS_NUM and shows the upgrade label.
                    if (mUpdateDevice.getSaleType() != SaleType.MamboWatch) {//手表的逻辑在设备连接的结果里处理，这里只处理手环逻辑
                        fceUpgradeBtn.setEnabled(true);
                        if (totalSuccessCondition == VALID_SUCCESS_NUM) {
                            fceUpgradeBtn.setText(getString(R.string.hint_upgrade));
                        } else {
                            fceUpgradeBtn.setText(getString(R.string.hint_re_checking_envir));
                        }
                    }

                    break;
                case MSG_DEVICE_CONNECT:
                    boolean isDeviceConnnet = msg.arg1 == 1 ? true : false;
                    fceConnectDeviceMl.showResult(isDeviceConnnet);
                    fceConnectDeviceTv.setEnabled(isDeviceConnnet);
                    if (isDeviceConnnet) {
                        totalSuccessCondition++;
                    }
                    // For a watch the connection result comes last, so the button is decided here:
                    // for example, network and battery pass but the watch is disconnected gives 2
                    // of 3, and the label asks for a re-check.
                    if (mUpdateDevice.getSaleType() == SaleType.MamboWatch) {
                        fceUpgradeBtn.setEnabled(true);
                        if (totalSuccessCondition == VALID_SUCCESS_NUM) {
                            fceUpgradeBtn.setText(getString(R.string.hint_upgrade));
                        } else {
                            fceUpgradeBtn.setText(getString(R.string.hint_re_checking_envir));
                        }
                    }
                    break;
                case MSG_DEVICE_POWER:
                    boolean isDevicePower = msg.arg1 == 1 ? true : false;
                    fceDevicePowerMl.showResult(isDevicePower);
                    fceDevicePowerTv.setEnabled(isDevicePower);
                    if (isDevicePower) {
                        totalSuccessCondition++;
                    }
                    break;
            }

        }
    }


    /**
     * Implemented by the host activity; called only when every required check passed.
     */
    public interface OnUpgradeInteractionListener {
        void onUpgradeClick();
    }


    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //取消注册
            getActivity().unregisterReceiver(this);
            // The receiver was unregistered just above, so each round takes a single battery
            // reading and later broadcasts cannot raise the counter again.
            int current = intent.getExtras().getInt("level");
            //获得电池的满电量
            int total = intent.getExtras().getInt("scale");
            //百分比
            int percent = (current * 100) / total;
            Log.e(getTag(), "现在的电量是" + percent + "%。");
            // The percentage uses integer division: level 29 of scale 200 gives 14 and fails
            // MIN_VALID_POWER, while level 30 of 200 gives 15 and passes.
            boolean isValidPower = percent >= MIN_VALID_POWER ? true : false;
            //延时发送消息，配合界面的动画
            Message message = new Message();
            message.what = MSG_PHONE_POWER;
            message.arg1 = isValidPower ? 1 : 0;
            // Delayed twice as long as the network result, which was queued before this receiver
            // could run, so for a band both counts are in before the button is decided.
            msgHandle.sendMessageDelayed(message, DELAY_TIME * 2);


            //判断手表的连接状态
            if (mUpdateDevice.getSaleType() == SaleType.MamboWatch) {
                //判断设备是否连接  延迟发送
                fceConnectDeviceMl.autoUpdate();
                // Passes only on CONNECTED_SUCCESS; the result is posted three delays out so it
                // arrives after the phone battery result and decides the watch's button.
                DeviceConnectState deviceConnectState = DeviceManager.getInstance().checkDeviceConnectState(mUpdateDevice.getId());
                boolean isConnnet = deviceConnectState == DeviceConnectState.CONNECTED_SUCCESS;
                Message message2 = new Message();
                message2.what = MSG_DEVICE_CONNECT;
                message2.arg1 = isConnnet ? 1 : 0;
                msgHandle.sendMessageDelayed(message2, DELAY_TIME * 3);
            }
        }
    }


}
