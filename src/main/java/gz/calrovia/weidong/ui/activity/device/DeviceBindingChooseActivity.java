/*
 * Offers three ways to bind a device: entering a serial number, scanning a code, or picking from
 * history. Each is opened as a separate screen with request code 2, and a RESULT_OK from any of
 * them is passed on to this screen's caller before it closes. Every time the screen resumes it
 * sets the helper's bind type to 5. The serial and scan rows get a rounded white background with a
 * light drop shadow.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calrovia.common.view.ViewUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.helper.DeviceActivityHelper;
import gz.calrovia.weidong.ui.view.shadow.ShadowHelper;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;

// 选择设备绑定方式界面
public class DeviceBindingChooseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_choose_bind_type));
    }

    @Override
    protected void setPageId() {

    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DeviceBindingChooseActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_choose);
        // Stored before bindViews so the click handler can build intents from it.
        context = this;
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning here from a bind screen sets the value again.
        DeviceActivityHelper.setBindType(5);
    }

    private Context context;

    private LinearLayout snLayout;
    private LinearLayout scanLayout;
    private LinearLayout historyLayout;

    private void bindViews() {
        snLayout = (LinearLayout) findViewById(R.id.ll_sn);
        scanLayout = (LinearLayout) findViewById(R.id.ll_scan);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);

        snLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);

        // Both shadowed rows share the 12 dp corner radius; the history row gets no shadow
        // drawable.
        float cornerRadius = ViewUtils.dp2px(this, 12.0F);
        ShadowHelper.setShadowDrawable(new ShadowProperty()
                .setShadowColor(0x0F000000)
                .setShadowDx(ViewUtils.dp2px(this, 0.0F))
                .setShadowDy(ViewUtils.dp2px(this, 0.5F))
                .setShadowRadius(ViewUtils.dp2px(this, 6.0F))
                .setSide(4096), scanLayout, Color.WHITE, cornerRadius, cornerRadius);

        ShadowHelper.setShadowDrawable(new ShadowProperty()
                .setShadowColor(0x0F000000)
                .setShadowDx(ViewUtils.dp2px(this, 0.0F))
                .setShadowDy(ViewUtils.dp2px(this, 0.5F))
                .setShadowRadius(ViewUtils.dp2px(this, 6.0F))
                .setSide(4096), snLayout, Color.WHITE, cornerRadius, cornerRadius);
    }

    @Override
    public void onClick(View v) {
        // All three rows use request code 2, and onActivityResult does not check the code.
        if (v.getId() == R.id.ll_sn) {
            addEventReport("entersncode_click");
            startActivityForResult(DeviceSNBindingActivity.createIntent(context), 2);
        } else if (v.getId() == R.id.ll_scan) {
            addEventReport("scanqrcode_click");
            startActivityForResult(DeviceScanActivity.createIntent(context), 2);
        }  else if (v.getId() == R.id.ll_history) {
            startActivityForResult(new Intent(this, DeviceHistroyActivity.class), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed on; any other result leaves this screen open so another method
        // can be chosen.
        if (resultCode == RESULT_OK) {
            DeviceBindingChooseActivity.this.setResult(RESULT_OK);
            DeviceBindingChooseActivity.this.finish();
        }
    }

}
