/*
 * Declares an activity that receives view clicks and device-switch results through BaseActivity
 * and DeviceSwitchListener. Every callback and header hook here has an empty body, and onCreate
 * only passes through to the base class.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.logic.datasource.manager.DeviceSwitchListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * 主源
 */
public class StepSourceActivity extends BaseActivity implements View.OnClickListener, DeviceSwitchListener {

    private String sourceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHeader() {
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onGetActiviteDeviceSuccess(String device) {
    }

    @Override
    public void onSwitchDeviceFail(String errMsg, int errorCode) {
    }

    @Override
    public void onGetActivityDeviceFail(String errMsg, int errorCode) {
    }
}
