/*
 * Test screen for the ECG features of the active device: it requests ECG data, starts or stops
 * real-time measuring, lists stored ECG records in a drawer and draws waveforms on an
 * ECGRealtimeChartView. The activity registers itself as an ECG observer in onCreate, removes
 * itself in onDestroy, and also serves as the callback for real-time measuring and record loading.
 * Live packets, real-time updates and stored records all end up in drawEcgWave, which converts
 * samples to millivolts. Device status codes set the switch button's label and can flip the
 * measuring flag.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgStatus;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.ecgalgorithmlib.EcgAlgorithmJni;

import gz.calrovia.test.ui.adapter.EcgRecordAdater;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.EcgCallback;
import gz.calrovia.weidong.logic.ecg.EcgHelper;
import gz.calrovia.weidong.logic.ecg.callback.EcgDetailsCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRealtimeCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordsSyncCallback;
import gz.calrovia.weidong.logic.ecg.module.EcgDetailsData;
import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeData;
import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeState;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.ecg.ECGRealtimeChartView;
import gz.calrovia.weidong.ui.activity.ecg.EcgUtils;

import java.util.ArrayList;
import java.util.List;

public class TestEcgActivity extends BaseActivity implements View.OnClickListener, EcgCallback, EcgRealtimeCallback, EcgRecordsSyncCallback {


    /**
     * True while a real-time session is taken as active; flipped by toggleRealtimeMeasure and
     * switchEcgMode, and forced by updateSwitchText for status codes 2 to 5.
     */
    private boolean measuring = false;
    private DrawerLayout drawerLayout;
    private TextView heartRateText;
    private ECGRealtimeChartView chartView;
    private Button refreshButton;
    private Button testButton;
    private Button switchButton;
    private RecyclerView recyclerView;

    private EcgRecordAdater adapter;

    /**
     * Active device of the logged-in user, refreshed in requestEcgDevice, toggleRealtimeMeasure
     * and switchEcgMode; onEcgRealtimeData reads it to send the result confirmation, so one of
     * those must run before the last packet arrives.
     */
    private Device device;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title("ECG");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.test_activity_ecg);

        initViews();

        // Paired with the removal in onDestroy; both calls pass this same instance.
        LogicServices.getInstance().getEcgManager().addEcgModeObserver(this);
    }

    private void initViews() {

        heartRateText = findViewById(R.id.tv_heart);
        chartView = findViewById(R.id.chartView);


        refreshButton = findViewById(R.id.btn_refresh);
        testButton = findViewById(R.id.bt_test);
        switchButton = findViewById(R.id.btn_swtich);

        refreshButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);


        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // No adapter is set here; showRecordList creates it the first time records arrive.
        recyclerView.setLayoutManager(layoutManager);

        drawerLayout = findViewById(com.dorterel.ysad.R.id.drawerLayout);


    }


    public void requestEcgDevice() {
        long currentUserId = UserManager.getInstance().getLoginUserId();
        device = BleDeviceManager.getInstance().getActiveDevice(currentUserId);

        // The request needs the LsDeviceInfo that matches the stored device's id.
        LsDeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(device.getId());

        // Both callbacks are empty; nothing in this method reacts to success or failure.
        DeviceSendCentre.getInstance().getEcg(deviceInfo, new RequestParsedCallback() {
            @Override
            public void onSuccess(Object data, LsDeviceInfo info) {
            }

            @Override
            public void onFail(int errorCode) {

            }
        });

    }


    public void loadEcgRecords() {

        // The activity itself is passed as the callback; onRecordsSynced is where record lists
        // come back and are handed to showRecordList.
        LogicServices.getInstance().getEcgManager().loadMore(0, 20, this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_refresh:
                requestEcgDevice();
                break;

            case R.id.bt_test:
                // The drawer opens before the records are requested, so it shows the previous
                // list, or none, until the load returns.
                drawerLayout.openDrawer(3);
                loadEcgRecords();
                break;

            case R.id.btn_swtich:
                toggleRealtimeMeasure();
                break;
            default:
                break;
        }
    }


    private void toggleRealtimeMeasure() {
        measuring = !measuring;
        if (measuring) {
            // The device is refreshed before starting, so the final-packet confirmation in
            // onEcgRealtimeData goes to the current device.
            device = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
            LogicServices.getInstance().getEcgManager().startRealtimeMeasure(this);
        } else {
            LogicServices.getInstance().getEcgManager().interruptRealtimeMeasure();
        }
    }


    private void switchEcgMode() {

        // Only called from updateSwitchText for status 1, so a detach status flips the flag and
        // passes the new value to switchEcg; for example, measuring true becomes false and
        // switchEcg receives false.
        measuring = !measuring;

        //测量心电
        //一定要先获取设备
        long currentUserId = UserManager.getInstance().getLoginUserId();
        device = BleDeviceManager.getInstance().getActiveDevice(currentUserId);

        LsDeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(device.getId());

        DeviceSendCentre.getInstance().switchEcg(deviceInfo, measuring, new RequestParsedCallback() {
            @Override
            public void onSuccess(Object data, LsDeviceInfo info) {
            }

            @Override
            public void onFail(int errorCode) {
            }
        });

    }


    private void updateSwitchText(int status) {

        // Codes 0 and 1 only set labels, and 1 also calls switchEcgMode; 2 sets measuring on; 3, 4
        // and 5 set it off; any other code leaves the button untouched. Code 5 is also passed from
        // onEcgRealtimeData when the last packet arrives.
        switch (status) {
            case 0:
                switchButton.setText("没有脱落");
                break;
            case 1:
                switchButton.setText("脱落");
                switchEcgMode();
                break;
            case 2:
                measuring = true;
                switchButton.setText("实时数据（开）");
                break;
            case 3:
                measuring = false;
                switchButton.setText("实时数据（正在测量中）");
                break;
            case 4:
                measuring = false;
                switchButton.setText("实时数据（低电量）");
                break;
            case 5:
                measuring = false;
                switchButton.setText("测量完成");
                break;

            default:
                break;
        }

    }

    /**
     * 当UI 被销毁时，UI 所绑定的监听（蓝牙相关事件触发）也应该同时销毁，避免资源浪费
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getEcgManager().removeEcgModeObserve(this);
    }

    /**
     * ECG 数据
     */
    @Override
    public void onEcgData(PedometerEcgData data) {

        // Views are updated inside runOnUiThread, which runs the body at once when already on the
        // UI thread and posts it otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                heartRateText.setText("实时心率：" + data.getHeart());

                List<Integer> sampleList = (ArrayList<Integer>) EcgHelper.bytesToSamples(data.getDataSource());

                // A null or empty sample list stops here before drawing, but the heart-rate text
                // has already been updated.
                if (sampleList == null || sampleList.isEmpty()) return;


                // Samples go through the native algorithm to produce the display values before
                // drawing.
                List<Integer> convertSourceList = EcgAlgorithmJni.computeEcgUiData(sampleList);

                // The time step is the inverse of the sample rate; for example, a rate of 250
                // gives 0.004 per sample.
                drawEcgWave(convertSourceList, 1.0f / data.getEcgRate());

            }
        });
    }


    /**
     * Ecg 设备状态信息（例如脱落状态、测量状态）
     */
    @Override
    public void onEcgStatus(PedometerEcgStatus status) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null status leaves the label as it is.
                if (status != null) {
                    //脱落
                    updateSwitchText(status.getStatus());

                }
            }
        });
    }

    @Override
    public void onEcgSummary(PedometerEcgSummaryData data) {

    }


    /**
     * 实时的心电数据
     */
    @Override
    public void onEcgRealtimeData(PedometerEcgData data) {

        // Draws the packet the same way as onEcgData, including its UI-thread posting.
        onEcgData(data);

        // A remaining count of 0 marks the last packet: the label switches to the completed text
        // through status 5, and result 1 is sent to the device info built from the device field.
        if (data.getRemainCount() == 0) { //最后一条数据


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSwitchText(5);

                }
            });

            //表示该条心电数据为最后一条数据，这里发送确认消息给手表
            DeviceSendCentre.getInstance().sendEcgResult(DeviceUtils.toDeviceInfo(device), 1, new RequestParsedCallback() {
                @Override
                public void onSuccess(Object response, LsDeviceInfo deviceInfo) {

                }

                @Override
                public void onFail(int errorCode) {

                }
            });

        }

    }

    /**
     * 单次手表测量的完整心电测量数据
     */
    @Override
    public void onRecordMeasured(EcgRecord ecgRecord) {
    }

    /**
     * 心电错误的处理
     */
    @Override
    public void onError(int errorCode, String message) {

    }

    /**
     * 获取心电列表的数据回调
     */
    public void showRecordList(List<EcgRecord> ecgRecords) {

        // The first batch creates the adapter and its click handler; later batches only replace
        // the data, so the click handler is attached once.
        if (adapter == null) {
            adapter = new EcgRecordAdater(R.layout.test_listitem_ecg, ecgRecords);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Reads the record from the adapter's current data, so after setNewData a
                    // click maps to the new list.
                    EcgRecord record = (EcgRecord) adapter.getData().get(position);

                    loadEcgDetails(record);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(ecgRecords);
        }
    }

    private void loadEcgDetails(final EcgRecord record) {
        LogicServices.getInstance().getEcgManager().loadEcgDetailsDataByEcgRecord(record, new EcgDetailsCallback() {

            @Override
            public void onDetailsLoaded(EcgDetailsData detailsData) {
                // Missing details or an empty sample list leave the chart unchanged.
                if (detailsData == null || detailsData.getDataIntList() == null || detailsData.getDataIntList().isEmpty()) {
                    return;
                }
                // Stored records supply their time step directly through getRateTime, whereas for
                // live packets it is computed as 1 divided by the rate.
                drawEcgWave(detailsData.getDataIntList(), record.getRateTime());
            }

            @Override
            public void onError(int socketTimeOut, String repeatRequestExp) {

            }
        });
    }

    /**
     * 画心电波形图
     */
    private void drawEcgWave(List<Integer> dataList, float timeInterval) {

        // A null list leaves the chart unchanged; an empty one is still converted and passed on.
        if (dataList == null) return;

        List<Float> floats = EcgUtils.convertToMillivolts(dataList);
        // The second argument is always a new empty list.
        chartView.setData(floats, new ArrayList<>(), timeInterval);
    }

    @Override
    public void onRecordsSynced(List<EcgRecord> ecgRecords) {

        showRecordList(ecgRecords);
    }

    /**
     * 状态监听
     */
    @Override
    public void onRealtimeState(EcgRealtimeState ecgReailstate) {

        // Only the label changes on this path; unlike updateSwitchText, it never alters measuring.
        updateStatusText(ecgReailstate.getType());

    }


    public void updateStatusText(int state) {

        // Codes 1 to 6 each set a fixed label; other codes leave the label as it is.
        switch (state) {
            case 1:

                switchButton.setText("低电量");

                break;
            case 2:

                switchButton.setText("设备已经在测量状态中");
                break;
            case 3:

                switchButton.setText("设备正在处于测量状态中");
                break;
            case 4:

                switchButton.setText("测量中断");
                break;
            case 5:

                switchButton.setText("测量失败(蓝牙中断/电极5秒后)");
                break;
            case 6:

                switchButton.setText("测量完成,正在分析中");
                break;

            default:
                break;

        }
    }


    @Override
    public void onRealtimeData(EcgRealtimeData data) {
        heartRateText.setText("实时心率：" + data.getHeart());
        // Uses the same drawing path as onEcgData, but the samples arrive already as ints and the
        // views are set directly inside this callback.
        drawEcgWave(data.getDataIntList(), 1.0f / data.getEcgRate());
    }
}
