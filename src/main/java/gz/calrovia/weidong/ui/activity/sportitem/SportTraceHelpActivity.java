/*
 * Help screen for sport tracks whose visible sections depend on the model of the user's active
 * pedometer. onCreate sets the layout, then loadSaleType reads the logged-in user's devices and
 * derives a sale type from the pedometer model. bindViews then uses that value to choose which of
 * the two help blocks appear and which explanation text fills the first one. The standard header
 * is hidden, and the page's own back button closes the screen.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * 运动轨迹帮助页面
 */
public class SportTraceHelpActivity extends BaseActivity{
    private LinearLayout llOne;
    private LinearLayout llTwo;
    private TextView tvOneDetail;

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sport_trace_help);
        // Must run before bindViews, which reads saleType.
        loadSaleType();
        bindViews();
    }

    /**
     * 当前计步的设备类型
     */
    private SaleType saleType;
    /**
     * Each active pedometer overwrites saleType, so with several the last one in the list wins; no
     * device, or none active, leaves it null.
     */
    private void loadSaleType(){
        long userId = UserManager.getInstance().getLoginUserId();
        //查询设备
        List<Device> list = BleDeviceManager.getInstance().getDevices(userId);
        if(list != null && list.size() > 0) {
            for (Device device : list) {
                if (device.getDeviceType() == DeviceType.PEDOMETER && device.isActive()) {
                    saleType = DeviceUtils.getSaleType(device.getModel(), "");
                }
            }
        }
    }
    private void bindViews(){
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       llOne = (LinearLayout)findViewById(R.id.llOne);
       llTwo = (LinearLayout)findViewById(R.id.llTwo);
       tvOneDetail = (TextView)findViewById(R.id.tvOneDetail);
        // MamboMid shows both blocks with its own first explanation; MamboGold and MamboMT show
        // both with the other text; any other type, null included, hides the first block.
        if(saleType == SaleType.MamboMid){
            llOne.setVisibility(View.VISIBLE);
            llTwo.setVisibility(View.VISIBLE);
            tvOneDetail.setText(getStringById(R.string.trace_help_point_mid_one_explain1));
        }else  if(saleType == SaleType.MamboGold || saleType == SaleType.MamboMT){
            llOne.setVisibility(View.VISIBLE);
            llTwo.setVisibility(View.VISIBLE);
            tvOneDetail.setText(getStringById(R.string.trace_help_point_ziva_one_explain1));
        }else{
            llOne.setVisibility(View.GONE);
            llTwo.setVisibility(View.VISIBLE);
            tvOneDetail.setText(getStringById(R.string.trace_help_point_ziva_one_explain1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
