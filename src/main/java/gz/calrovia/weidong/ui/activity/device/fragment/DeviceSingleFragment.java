/*
 * Shows the single device a search produced, with the product image and the device name, and hands
 * that device to DeviceConnectSearchActivity when the bottom button is tapped. The product and the
 * device travel in the arguments bundle set by newInstance and are read back in createContentView
 * before initViews2 uses them.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceInfoApp;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ImageUtils;

/**
 * @Description: 单个设备搜索结果
 */
@SuppressLint("ValidFragment")
public class DeviceSingleFragment extends BaseFragment {

    private DisplayProduct displayProduct;
    private LSEDeviceInfoApp deviceInfo;
    private ImageView iconView;
    private TextView nameText;
    private TextView bindButton;

    /**
     * Both values are stored as parcelables under fixed keys that createContentView reads back.
     * createContentView reads the bundle without a null check, so the fragment relies on this
     * factory.
     */
    public static DeviceSingleFragment newInstance(DisplayProduct product,
                                                   LSEDeviceInfoApp deviceInfo) {
        DeviceSingleFragment fragment = new DeviceSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("displayProduct", product);
        bundle.putParcelable("lseDeviceInfoApp", deviceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        displayProduct = bundle.getParcelable("displayProduct");
        deviceInfo = bundle.getParcelable("lseDeviceInfoApp");
        return inflater.inflate(R.layout.fragment_device_single, null);
    }

    @Override
    protected void initViews2() {
        // Views are found on the host activity, so its layout must hold these ids. deviceInfo and
        // displayProduct are dereferenced below without checks, so both arguments must be
        // non-null.
        iconView = (ImageView) getActivity().findViewById(R.id.ivDeviceIcon);
        nameText = (TextView) getActivity().findViewById(R.id.tvDeviceBind);
        bindButton = (TextView) getActivity().findViewById(R.id.tvBottom);
        bindButton.setOnClickListener(this);
        ((BaseActivity) getActivity())
                .setHeader_Title(getString(R.string.device_search_connect_title));
        nameText.setText(deviceInfo.getDeviceName());
        ImageUtils.displayImage2(displayProduct.getImageUrl(), iconView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host has to be a DeviceConnectSearchActivity, because the cast throws otherwise;
            // connecting is left entirely to that activity.
            case R.id.tvBottom:// 连接设备
                ((DeviceConnectSearchActivity) getActivity())
                        .connectDevice(deviceInfo);
                break;

            default:
                break;
        }
    }

}
