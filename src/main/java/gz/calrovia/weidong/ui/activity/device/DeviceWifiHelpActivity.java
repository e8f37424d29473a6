/*
 * Shows a fixed Wi-Fi help layout under its own header title. The click handler has no cases, and
 * the view and data setup methods are empty.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * Wi-Fi帮助
 */
public class DeviceWifiHelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_help);

        initViews();
        initData();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_wifi_help);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initViews() {
    }

    private void initData() {
    }

    @Override
    protected void setPageId() {

    }
}
