/*
 * Downloads the firmware file named by the FirmwareInfo argument to a local path, then installs it
 * on the argument Device through DeviceManager, showing progress and then a success or failure
 * panel. onCreate reads the arguments and starts the download straight away. The download
 * delegate's success callback passes the file path to startInstallFirmware, which registers an
 * UpgradeStateListener. That listener either shows success, retries the install once for error
 * code 6 or 5, or shows the failure panel, whose retry button starts the whole download again. The
 * two retry flags are shared across these calls and are reset on each successful download.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.interfaces.UpgradeStateListener;
import com.calrovia.component.devicemanager.manager.DeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.IDownloadFileManagerDelegate;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.TipView;
import gz.calrovia.weidong.utils.FileUtil;

import java.util.Arrays;

public class DownloadFragment extends BaseFragment {
    private final String TAG = DownloadFragment.class.getSimpleName();
    private View rootView;
    private TextView fdTitleTv;
    private TextView fdSubtitleTv;
    private ProgressBar fdDownloadProgress;
    private TextView fdProgressTv;

    private View contentView;
    private TipView hintTipView;

    private ViewStub fdFailStub;
    private ViewStub fdSuccessStub;

    /**
     * Inflated from their ViewStubs on first use and reused afterwards; null until the first
     * failure or success.
     */
    private View failView;
    private View successView;
    private OnFinishListener mListener;
    // small module vars
    private static final String EXTRA_INFO = "extra_info";
    private static final String EXTRA_INFO_DEVICE = "extra_info_device";
    private FirmwareInfo mFirmWareInfo;
    private Device mDevice;
    private Button cancelBtn;
    /**
     * Set once error code 5 has triggered the Bluetooth toggle and reinstall, so a second code 5
     * goes straight to the failure panel.
     */
    private boolean mBluetoothRestarted;
    /**
     * Set once error code 6 has triggered a reinstall; a second code 6 falls through to the
     * generic failure branch.
     */
    private boolean mDisconnectRetried;

    public DownloadFragment() {
        // Required empty public constructor
    }

    /**
     * Both values are read back in onCreate, and download, install and the sale-type checks all
     * dereference them.
     */
    public static DownloadFragment newInstance(FirmwareInfo firmwareInfo, Device device) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_INFO, firmwareInfo);
        args.putParcelable(EXTRA_INFO_DEVICE, device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);
        // Must run after rootView is assigned, because every lookup goes through it.
        assignViews();
        return rootView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in onCreateView instead, so this hook contributes nothing.
        return null;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews2() {

    }

    private void assignViews() {
        fdTitleTv = (TextView) rootView.findViewById(R.id.fd_title_tv);
        fdSubtitleTv = (TextView) rootView.findViewById(R.id.fd_subtitle_tv);
        fdDownloadProgress = (ProgressBar) rootView.findViewById(R.id.fd_download_progress);
        fdProgressTv = (TextView) rootView.findViewById(R.id.fd_progress_tv);
        fdFailStub = (ViewStub) rootView.findViewById(R.id.fd_fail_stub);
        fdSuccessStub = (ViewStub) rootView.findViewById(R.id.fd_success_stub);
        contentView = rootView.findViewById(R.id.fd_content);
        hintTipView = (TipView) rootView.findViewById(R.id.fd_tipview_tv);
        cancelBtn = (Button) rootView.findViewById(R.id.fd_cancelUpgrade_btn);
        // Only confirming the dialog interrupts the upgrade and closes the host activity.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 中途退出升级
                ConfirmDialog dialog = ConfirmDialog.newInstance(getAppString(R.string.hint_quit_update_device));
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        DeviceManager.getInstance().interruptUpgrade(mDevice);
                        getActivity().finish();
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFirmWareInfo = getArguments().getParcelable(EXTRA_INFO);
            mDevice = getArguments().getParcelable(EXTRA_INFO_DEVICE);
        }
        // The download starts when the fragment is created. The firmware name chooses the local
        // target path.
        download(mFirmWareInfo);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement OnFinishListener, otherwise attaching throws.
        if (context instanceof OnFinishListener) {
            mListener = (OnFinishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the success panel's finish button does nothing once detached.
        mListener = null;
    }

    private void download(FirmwareInfo mFirmWareInfo) {
        // The same target path is recomputed from the firmware name whenever an install is
        // retried.
        Log.e(TAG, " targetFilepath=" + FileUtil.getFilePath(mFirmWareInfo.getName()));
        LogicServices.shareInstance().getFileManager().downloadFile(mFirmWareInfo.getFileUrl(), FileUtil.getFilePath(mFirmWareInfo.getName()), downloadFileManagerDelegate);
    }

    IDownloadFileManagerDelegate downloadFileManagerDelegate = new IDownloadFileManagerDelegate() {
        @Override
        public void onDownloadSuccess(String response) {
            Log.e(TAG, "onDownloadSuccess() called with: response = [" + response + "]");
            // 开始安装
            mBluetoothRestarted = false;
            mDisconnectRetried = false;
            // The response string is used as the path of the file to install.
            startInstallFirmware(response);
        }

        @Override
        public void onDownloadFailed(String errMsg, int errCode) {
            // The failure panel is shown without the device-specific hint, and its retry button
            // downloads again.
            inflateFail(getAppString(R.string.hint_download_fail));
            Log.e(TAG, "onDownloadFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
        }

        @Override
        public void downloading(long count, long total) {
            // Computed in long arithmetic before the cast, e.g. count 512 of total 2048 gives
            // 51200 / 2048 = 25. A total of zero or less yields 0 instead of dividing by zero.
            int curProgress = total > 0 ? (int) (count * 100 / total) : 0;
            // The secondary progress is used for both the download and the install progress.
            fdDownloadProgress.setSecondaryProgress(curProgress);
            fdProgressTv.setText(curProgress + "%");
            Log.e(TAG, "downloading() called with: count = [" + count + "], total = [" + total + "]");
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish() called with: ");
        }

        @Override
        public void onCancelled() {
            Log.e(TAG, "onCancelled() called with: ");
        }

        @Override
        public void onStart() {
            Log.e(TAG, "onStart() called with: ");
        }
    };

    public void inflateFail(String subTitle) {
        inflateFail(subTitle, false);
    }

    /**
     * Hides the progress content, shows the lazily inflated failure panel with the given subtitle,
     * and wires retry to restore the content and download again.
     */
    public void inflateFail(String subTitle, boolean showWatchError) {
        contentView.setVisibility(View.GONE);
        if (failView == null) {
            // A ViewStub can be inflated only once, so keeping failView lets repeated failures
            // reuse the same panel.
            failView = fdFailStub.inflate();
        }
        failView.setVisibility(View.VISIBLE);
        TextView view = (TextView) rootView.findViewById(R.id.vdf_title_tv);
        TextView tvSubTitle = (TextView) rootView.findViewById(R.id.vdf_subtitle_tv);
        tvSubTitle.setText(subTitle);
        Button btnRetry = (Button) rootView.findViewById(R.id.vdf_retry_btn);
        // The listener is replaced on each call, so only one retry action is active.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentView();
                download(mFirmWareInfo);
            }
        });
        //手表错误显示
        View watchErrorHint = rootView.findViewById(R.id.vdf_mambowatch_hint_fail_ll);
        // The && short-circuit means mDevice is consulted only when the caller asks for the hint.
        if (showWatchError && mDevice.getSaleType() == SaleType.MamboWatch) {
            watchErrorHint.setVisibility(View.VISIBLE);
        } else {
            watchErrorHint.setVisibility(View.GONE);
        }
    }

    /**
     * Hides whichever result panels have been inflated and brings back the progress content before
     * a new download.
     */
    private void showContentView() {
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (successView != null) {
            successView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
        fdFailStub.setVisibility(View.GONE);
        fdSubtitleTv.setVisibility(View.GONE);
    }

    public void inflateSuccess() {
        contentView.setVisibility(View.GONE);
        if (successView == null) {
            // Same one-time stub inflation as the failure panel.
            successView = fdSuccessStub.inflate();
        }
        successView.setVisibility(View.VISIBLE);
        TextView view = (TextView) rootView.findViewById(R.id.vds_title_tv);
        Button finishBtn = (Button) rootView.findViewById(R.id.vds_finish_btn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards to the host only while attached, because onDetach clears the listener.
                if (mListener != null)
                    mListener.onFinishClick();
            }
        });
    }

    private void startInstallFirmware(String path) {
        // Returns early when detached, because the steps below need resources and getActivity().
        if (!isAdded())
            return;
        fdTitleTv.setText(R.string.hint_upgrade_package);
        fdSubtitleTv.setText(R.string.hint_device_keep_connecting);
        fdSubtitleTv.setVisibility(View.GONE);
        //手表显示提示
        if (mDevice.getSaleType() == SaleType.MamboWatch) {
            cancelBtn.setVisibility(View.VISIBLE);
            hintTipView.setTipList(Arrays.asList(getAppString(R.string.hint_device_keep_connecting)
                    , getAppString(R.string.hint_restart_ota)
                    , getAppString(R.string.hint_device_update_break)
                    , getAppString(R.string.hint_device_retry_upgrade)));
        } else {
            cancelBtn.setVisibility(View.GONE);
            hintTipView.setTipList(Arrays.asList(getAppString(R.string.hint_device_keep_connecting)
                    , getAppString(R.string.hint_restart_ota)));
        }
        Log.e(TAG, "startInstallFirmware() called with: path = [" + path + "]");
        // The UpgradeStateListener below handles progress and the final outcome for this device id
        // and file path.
        DeviceManager.getInstance().upgradeDevice(getActivity(), mDevice.getId(), path, new UpgradeStateListener() {
            @UiThread
            @Override
            public void onFinish(boolean success, int errorCode, String msg) {
                Log.e(TAG, "onFinish() called with: success = [" + success + "], errorCode = [" + errorCode + "], msg = [" + msg + "]");
                if (success) {
                    inflateSuccess();
                } else {
                    // Trace: the first code 6 sets the flag and reinstalls. A second code 6 skips
                    // this branch and the 5 branch, so it reaches the generic failure panel.
                    if (errorCode == 6 && !mDisconnectRetried) {
                        Log.e(TAG, "与手环的连接断开");
                        mDisconnectRetried = true;
                        if (isAdded())
                            startInstallFirmware(FileUtil.getFilePath(mFirmWareInfo.getName()));
                    } else if (errorCode == 5) {
                        // Trace: the first code 5 toggles Bluetooth and reinstalls. The next code
                        // 5 finds the flag set and shows the failure panel.
                        if (mBluetoothRestarted) {
                            if (isAdded())
                                inflateFail(msg, true);
                            return;
                        }
                        mBluetoothRestarted = true;
                        // Bluetooth is disabled and then re-enabled back to back, right before the
                        // install is retried.
                        DeviceManager.getInstance().disableBluetooth();
                        DeviceManager.getInstance().enableBluetooth();
                        if (isAdded())
                            startInstallFirmware(FileUtil.getFilePath(mFirmWareInfo.getName()));
                        Log.e(TAG, "请重开蓝牙");
                    } else {
                        Log.e(TAG, "错误代码" + errorCode);
                        // Any other failure code shows the failure panel with the device-specific
                        // hint enabled.
                        if (isAdded())
                            inflateFail(msg, true);
                    }
                }
            }

            @Override
            public void onProgress(final int progress) {
                Log.e(TAG, "onProgress: " + progress);
                // The bar is updated directly here, while the text update is posted to the UI
                // thread only when an activity is present.
                fdDownloadProgress.setSecondaryProgress(progress);
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fdProgressTv.setText(String.valueOf(progress) + "%");
                        }
                    });
                // At 100 the cancel button becomes INVISIBLE, so it keeps its layout space.
                if (progress == 100)
                    cancelBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean needsRefresh() {
        // For this sale type the request is routed into the cancel confirmation flow and true is
        // returned. Other types return false and do nothing.
        if (mDevice.getSaleType() == SaleType.MamboWatch) {
            cancelBtn.performClick();
            return true;
        }
        return false;
    }

    /**
     * Implemented by the host activity and called from the success panel's finish button.
     */
    public interface OnFinishListener {
        void onFinishClick();
    }
}
