/*
 * Shows a failure page with a device image, built from either an LSEDeviceInfoApp or a Device plus
 * an image URL. Its bottom button leaves or resets the flow, depending on DeviceActivityHelper's
 * from-type.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.Device;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceInfoApp;
import gz.calrovia.weidong.ui.activity.device.helper.DeviceActivityHelper;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ImageUtils;

@SuppressLint("ValidFragment")
public class DeviceFailFragment extends BaseFragment {

    private ImageView deviceIcon;
    private String imgUrl;
    private TextView bottomButton;
    private LSEDeviceInfoApp lseDeviceInfoApp;
    private Device device;


    /**
     * Each factory stores only one of lseDeviceInfoApp and device, so the other is read back as
     * null in createContentView.
     */
    public static DeviceFailFragment newInstance(String imgUrl, LSEDeviceInfoApp lseDeviceInfoApp) {
        DeviceFailFragment fragment = new DeviceFailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lseDeviceInfoApp", lseDeviceInfoApp);
        bundle.putString("imgUrl", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DeviceFailFragment newInstance(String imgUrl, Device device) {
        DeviceFailFragment fragment = new DeviceFailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        bundle.putString("imgUrl", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup containar, Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so the fields are valid only after the
        // view has been created.
        Bundle args = getArguments();
        imgUrl = args.getString("imgUrl");
        lseDeviceInfoApp = args.getParcelable("lseDeviceInfoApp");
        device = args.getParcelable("device");
        return inflater.inflate(R.layout.fragment_device_fail, null);
    }

    @Override
    protected void initViews2() {
        // The views are looked up through the activity rather than this fragment's own view, so
        // they must already be attached when initViews2 runs.
        deviceIcon = (ImageView) getActivity().findViewById(R.id.ivDeviceIcon);
        bottomButton = (TextView) getActivity().findViewById(R.id.tvBottom);
        bottomButton.setOnClickListener(this);
        ImageUtils.displayImage2(imgUrl, deviceIcon);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setHeader_Title(getString(R.string.device_search_connect_title));
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.tvBottom) {
            FragmentActivity activity = this.getActivity();
            // Types 1 and 2 just finish. Type 4 requires the host to be a
            // DeviceConnectSearchActivity and returns to its search page. Type 5 sets result code
            // 1 before finishing. Any other type does nothing.
            switch (DeviceActivityHelper.getFromType()) {
                case 1:
                case 2:
                    activity.finish();
                    break;
                case 4:
                    DeviceConnectSearchActivity deviceConnectSearchActivity = (DeviceConnectSearchActivity)activity;
                    deviceConnectSearchActivity.showSearchPage();
                    break;

                case 5:
                    this.getActivity().setResult(1);
                    activity.finish();
                    break;
            }
        }

    }
}
