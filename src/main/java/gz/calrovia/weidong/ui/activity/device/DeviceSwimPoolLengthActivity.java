/*
 * Lets the user pick a swimming-pool length and sends it to the active device. The label, shown in
 * metres, is filled from the length stored in PreferenceUtils. Tapping the row opens a
 * ShowPickViewDialog. A pick saves the preference, sends an LSESwimmingInfoCfg to the device and
 * refreshes the label. The screen closes at once when the logged-in user has no active device.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.devicesetting.LSESwimmingInfoCfg;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.PreferenceUtils;

/**
 * Title: 设置泳池池长
 */
public class DeviceSwimPoolLengthActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout poolLengthLayout;
    private TextView poolLengthText;
    /**
     * Set in loadPoolLength; a null value there closes the screen before anything is shown.
     */
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_swim_poollength);
        initViews();
        loadPoolLength();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.device_swim_set_pool_length));
        setHeader_LeftClickListener(this);
    }


    private void initViews() {
        poolLengthLayout = (RelativeLayout) this.findViewById(R.id.rlPoolLength);
        poolLengthLayout.setOnClickListener(this);
        poolLengthText = (TextView) this.findViewById(R.id.tvPoolLength);
    }

    private void loadPoolLength() {
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null) {
            finish();
            return;
        }
        // The label is read from the stored preference, not from the device, so it shows the last
        // value saved on this phone.
        poolLengthText.setText(PreferenceUtils.getPoolLength() + getString(R.string.metre));
    }

    private void showPoolLengthPicker() {
        ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(8);
        dialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
            @Override
            public void onPick(String value) {
                // The preference is written before the label is refreshed from it, so the label
                // picks up the new value; a pick of "25" is stored as 25 and shown as 25 followed
                // by the metre string.
                PreferenceUtils.setPoolLength(Integer.valueOf(value));
                setPoolLengthToDevice(Integer.valueOf(value));
                poolLengthText.setText(PreferenceUtils.getPoolLength() + getString(R.string.metre));
            }
        });
        // Preselects the stored length so the picker opens on the current value.
        dialog.setSelectedValue(String.valueOf(PreferenceUtils.getPoolLength()));
        dialog.show(getSupportFragmentManager(), null);
    }




    //设置泳池长度
    private void setPoolLengthToDevice(int poolLength) {
        // Without an active pedometer id the new length is kept only in the preference and the
        // label; the skipped device write is logged to file.
        if (TextUtils.isEmpty(PreferenceUtils.getActivePedometerId())){
            LogicServices.getInstance().getFileOperations().writeToFile("DeviceSwimPoolLengthActivity setPoolLengthToDevice ActivePedometerId is Empty");
            return;
        }
        LSESwimmingInfoCfg cfg = new LSESwimmingInfoCfg();
        cfg.setPoolLength(poolLength);
        // No callback is passed, so the outcome of the device write is not reported back to this
        // screen.
        BleDeviceManager.getInstance().setSwimmingInfo(PreferenceUtils.getActivePedometerId(), cfg, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.rlPoolLength:
                showPoolLengthPicker();
                break;
        }
    }
    @Override
    protected void setPageId() {

    }

}
