/*
 * Confirms that Wi-Fi setup succeeded, reading deviceId and isFromBind from the launching intent.
 * The wifiSuccessNext button just closes the screen. complete_text also opens DeviceMelodyActivity
 * first, but only during the bind flow.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

public class DeviceWifiSuccessActivity extends BaseActivity implements View.OnClickListener {
    private boolean fromBind;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_wifi_success);
        bindViews();
        readIntentExtras();

    }

    private void bindViews() {
        findViewById(R.id.wifiSuccessNext).setOnClickListener(this);

    }

    private void readIntentExtras() {
        deviceId = getIntent().getStringExtra("deviceId");
        fromBind = getIntent().getBooleanExtra("isFromBind", false);
    }


    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_wifi_set_success);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifiSuccessNext:
                finish();
                break;
            case R.id.complete_text:
                // During the bind flow the user continues to DeviceMelodyActivity with the same
                // deviceId. In both cases this screen then closes.
                if (fromBind) {
                    Intent intent = new Intent(this, DeviceMelodyActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                }
                finish();
                break;
        }

    }
}
