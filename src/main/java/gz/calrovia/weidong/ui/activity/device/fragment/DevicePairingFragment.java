/*
 * Shows a pairing-in-progress page with the device's image and name, both taken from the arguments
 * set by newInstance, and sets the standard search-and-connect header title. Clicks are not
 * handled.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ImageUtils;

@SuppressLint("ValidFragment")
public class DevicePairingFragment extends BaseFragment {

    private ImageView deviceIcon;
    private String imgUrl;
    private String deviceName;
    private TextView deviceNameView;

    /**
     * Both values are stored as strings in the arguments, so they survive the fragment being
     * recreated.
     */
    public static DevicePairingFragment newInstance(String imgUrl, String deviceName) {
        DevicePairingFragment fragment = new DevicePairingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("deviceName", deviceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup containar, Bundle savedInstanceState) {
        Bundle args = getArguments();
        imgUrl = args.getString("imgUrl");
        deviceName = args.getString("deviceName");
        return inflater.inflate(R.layout.fragment_device_pairing, null);
    }

    @Override
    protected void initViews2() {
        deviceIcon = (ImageView) getActivity().findViewById(R.id.ivDeviceIcon);
        deviceNameView = (TextView) getActivity().findViewById(R.id.tvDeviceBind);
        // The views are looked up through the activity, so they must already be attached when
        // initViews2 runs.
        deviceNameView.setText(deviceName);
        ImageUtils.displayImage2(imgUrl, deviceIcon);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setHeader_Title(getString(R.string.device_search_connect_title));
    }

    @Override
    public void onClick(View v) {

    }
}
