/*
 * Downloads a firmware file to a cache path, then installs it on the device through
 * BleDeviceManager while showing progress, and swaps in a failure or success view at the end.
 * onCreate starts the download right away; downloadCallback reports progress and, on success,
 * hands the downloaded path to installFirmware. installFirmware sets up the tips and cancel button
 * and calls upgradeDevice. The upgrade callback either shows success, retries the install from the
 * cached file once for each of two error codes, or shows the failure view, whose retry button
 * clears the retry flags and downloads again. The success view reports back to the host's
 * UpgradeFinishListener; a confirmed cancel finishes the activity.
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
import com.calrovia.component.devicemanager.callback.OtaCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.DownloadCallback;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.TipView;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Arrays;

@Deprecated
public class FirmwareDownloadFragment extends BaseFragment
{

    private View rootView;


    private FirmwareInfo firmwareInfo;

    private Device device;

    private TextView titleText;

    private TextView progressText;

    private ProgressBar progressBar;

    private ViewStub failStub;

    private TextView subtitleText;

    private UpgradeFinishListener callback;

    private ViewStub successStub;

    private Button cancelButton;

    private TipView tipView;

    private View contentView;

    /**
     * Holds the inflated success layout; a ViewStub can be inflated only once, so later calls to
     * showSuccess reuse this view.
     */
    private View successView;

    /**
     * Stores the firmware description and target device in the arguments; onCreate reads them back
     * under the same keys.
     */
    public static FirmwareDownloadFragment newInstance(FirmwareInfo firmwareInfo, Device device)
    {
        FirmwareDownloadFragment fragment = new FirmwareDownloadFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_info", firmwareInfo);
        args.putParcelable("extra_info_device", device);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);
        bindViews();
        return rootView;
    }

    private void bindViews()
    {
        titleText = (TextView) rootView.findViewById(R.id.fd_title_tv);
        subtitleText = (TextView) rootView.findViewById(R.id.fd_subtitle_tv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.fd_download_progress);
        progressText = (TextView) rootView.findViewById(R.id.fd_progress_tv);
        failStub = (ViewStub) rootView.findViewById(R.id.fd_fail_stub);
        successStub = (ViewStub) rootView.findViewById(R.id.fd_success_stub);
        contentView = rootView.findViewById(R.id.fd_content);
        tipView = (TipView) rootView.findViewById(R.id.fd_tipview_tv);
        cancelButton = (Button) rootView.findViewById(R.id.fd_cancelUpgrade_btn);

        // Cancelling asks for confirmation first; only on confirm is the upgrade interrupted and
        // the whole activity closed.
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getAppString(R.string.hint_quit_update_device));
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        BleDeviceManager.getInstance().interruptUpgrade(device);
                        getActivity().finish();
                    }

                });
                confirmDialog.show(getActivity().getSupportFragmentManager(), "");
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            firmwareInfo = getArguments().getParcelable("extra_info");
            device = getArguments().getParcelable("extra_info_device");
        }

        // The download starts in onCreate, before onCreateView has bound any views;
        // downloadCallback is a field initialized at construction, so it already exists here.
        startDownload(firmwareInfo);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof UpgradeFinishListener)
        {
            callback = (UpgradeFinishListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        callback = null;
    }

    /**
     * Downloads to LogFileUtils.getCacheFilePath of the firmware name; the install retries rebuild
     * the same path, so they reuse this file without downloading again.
     */
    private void startDownload(final FirmwareInfo info)
    {
        Log.e(TAG, " targetFilepath=" + LogFileUtils.getCacheFilePath(info.getName()));
        LogicServices.getInstance().getFileManager()
                .downloadFile(info.getFileUrl(), LogFileUtils.getCacheFilePath(info.getName()), downloadCallback);
    }

    final DownloadCallback downloadCallback = new DownloadCallback()
    {
        @Override
        public void onSuccess(String response)
        {
            Log.e(TAG, "onDownloadSuccess() called with: response = [" + response + "]");
            // The success response is used as the local file path handed to the device upgrade.
            installFirmware(response);
        }

        @Override
        public void onFailure(String errMsg, int errCode)
        {
            // Download failures pass false to showFailure, so the extra hint row stays hidden.
            showDownloadFailure(getAppString(R.string.hint_download_fail));
            Log.e(TAG, "onDownloadFailed() called with: errMsg = [" + errMsg + "], errCode = [" + errCode + "]");
        }

        @Override
        public void onProgress(long count, long total)
        {
            // count * 100 is computed as a long before the division: 512 KB of 2048 KB gives 25.
            final int percent = (int) (count * 100 / total);
            progressBar.setSecondaryProgress(percent);
            progressText.setText(percent + "%");
            Log.e(TAG, "downloading() called with: count = [" + count + "], total = [" + total + "]");
        }

        @Override
        public void onFinish()
        {
            Log.e(TAG, "onFinish() called with: ");
        }

        @Override
        public void onStart()
        {
            Log.e(TAG, "onStart() called with: ");
        }
    };



    public void showDownloadFailure(String errMsg)
    {
        showFailure(errMsg, false);
    }


    /**
     * Replaces the progress content with the failure layout and rebinds its retry button on each
     * call. The extra hint row is shown only when the failure came from the install step and the
     * sale type is supported.
     */
    public void showFailure(String errMsg, final boolean isBraceletOTAFail)

    {
        contentView.setVisibility(View.GONE);
        if (failView == null)
        {
            failView = failStub.inflate();
        }
        failView.setVisibility(View.VISIBLE);

        // These ids live in the inflated failure layout, so they can be found only after the stub
        // has been inflated above.
        final TextView title = (TextView) rootView.findViewById(R.id.vdf_title_tv);
        final TextView subTitle = (TextView) rootView.findViewById(R.id.vdf_subtitle_tv);
        Button retryButton = (Button) rootView.findViewById(R.id.vdf_retry_btn);

        subTitle.setText(errMsg);
        retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Retry starts a full new cycle; clearing both flags lets each automatic install
                // retry happen once more.
                hideFailure();
                disconnectRetried = false;
                bluetoothRestarted = false;
                startDownload(firmwareInfo);
            }
        });
        title.setText(String.format(getAppString(R.string.hint_device_upgrade_fail_title), device.getName()));
        View braceletHintView = rootView.findViewById(R.id.vdf_mambowatch_hint_fail_ll);
        if (isBraceletOTAFail && DeviceBindUtils.isSaleTypeSupported(device.getSaleType()))
        {
            braceletHintView.setVisibility(View.VISIBLE);
        }
        else
        {
            braceletHintView.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the inflated failure layout; a ViewStub can be inflated only once, so later failures
     * reuse this view.
     */
    private View failView;

    /**
     * Set once the install has been retried after error code 24, so a second 24 ends in the
     * failure view.
     */
    private boolean disconnectRetried;

    /**
     * Set once Bluetooth has been restarted after error code 5, which limits that recovery to one
     * attempt per cycle.
     */
    private boolean bluetoothRestarted;

    /**
     * Brings back the progress content and hides whichever result view was shown.
     */
    private void hideFailure()
    {
        if (failView != null)
        {
            failView.setVisibility(View.GONE);
        }
        if (successView != null)
        {
            successView.setVisibility(View.GONE);
        }
        contentView.setVisibility(View.VISIBLE);
        failStub.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
    }

    /**
     * Uses the same inflate-once pattern as showFailure for the success layout; its finish button
     * reports completion only while a host is attached.
     */
    public void showSuccess()
    {
        contentView.setVisibility(View.GONE);
        if (successView == null)
        {
            successView = successStub.inflate();
        }
        successView.setVisibility(View.VISIBLE);

        TextView titleText = (TextView) rootView.findViewById(R.id.vds_title_tv);
        titleText.setText(String
                .format(ApplicationHolder.getApplication().getString(R.string.hint_device_update_susscess_foramte),
                        device.getName()));

        Button finishButton = (Button) rootView.findViewById(R.id.vds_finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // 固件升级完成
                if (callback != null)
                {
                    callback.onFinish2();
                }
            }
        });
    }


    public interface UpgradeFinishListener
    {
        void onFinish2();
    }

    private final String TAG = FirmwareDownloadFragment.class.getSimpleName();

    /**
     * For supported sale types this triggers the cancel confirmation and returns true; for others
     * it does nothing and returns false.
     */
    @Override
    public boolean needsRefresh()
    {
        if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType()))
        {
            cancelButton.performClick();
            return true;
        }
        return false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    protected void initViews2()
    {

    }

    @Override
    protected void bindViews(View rootView)
    {

    }

    @Override
    public void onClick(View v)
    {

    }


    /**
     * Guarded by isAdded because it is reached from asynchronous callbacks and calls itself again
     * for retries.
     */
    private void installFirmware(final String response)
    {
        if (!isAdded())
        {
            return;
        }
        titleText.setText(R.string.hint_upgrade_package);
        subtitleText.setText(R.string.hint_device_keep_connecting);
        subtitleText.setVisibility(View.GONE);
        final String[] tipList;
        // Supported sale types show four tips and a cancel button; others get the first two tips
        // and no cancel button.
        if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType()))
        {
            cancelButton.setVisibility(View.VISIBLE);
            tipList = new String[]{getAppString(R.string.hint_device_keep_connecting),
                getAppString(R.string.hint_restart_ota),
                getAppString(R.string.hint_device_update_break),
                getAppString(R.string.hint_device_retry_upgrade)};
        }
        else
        {
            tipList = new String[]{getAppString(R.string.hint_device_keep_connecting),
                getAppString(R.string.hint_restart_ota)};
            cancelButton.setVisibility(View.GONE);
        }
        tipView.setTipList(Arrays.asList(tipList));
        Log.e(TAG, "startInstallFirmware() called with: path = [" + response + "]");
        BleDeviceManager.getInstance().upgradeDevice(getActivity(), this.device.getId(), response, new OtaCallback()
        {
            @Override
            @UiThread
            public void onFinish(boolean success, int errorCode, String msg)
            {
                Log.e(TAG, "onFinish() called with: success = [" + success + "], errorCode = [" + errorCode + "], msg = [" + msg + "]");
                // Outcomes are tested in order: success; first code-24 failure (reinstall); first
                // code-5 failure (restart Bluetooth, reinstall); repeated code 24 (toast and
                // failure view); then any other code shows msg as the failure text. Example: 24
                // followed by 24 gives one reinstall and then the failure view.
                if (success)
                {
                    showSuccess();
                }
                else if (errorCode == 24 && !disconnectRetried)
                {
                    Log.e(TAG, "与手环的连接断开");
                    if (isAdded())
                    {
                        disconnectRetried = true;
                        installFirmware(LogFileUtils.getCacheFilePath(firmwareInfo.getName()));
                    }
                }
                else if (errorCode == 5 && !bluetoothRestarted)
                {
                    bluetoothRestarted = true;
                    BleDeviceManager.getInstance().restartBluetooth();
                    // If Bluetooth cannot be restarted automatically, the user is told to restart
                    // it, but the reinstall is still attempted.
                    if(!BleDeviceManager.getInstance().canRestartBluetooth())
                    {
                        ToastUtils.showGlobalTipsToast(getAppString(R.string.device_restart_bluetooth));
                    }
                    if (isAdded())
                    {
                        installFirmware(LogFileUtils.getCacheFilePath(firmwareInfo.getName()));
                    }
                    Log.e(TAG, "请重开蓝牙");
                }
                else if (errorCode == 24)
                {
                    ToastUtils.showGlobalTipsToast(getAppString(R.string.device_restart_bluetooth));
                    showFailure(getAppString(R.string.device_restart_bluetooth), true);
                }
                else
                {
                    Log.e(TAG, "错误代码" + errorCode);
                    if (isAdded())
                    {
                        showFailure(msg, true);
                    }
                }

            }

            @Override
            public void onProgress(final int progress)
            {
                Log.e(TAG, "onProgress: " + progress);
                progressBar.setSecondaryProgress(progress);
                if (getActivity() != null)
                {
                    // Only the text update is posted to the UI thread, and it is skipped when the
                    // fragment has no activity.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressText.setText(progress + "%");
                        }
                    });
                }

                // At 100 % the cancel button is hidden with INVISIBLE, which keeps its space in
                // the layout.
                if (progress == 100)
                {
                    cancelButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
