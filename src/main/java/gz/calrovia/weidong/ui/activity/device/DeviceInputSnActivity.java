/*
 * Page for entering a device serial number. onCreate sets the layout and runs initViews and
 * initData, both of which have empty bodies. initHeader sets the title and a right-hand text
 * button handled by this activity.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * Device序列号输入
 */
public class DeviceInputSnActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void setPageId() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_input_sn);
        initViews();
        initData();
    }


    private void initViews() {

    }

    private void initData() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_enter_sn));
        setHeader_RightText(getString(R.string.device_sure));
        // Taps on the right text go to onClick, whose switch has no cases, so they have no effect.
        tv_right.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
}
