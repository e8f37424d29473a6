/*
 * Shows a find-device screen that opens in its single-device layout, with the multi-device layout
 * hidden and a help link in the header. Pressing the bind button switches the single layout to its
 * not-found look. That switch also reveals the other-bind text, which opens
 * DeviceBindingChooseActivity.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceBindingChooseActivity;

/**
 * 发现设备
 */
public class FindDeviceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout singleLayout;
    private LinearLayout multiLayout;


    private ListView devicesList;
    private Button bindButton;

    private TextView bindHintText;
    private ImageView iconView;
    private TextView otherBindText;


    private Context context;

    @Override
    protected void initHeader() {

        // Close icon on the left; the help text on the right is added later in onCreate.
        setHeader_LeftImage(R.mipmap.ic_close);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_find);
        initContext();
        initViews();
        // The views must be found before showSingleLayout sets their visibility.
        showSingleLayout();

        setupRightHeader(true);
    }

    private void initContext() {
        this.context = this;
    }

    private void initViews() {
        singleLayout = (LinearLayout) this.findViewById(R.id.llSingleLayout);
        multiLayout = (LinearLayout) this.findViewById(R.id.llMultiLayout);

        devicesList = (ListView) this.findViewById(R.id.lvDevices);

        bindButton = (Button) this.findViewById(R.id.btnBind);
        bindButton.setOnClickListener(this);

        bindHintText = (TextView) this.findViewById(R.id.tvDeviceBind);
        iconView = (ImageView) this.findViewById(R.id.ivIcon);

        otherBindText = (TextView) this.findViewById(R.id.tvOtherBind);
        otherBindText.setOnClickListener(this);


    }

    /**
     * Also sets the header title to the single-device string.
     */
    private void showSingleLayout() {
        setHeader_Title(R.string.device_find_one);
        singleLayout.setVisibility(View.VISIBLE);
        multiLayout.setVisibility(View.GONE);
    }



    /**
     * Changes only the single layout's icon and texts and reveals the other-bind link; pressing
     * the button again reapplies the same values.
     */
    private void showNotFoundLayout() {
        iconView.setImageResource(R.mipmap.img_device_unfound);
        otherBindText.setVisibility(View.VISIBLE);
        bindHintText.setText(R.string.device_more_select);
        bindButton.setText(R.string.device_re_selecting);
    }

    /**
     * Only the true branch does anything, and onCreate passes true, so the help link is shown on
     * this page.
     */
    private void setupRightHeader(boolean show) {
        if (show) {
            setHeader_RightTextColor(getResources().getColor(R.color.normal_text_color));
            setHeader_RightText(R.string.device_help);

            setHeader_RightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(DeviceHelpActivity.createIntent(context));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The bind button does not bind here; it only switches to the not-found state.
            case R.id.btnBind:
                showNotFoundLayout();
                break;
            case R.id.tvOtherBind:
                startActivity(DeviceBindingChooseActivity.createIntent(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void setPageId() {

    }

}
