/*
 * Shows a static layout and clears the header title of the hosting BaseActivity; clicks are not
 * handled.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;

public class DeviceBluetoothDisableFragment extends BaseFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup containar, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_device_bluetooth_disable, null);
    }

    @Override
    protected void initViews2() {
        BaseActivity activity = (BaseActivity) getActivity();
        // The host must be a BaseActivity, or this cast throws.
        activity.setHeader_Title("");
    }

    @Override
    public void onClick(View v) {

    }
}
