/*
 * Runs the Bluetooth search-and-bind flow for one DisplayProduct, shown as a series of fragments
 * swapped into a single container. The product comes in as an intent extra, built either by the
 * caller or by the static factories from a search type. The page starts on the search fragment, or
 * on the Bluetooth-off fragment when the radio is down, and a state receiver swaps between those
 * two as Bluetooth is toggled. Results arrive through public methods: onDevicesFound picks the
 * empty, single or multi page, and connectDevice stops the search, pairs, and moves through the
 * pairing, code-entry, success or failure pages. currentFragment records the page on screen and
 * deviceInfo the device being bound; the receiver and teardown both read them.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;
import com.calrovia.component.deviceconfig.database.entity.FactoryProduct;
import com.calrovia.component.deviceconfig.manager.constant.DisplayBindType;
import com.calrovia.component.deviceconfig.manager.constant.DisplayProductType;
import com.calrovia.component.deviceconfig.manager.constant.FactoryProtocal;
import com.calrovia.component.devicemanager.bean.LSEDeviceInfo;
import com.calrovia.component.devicemanager.bean.LSEPairRespondData;
import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.callback.UnbindCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.dataauth.callback.DeviceAuthListener;
import gz.calrovia.weidong.logic.sleep.alarm.AlarmClockHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.helper.DeviceActivityHelper;
import gz.calrovia.weidong.ui.activity.device.protocol.DeviceType;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceBluetoothDisableFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceFailFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceInputCodeFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceMultiFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DevicePairingFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSearchFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSingleFragment;
import gz.calrovia.weidong.ui.activity.device.fragment.DeviceSuccessFragment;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectSearchActivity extends BaseActivity {

    /**
     * Last known radio state. showSearchPage sets it from BleDeviceManager, and the STATE_OFF
     * broadcast clears it.
     */
    private boolean bluetoothEnabled;
    /**
     * Assigned before registration, so onDestroy can unregister the same instance; that call is
     * wrapped in try/catch as well.
     */
    private BroadcastReceiver stateReceiver;
    private Context activityContext;
    /**
     * The page now in the container. Each show method sets it before replaceFragment, and the
     * Bluetooth receiver checks its type to decide whether a state change should swap pages.
     */
    private BaseFragment currentFragment;
    private DisplayProduct displayProduct;
    /**
     * The device passed to connectDevice, null until then. Failure pages receive it, the success
     * page pairs it with the bound Device, and teardown cancels its pairing.
     */
    private LSEDeviceInfoApp deviceInfo;
    /**
     * Active pedometer id read at start-up, before any new bind, and passed on to the success
     * page.
     */
    private String clientId;

    @Override
    protected void initHeader() {
        // Passing false hides the right header text, so this page shows no help link.
        setupRightHeader(false);
    }

    /**
     * Precondition: onCreate reads the product back under this same key, and later pages read its
     * image URL and bind type, so the activity must be started with an intent from here.
     */
    public static Intent createIntent(Context context, DisplayProduct product) {
        Intent intent = new Intent(context, DeviceConnectSearchActivity.class);
        intent.putExtra("KEY_DISPLAY_PRODUCT", product);
        return intent;
    }

    /**
     * The device type list opens the search for the type at position: the product takes that
     * entry's name and picture, and any device found may be chosen. A type of the scale list is
     * searched as a scale (A6 weight and fat scales): its model's sale type, read from names the
     * code keeps hidden, comes back as a band's.
     */
    public static Intent newIntentWithDeviceTypes(Context context, LSESearchDeviceType searchType, List<DeviceType> deviceTypes, int position) {
        // When DeviceTypeListActivity.fromType is 2, the given search type is replaced by
        // InterConnection, which changes both the protocol and the product type that
        // createSearchProduct picks.
        DisplayProduct product = createSearchProduct(DeviceTypeListActivity.fromType == 2 ? LSESearchDeviceType.InterConnection : searchType);
        // position must be a valid index into deviceTypes, or get throws
        // IndexOutOfBoundsException. The get(0) below holds because createSearchProduct adds
        // exactly one factory product.
        DeviceType deviceType = deviceTypes.get(position);
        product.setName(deviceType.getName());
        // a device found takes its factory product's name (DeviceBindManager), so it is listed under its type's
        product.getFactoryProducts().get(0).setName(deviceType.getName());
        product.setImageUrl(deviceType.getImgUrl());
        return createIntent(context, product);
    }

    /**
     * Same product as the type-list factory builds, but it keeps the enum constant's name and sets
     * no image.
     */
    public static Intent newIntent(Context context, LSESearchDeviceType searchType) {
        return createIntent(context, createSearchProduct(searchType));
    }

    /**
     * Builds a one-entry product for a search by type rather than by catalogue model. Example:
     * LSA6 gives name "LSA6", protocol A6 and type pedometer; InterConnection gives protocol
     * InterConnection and type interconnection; any other constant gives A5 and pedometer. The
     * bind type is always device, so connectDevice takes its pairDevice branch for these products.
     */
    private static DisplayProduct createSearchProduct(LSESearchDeviceType searchType) {
        FactoryProduct factoryProduct = new FactoryProduct();
        factoryProduct.setName(searchType.name());
        // The search of a device type takes any broadcast name; A6 watches speak A6, the
        // interconnection scales their own protocol, every other band A5.
        factoryProduct.setBluetoothBroadcastName(".*");
        factoryProduct.setFactoryProtocal(searchType == LSESearchDeviceType.LSA6 ? FactoryProtocal.A6
                : searchType == LSESearchDeviceType.InterConnection ? FactoryProtocal.InterConnection : FactoryProtocal.A5);
        List<FactoryProduct> factoryProducts = new ArrayList<>();
        factoryProducts.add(factoryProduct);
        DisplayProduct product = new DisplayProduct();
        product.setName(searchType.name());
        product.setDisplayBindType(DisplayBindType.device);
        product.setDisplayProductType(searchType == LSESearchDeviceType.InterConnection ? DisplayProductType.interconnection : DisplayProductType.pedometer);
        product.setFactoryProducts(factoryProducts);
        return product;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_connect_search);
        //初始化页面参数
        displayProduct = (DisplayProduct) getIntent().getParcelableExtra("KEY_DISPLAY_PRODUCT");
        activityContext = this;
        //搜索设备界面
        setupCloseHeader();
        // Called only after displayProduct is read, because the first search page is built from
        // it.
        initPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records step 4 in DeviceActivityHelper on every resume, including the return from system
        // settings.
        DeviceActivityHelper.setCurrentStep(4);
        boolean locationOpen = SystemUtil.isLocationEnabled(CalroviaApplication.getInstance());
        // Location is checked first and returns early, so at most one dialog appears per resume;
        // the Bluetooth check waits for the next resume after the user returns from location
        // settings.
        if (!locationOpen) {
            showLocationPermissionDialog();
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only the dialog is shown here; the page itself returns to the search when the receiver
        // sees STATE_ON.
        if (!bluetoothAdapter.isEnabled()) {
            showBluetoothDisabledDialog();
        }
    }


    private void setupCloseHeader() {
        setHeader_LeftImage(R.mipmap.icn_close);
    }

    @Override
    protected void setPageId() {
    }

    private void initPage() {
        // Registering before the first page means a Bluetooth change right after start-up is still
        // handled.
        registerBluetoothReceiver();
        showSearchPage();
        // Read before any pairing, so it holds the pedometer that was active before this bind.
        clientId = DeviceBindUtils.getActivePedometerId();
    }

    private void registerBluetoothReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // -1 matches no case below, so a broadcast without the extra is ignored; the
                    // TURNING_ON and TURNING_OFF states fall through the same way.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            bluetoothEnabled = false;
                            // Only a running search is interrupted. Pairing, code-entry and result
                            // pages stay in place when Bluetooth goes off.
                            if (currentFragment != null && currentFragment instanceof DeviceSearchFragment) {
                                showDefaultFragment();
                                showBluetoothDisabledDialog();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Returns to the search only from the Bluetooth-off page.
                            // showSearchPage reads the radio state again, so if it still reports
                            // off, that same page comes back.
                            if (currentFragment != null && currentFragment instanceof DeviceBluetoothDisableFragment) {
                                showSearchPage();
                            }
                            break;
                    }
                }
            }
        };

        // A failed registration is only logged. The page then gets no live Bluetooth updates and
        // relies on the dialog in onResume.
        try {
            registerReceiver(stateReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void showSearchPage() {
        // Asks BleDeviceManager rather than trusting the field, so the STATE_ON branch acts on the
        // current state.
        bluetoothEnabled = BleDeviceManager.getInstance().isBleEnabled();
        if (!bluetoothEnabled) {
            showDefaultFragment();
            return;
        }
        // A new fragment is built on every call, so a retry gets a fresh search page built from
        // displayProduct.
        currentFragment = DeviceSearchFragment.newInstance(displayProduct);
        replaceFragment(currentFragment);
    }

    //蓝牙未开启
    private void showDefaultFragment() {
        currentFragment = new DeviceBluetoothDisableFragment();
        replaceFragment(currentFragment);
    }


    /**
     * 显示蓝牙未开启对话框
     */
    private void showBluetoothDisabledDialog() {
        String confirmName = getStringById(R.string.device_open_bluetooth_to_calrovia);
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissCurrentDialog();
                //开启蓝牙
                BleDeviceManager.getInstance().enableBluetooth();
            }
        };
        // Confirm closes the dialog and then asks BleDeviceManager to turn Bluetooth on; the page
        // swap comes later from the STATE_ON broadcast.
        DialogHelper.getInstance().showSimpleDialog(this.activityContext, confirmName, this.getString(R.string.cancel), getString(R.string.device_heart_maintain_mode), mListener);
    }

    /**
     * 定位权限未开启提示
     */
    private void showLocationPermissionDialog() {
        DialogConfig config = new DialogConfig.Builder(activityContext).setTitle(getStringById(R.string.permissions_location_title))
                .setMessage((CharSequence) getStringById(R.string.permissions_location_open))
                .setCancelText(getStringById(R.string.permissions_cancel))
                .setConfirmText(getStringById(R.string.permissions_setting))
                .setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears the dialog helper before leaving for system settings; onResume
                        // checks location again on return.
                        DialogHelper.getInstance().resetDialogs();
                        SystemUtil.openLocationSettings(activityContext);
                    }
                })
                .build();
        DialogHelper.getInstance().showBuiltDialog(config);
    }

    /**
     * Only the true branch wires the help link and its click report; false just hides the right
     * text.
     */
    private void setupRightHeader(boolean show) {
        if (show) {
            setHeader_RightTextColor(getResources().getColor(R.color.normal_text_color));
            setHeader_RightText(R.string.device_help);

            setHeader_RightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addEventReport("bluetoothsearch_help_click");
                    startActivity(DeviceHelpActivity.createIntent(activityContext));
                }
            });
        } else {
            setHeader_RightTextVisibility(View.GONE);
        }
    }

    private void showSingleDevice(LSEDeviceInfoApp deviceInfo) {
        currentFragment = DeviceSingleFragment.newInstance(displayProduct, deviceInfo);
        replaceFragment(currentFragment);
    }

    private void showMultipleDevices(List<LSEDeviceInfoApp> deviceApps) {
        // The multi-device page is the only result page here that also sets the header title.
        setHeader_Title(this.getStringById(R.string.device_find_multi));
        //显示多个设备
        currentFragment = DeviceMultiFragment.newInstance(deviceApps);
        replaceFragment(currentFragment);
    }


    private void showEmptyFragment() {
        // The same page as a failed pairing. deviceInfo is still null here unless an earlier
        // connectDevice call set it.
        currentFragment = DeviceFailFragment.newInstance(displayProduct.getImageUrl(), deviceInfo);
        replaceFragment(currentFragment);
    }

    /**
     * Entry point once a device is chosen. A null device goes straight to the failure page without
     * touching the manager.
     */
    public void connectDevice(LSEDeviceInfoApp device) {
        if (device == null) {
            showFailedFragment();
            return;
        }
        // Stored before pairing so failure pages, the success page and teardown all see this
        // device.
        deviceInfo = device;
        LSEDeviceManager.getInstance().setCurDevice(device);
        // The search is stopped before pairing begins.
        BleDeviceManager.getInstance().stopSearch();
        // This local shadows the field: inside the callback, deviceInfo is the LSEDeviceInfo, not
        // the LSEDeviceInfoApp wrapper.
        final LSEDeviceInfo deviceInfo = device.getLSEDeviceInfo();
        DeviceCallbackAdapter deviceCallback = new DeviceCallbackAdapter() {
            // Set by onPairRespond. It stays null when the device never asked for a code, and that
            // routes a later 109 to the failure page instead of code entry.
            private LSEPairRespondData pairRespondData;

            @Override
            public void onDeviceUsersLoaded(Device state, List<DeviceUser> users) {
                // The Device must pass a data-authorisation check first; onDevicePaired runs only
                // from onDeviceAuthorized.
                LogicServices.getInstance().getDataAuthHelper().checkAuth(DeviceConnectSearchActivity.this, state, new DeviceAuthListener() {
                    @Override
                    public void onDeviceAuthorized(Device state) {
                        DeviceConnectSearchActivity.this.onDevicePaired(state);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String failureReason) {
                // 109 returns to code entry with a toast once a code was requested. Codes above
                // 200 also toast the callback's reason text. Every other code ends on the failure page.
                if (errorCode == 109 && pairRespondData != null) {
                    ToastUtils.showTextToast(getString(R.string.device_randomcode_error));
                    showPairingCodeFragment(device, pairRespondData);
                } else {
                    if (errorCode > 200) {//提示具体的错误信息
                        ToastUtils.showTextToast(failureReason);
                    }
                    showFailedFragment();
                }
                // Checked after the page change. Example: code 10 is neither 109 nor above 200, so
                // it shows the failure page with no toast and then resets an A6 device's data.
                if (errorCode == 10) {//A6 协议的设备绑定失败时，重置设备的数据
                    syncA6Device(deviceInfo);
                }
            }

            @Override
            public void onPairRespond(LSEPairRespondData respondData) {
                pairRespondData = respondData;
                // Each pair response replaces the stored one and shows code entry again with its
                // code length.
                showPairingCodeFragment(device, respondData);
            }
        };
        // Product-level bind types use pairDevice; all others use pairAndStartMeasuring with the
        // same user id and callback.
        if (displayProduct.getDisplayBindType() == DisplayBindType.device) {
            BleDeviceManager.getInstance().pairDevice(CalroviaApplication.getLoginUserId2(), deviceInfo, deviceCallback);
        } else {
            BleDeviceManager.getInstance().pairAndStartMeasuring(CalroviaApplication.getLoginUserId2(), deviceInfo, deviceCallback);
        }
        // The pairing page goes up right after the pair call; the callbacks above later replace it
        // with code entry, success or failure.
        showBindingFragment(device);
    }

    /**
     * The parameter shadows the field. The Device comes from the pair callback, this.deviceInfo is
     * the chosen LSEDeviceInfoApp, and the success page receives both.
     */
    private void onDevicePaired(Device deviceInfo) {
        showDeviceFragment(this.deviceInfo, deviceInfo);
        //添加默认的闹钟
        if (deviceInfo != null && deviceInfo.isPedometer()) {
            // Only pedometers get a default alarm, keyed by the bound Device's id.
            AlarmClockHelper.addDefaultAlarmClock(deviceInfo.getId());
        }
        // The device info sync runs for every authorised device, pedometer or not.
        LogicServices.getInstance().getSportDeviceManager().syncDeviceinfo();
    }

    /**
     * Acts only on A6-protocol devices. It resets the device's data for the logged-in user; on
     * success it notifies the sync observers and makes sure step counting is running.
     */
    private void syncA6Device(final LSEDeviceInfo deviceInfo) {
        boolean isA6 = deviceInfo.getProtocolType() == FactoryProtocal.A6;
        if (!isA6) {
            return;
        }
        BleDeviceManager.getInstance().resetDeviceData(UserManager.getInstance().getLoginUserId(), deviceInfo.getDeviceId(), new UnbindCallback() {
            @Override
            public void onSuccess() {
                LogicServices.getInstance().getSportDeviceManager().notifySyncObserver();
                // On phones that support TodayStepCounter, the counter is started if it is not
                // already running; otherwise the step-record observers are notified instead.
                if (TodayStepCounter.isSupported()) {
                    boolean stepStart = BleDeviceManager.getInstance().isStepCounterStarted(UserManager.getInstance().getLoginUserId());
                    //未开启计步，则开启计步
                    if (!stepStart) {
                        BleDeviceManager.getInstance().startStepCounter();
                    }
                } else {
                    LogicServices.getInstance().getStepManager().notifyStepRecordObserver();
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {

            }
        });
    }

    public void showBindingFragment(LSEDeviceInfoApp deviceInfo) {
        // The header switches to the binding title, and the pairing page shows the product image
        // with the device's own name.
        setHeader_Title(this.getStringById(R.string.device_mid_binding));
        // 配对界面
        currentFragment = DevicePairingFragment.newInstance(displayProduct.getImageUrl(), deviceInfo.getDeviceName());
        replaceFragment(currentFragment);
    }

    private void showDeviceFragment(LSEDeviceInfoApp device, Device deviceInfo) {
        // clientId is the pedometer id read in initPage, passed along with the new Device.
        currentFragment = DeviceSuccessFragment.newInstance(displayProduct.getImageUrl(), device, deviceInfo, clientId);
        replaceFragment(currentFragment);
    }

    private void showFailedFragment() {
        currentFragment = DeviceFailFragment.newInstance(displayProduct.getImageUrl(), deviceInfo);
        replaceFragment(currentFragment);
    }

    private void showPairingCodeFragment(LSEDeviceInfoApp app, LSEPairRespondData respondData) {
        // Pair callbacks can arrive after finish(); this guard keeps fragments from being swapped
        // into a closing activity.
        if (isFinishing()) {
            return;
        }
        currentFragment = DeviceInputCodeFragment.newInstance(app, respondData.getCodeLength());
        replaceFragment(currentFragment);

    }

    @Override
    public void onDestroy() {
        // The auth helper is released before super.onDestroy.
        LogicServices.getInstance().getDataAuthHelper().release();
        super.onDestroy();
        if (stateReceiver != null) {
            try {
                unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The same stop-and-cancel as releaseDeviceSession, run when the page is destroyed.
        BleDeviceManager.getInstance().stopSearch();
        if (deviceInfo != null && deviceInfo.getLSEDeviceInfo() != null) {
            BleDeviceManager.getInstance().cancelPairing(deviceInfo.getLSEDeviceInfo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes with RESULT_OK closes this page with the same result; any
        // other result leaves it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        }
    }

    /**
     * Public stop-and-cancel with the same steps as the end of onDestroy; the receiver and auth
     * helper are left as they are.
     */
    public void releaseDeviceSession() {
        BleDeviceManager.getInstance().stopSearch();
        if (deviceInfo != null && deviceInfo.getLSEDeviceInfo() != null) {
            BleDeviceManager.getInstance().cancelPairing(deviceInfo.getLSEDeviceInfo());
        }

    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, fragment);
        // commitAllowingStateLoss lets the receiver and pairing callbacks swap pages even after
        // onSaveInstanceState, where commit would throw; such a swap may be lost if the activity
        // is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Maps the result count to a page: 0 gives the failure page, 1 the single-device page for that
     * device, and 2 or more the list page.
     */
    public void onDevicesFound(List<LSEDeviceInfoApp> deviceApps) {
        int size = deviceApps.size();
        switch (size) {
            case 0:
                showEmptyFragment();
                break;
            case 1:
                showSingleDevice(deviceApps.get(0));
                break;
            default:
                showMultipleDevices(deviceApps);
                break;
        }
    }
}
