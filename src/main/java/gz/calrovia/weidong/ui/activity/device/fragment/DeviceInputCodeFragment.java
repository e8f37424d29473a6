/*
 * Asks the user for the pairing code a Bluetooth device shows and passes it to BleDeviceManager
 * for the device's MAC address. A main-thread timeout started when the views are set up releases
 * the device session if no code is entered in time. A correct code moves the host
 * DeviceConnectSearchActivity to its binding page; a wrong code shows a toast and clears the
 * input.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.PairRandomStatus;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceInfoApp;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.device.SecurityCodeView;
import gz.calrovia.weidong.utils.ToastUtils;

@SuppressLint("ValidFragment")
public class DeviceInputCodeFragment extends BaseFragment {

    private TextView hintsView;
    private SecurityCodeView codeView;
    private LSEDeviceInfoApp lseDeviceInfoApp;
    private int codeLength;
    /**
     * Used only for the first hint text and box count, which are replaced by codeLength a few
     * lines later in initViews2.
     */
    private final int codeCount = 6;
    /**
     * 55000 ms, which is 55 seconds from the moment initViews2 runs until onCodeTimeout fires.
     */
    private final int timeoutMillis = 55000;
    /**
     * Bound to the main Looper, so the timeout runnable runs on the UI thread and may touch the
     * activity.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public static DeviceInputCodeFragment newInstance(LSEDeviceInfoApp lseDeviceInfoApp,int codeLength) {
        DeviceInputCodeFragment fragment = new DeviceInputCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lseDeviceInfoApp", lseDeviceInfoApp);
        bundle.putInt("codeLength", codeLength);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup containar, Bundle savedInstanceState) {
        Bundle args = getArguments();
        lseDeviceInfoApp = args.getParcelable("lseDeviceInfoApp");
        codeLength = args.getInt("codeLength");
        return inflater.inflate(R.layout.fragment_device_input_code, null);
    }

    @Override
    protected void initViews2() {
        hintsView = (TextView) getActivity().findViewById(R.id.tv_edit_hints);
        codeView = (SecurityCodeView) getActivity().findViewById(R.id.scv_edittext);
        hintsView.setText(String.format(getString(R.string.device_input_vcode), codeCount));
        codeView.setDefaultCount(codeCount);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setHeader_Title(getString(R.string.device_search_connect_title));
        // Posted before the listener is attached. It is removed in inputComplete and in
        // onDestroyView.
        handler.postDelayed(timeoutRunnable, timeoutMillis);
        codeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {

            @Override
            public void onKeyEvent(boolean isKeyDown) {

            }
            @Override
            public void inputComplete() {
                InputMethodManager imm = (InputMethodManager) codeView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only if the input method manager reports itself active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(codeView.getApplicationWindowToken(), 0);
                }
                String randomcode = codeView.getEditContent();
                PairRandomStatus pairRandomStatus = BleDeviceManager.getInstance().inputRandomCode(randomcode, lseDeviceInfoApp.getMacAddress());
                // Cancelled on every completed entry, whether or not the code is accepted, so
                // after a wrong code no timeout is pending.
                handler.removeCallbacks(timeoutRunnable);
                if (pairRandomStatus == PairRandomStatus.SUCCESS) {
                    DeviceConnectSearchActivity searchActivity = (DeviceConnectSearchActivity) getActivity();
                    searchActivity.showBindingFragment(lseDeviceInfoApp);
                } else {
                    ToastUtils.showTextToast(getString(R.string.device_randomcode_error));
                    codeView.clearEditText();
                }
            }
        });
        // The hint is reset to the timeout text, and the box count to the codeLength passed to
        // newInstance, overriding the codeCount values set above.
        codeView.clearEditText();
        hintsView.setText(String.format(getAppString(R.string.device_code_timeout),codeLength));
        codeView.setDefaultCount(codeLength);
        codeView.requestEditFocus();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(timeoutRunnable);
    }

    Runnable timeoutRunnable = ()-> onCodeTimeout();

    /**
     * Requires the host to be a DeviceConnectSearchActivity; the cast throws otherwise.
     */
    private void onCodeTimeout() {
        DeviceConnectSearchActivity searchActivity = (DeviceConnectSearchActivity) getActivity();
        searchActivity.releaseDeviceSession();
    }
}
