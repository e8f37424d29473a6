/*
 * Shows a help page for device connection: a fixed layout under a title, with no views wired and
 * no click handling.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class DeviceConnectHelpActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and initListeners run after the layout is set; both are empty.
        setCenterView(R.layout.activity_device_connect_help);
        initViews();
        initListeners();
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_connect_help);
    }

    /**
     * Every id falls to the default branch, so no view reacts to clicks here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void initViews() {
    }


    private void initListeners() {
    }

    @Override
    protected void setPageId() {
    }
}
