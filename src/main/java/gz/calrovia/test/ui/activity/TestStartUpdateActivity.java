/*
 * Runs a device firmware upgrade screen in two stages, download and install. The device and
 * firmware are read from the extras that newIntent writes, and the firmware file is downloaded
 * through the file manager. The downloaded path is then passed to BleDeviceManager.upgradeDevice.
 * Download progress fills 0–5% of the bar and install progress fills 5–100%. On success the new
 * software version is saved, a sync is queued and a success view is inflated. On failure a mapped
 * cause is reported once per attempt, guarded by the updating flag, and UpgradeFailDialog offers
 * to retry the download or the install.
 */
package gz.calrovia.test.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.callback.OtaCallback;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.SyncManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.DownloadCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.ota.UpgradeFailDialog;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.view.UpdateDeviceProgressBar;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.FileUtils;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.io.File;

public class TestStartUpdateActivity extends BaseActivity {

    /**
     * Read from the intent in setupData. Most methods dereference it without a null check, so it
     * must be set before any callback fires.
     */
    private Device device;

    private Button cancelButton;

    private TextView progressText;

    private LinearLayout titleLayout;

    private TextView titleText;

    private TextView subtitleText;

    private UpdateDeviceProgressBar progressView;

    private ViewStub successStub;

    private View successView;

    private FirmwareInfo firmwareInfo;

    private TextView hintText;

    private View contentLayout;
    /**
     * Code passed for download failures; reportUpdateFailure maps it to cause 10.
     */
    private final int failCode = -10;
    /**
     * Set once a failure has been reported, and cleared by setupData and by the dialog's retry, so
     * each attempt reports at most one failure.
     */
    boolean updating = false;

    /**
     * The extra keys must match those read in setupData. The cast selects the Parcelable putExtra
     * overload, which getParcelableExtra reads back.
     */
    public static Intent newIntent(Context packageContext, Device device, FirmwareInfo firm) {
        return new Intent(packageContext, TestStartUpdateActivity.class).putExtra("extra_device", device)
                .putExtra("extra_firm", (Parcelable) firm);
    }


    /**
     * Must run after setCenterView. hintText is bound later only for supported sale types, and
     * successView comes from inflating the stub.
     */
    private void bindViews() {
        contentLayout=findViewById(R.id.content_layout);
        titleText = (TextView) findViewById(R.id.au_title_tv);
        titleLayout = (LinearLayout) findViewById(R.id.au_title_layout);
        subtitleText = (TextView) findViewById(R.id.au_subtitle_tv);
        progressView = (UpdateDeviceProgressBar) findViewById(R.id.progressView);
        successStub = (ViewStub) findViewById(R.id.au_success_stub);
        cancelButton = (Button) findViewById(R.id.au_cancel_btn);
        progressText = (TextView) findViewById(R.id.au_progress_tv);
    }

    @Override
    protected void initHeader() {
        // The header is hidden right after its background is set, so this screen shows no header.
        setHeaderBackground(com.calrovia.uilib.R.color.main_blue);
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupData binds views from this layout, so the layout has to be set first.
        setCenterView(R.layout.activity_update);

        setupData();

        // Uses device, which setupData has just read from the intent, so this line must stay after
        // that call.
        LogicServices.getInstance().getReportManager().addOtaEvent("updatebutton",device.getModel(),device.getSoftwareVersion(),device.getSn());
    }

    public void setupData() {
        updating = false;
        bindViews();
        startRotateAnimation();
        device = getIntent().getParcelableExtra("extra_device");
        // For supported sale types, the cancel button and the extra OTA hint are shown.
        if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType())) {
            cancelButton.setVisibility(View.VISIBLE);
            hintText = (TextView) findViewById(R.id.au_ota_hint1_tv);
            hintText.setVisibility(View.VISIBLE);
        }
        // May be null; in that case downloadFirmware falls back to the firmware object saved under
        // the device id.
        firmwareInfo = (FirmwareInfo) getIntent().getParcelableExtra("extra_firm");
        // The image the server offers is downloaded first; its download installs it.
        downloadFirmware(firmwareInfo);

        // On KitKat and later, the top padding equals the status bar height so the content starts
        // below the status bar. The layout params are reapplied unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && contentLayout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
            contentLayout.setPadding(0, DisplayUtils.getStatusBarHeight(mContext), 0, 0);
            contentLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * If firm is null, loads the saved firmware object and stores it in firmwareInfo, which the
     * later callbacks read. It deletes any file with the same name at the internal path, then
     * downloads to the cache path and reports progress to downloadListener.
     */
    private void downloadFirmware(FirmwareInfo firm) {
        if (firm == null) {
            firm = (FirmwareInfo) FileUtils.loadObject(this, device.getId());
            firmwareInfo = firm;
        }
        File file = new File(LogFileUtils.getInternalFilePath(firm.getName()));
        if (file.exists()) {
            file.delete();
        }
        Log.e(TAG, " targetFilepath=" + LogFileUtils.getCacheFilePath(firm.getName()));
        LogicServices.getInstance().getFileManager().downloadFile(firm.getFileUrl(), LogFileUtils.getCacheFilePath(firm.getName()), downloadListener);
    }

    /**
     * onSuccess passes the response string to installFirmware as the file path, and onFailure
     * routes to the fail dialog and the failure report.
     */
    DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onSuccess(String response) {
            Log.e(TAG, "onDownloadSuccess() called with: response = [" + response + "]");
            //记录日志
            LogicServices.getInstance().getReportManager().setBeforeHardVersion(device.getSoftwareVersion());
            LogicServices.getInstance().getReportManager().setAlterHardVersion(firmwareInfo.getSoftwareVersion());
            LogicServices.getInstance().getReportManager().addOtaEvent("startupdate", device.getModel(), device.getSoftwareVersion(), device.getSn());
            installFirmware(response);
        }

        @Override
        public void onFailure(String message, int errorCode) {
            // The dialog text is hint_download_package_fail; onRetry compares against that string
            // to decide whether to download again.
            showDownloadFailDialog();
            reportUpdateFailure(failCode);
            Log.e(TAG, "onDownloadFailed() called with: errMsg = [" + message + "], errCode = [" + errorCode + "]");
        }


        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            // Returns early when the total size is zero, which avoids dividing by zero.
            if (totalSize == 0) return;
            // Example: 600 of 1000 bytes gives current 60, and 60/20 gives 3, so the download
            // stage moves the bar only from 0 to 5.
            int current = (int) (bytesWritten * 100 / totalSize);
            int progress = current / 20;
            progressText.setText(progress + "%");
            progressView.setProgress(progress);
            Log.e(TAG, "downloading() called with: count = [" + bytesWritten + "], total = [" + totalSize + "]");
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "onFinish() called with: ");
        }

        @Override
        public void onStart() {
            Log.e(TAG, "onStart() called with: ");
        }

    };


    public void startRotateAnimation() {
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_self_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
    }

    private boolean deleteFirmwareFile() {
        File newTempDir = new File(LogFileUtils.getInternalFilePath(firmwareInfo.getName()));
        return newTempDir.delete();
    }

    /**
     * Called after a download, from the dialog's retry and again on error 24, so it must tolerate
     * repeated calls for the same file.
     */
    private void installFirmware(String filepath) {
        if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType())) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        // Only unsupported sale types store the firmware path under "device_ota_file_path".
        if (!DeviceBindUtils.isSaleTypeSupported(device.getSaleType())) {
            PreferenceUtil.putString(this, "device_ota_file_path", filepath);
        }
        // The install stage starts at 5%, where the download stage ends.
        progressText.setText("5%");
        progressView.setProgress(5);
        Log.e(TAG, "startInstallFirmware() called with: path = [" + filepath + "]");
        BleDeviceManager.getInstance().upgradeDevice(this, device.getId(), filepath, new OtaCallback() {
            @Override
            @UiThread
            public void onFinish(boolean success, int errorCode, String message) {
                Log.e(TAG, "onFinish() called with: success = [" + success + "], errorCode = [" + errorCode + "], msg = [" + message + "]");
                // Error code 26 returns before anything else: no report, no dialog and no state
                // change.
                if (errorCode == 26) {
                    return;
                }
                if (success) {
                    //记录日志
                    LogicServices.getInstance().getReportManager().addOtaEvent("updatesucess", device.getModel(), firmwareInfo.getSoftwareVersion(), device.getSn());

                    // The local record takes the new version and has its upload flag cleared
                    // before saving, and the Device table is queued so the change is synced.
                    device.setSoftwareVersion(firmwareInfo.getSoftwareVersion());
                    device.setUploadFlag(false);
                    DeviceDbHelper.saveDevice(device);
                    SyncManager.addToQueue(Device.class.getSimpleName());

                    showUpgradeSuccess();
                    deleteFirmwareFile();
                } else {
                    // Code 24: for Alipay-card devices the screen closes with result 1. Other
                    // devices restart the install right away from the cached file, without
                    // reporting a failure.
                    if (errorCode == 24) {
                        if (device.isAlipayCard()) {
                            setResult(1);
                            finish();
                        } else {
                            Log.e(TAG, "与手环的连接断开");
                            installFirmware(LogFileUtils.getCacheFilePath(firmwareInfo.getName()));
                        }
                    } else if (errorCode == 11) {
                        if (device == null) return;
                        String speed = "60";
                        SaleType saleType = device.getSaleType();
                        if (saleType == null) return;
                        if (saleType == SaleType.MamboWatch) {
                            String version = device.getSoftwareVersion().substring(1);
                            try {
                                int versionCode = Integer.parseInt(version);
                                if (versionCode >= 800) {
                                    speed = "30";
                                }
                            } catch (NumberFormatException e) {
                            }

                        } else if (saleType == SaleType.LSWatch) {
                            speed = "40";
                        } else {
                            speed = "30";
                        }
                        reportUpdateFailure(errorCode);
                        showUpgradeFailDialog(getString(R.string.device_min_power) + speed + "%");
                    } else {
                        // All other codes report the failure and show the code with the message.
                        // Codes 15, 17, 7 and 23 also close the screen for Alipay-card devices.
                        reportUpdateFailure(errorCode);
                        Log.e(TAG, "错误代码" + errorCode + " msg=" + message);
                        showUpgradeFailDialog("错误代码" + errorCode + message);
                        if (errorCode == 15 ||
                                errorCode == 17 ||
                                errorCode == 7 ||
                                errorCode == 23) {
                            if (device.isAlipayCard()) {
                                setResult(1);
                                finish();
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                // Maps install progress into 5–100: 0 gives 5, 50 gives 52 (5 + 47.5, truncated),
                // and 100 gives 100.
                int finalProgress = (int) (5 + (double) progress * 0.95);
                Log.e(TAG, "onProgress: " + progress + "finalProgress =" + finalProgress);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(finalProgress + "%");
                        progressView.setProgress(finalProgress);
                    }
                });

                if (finalProgress == 100) {
                    // Hides the cancel button once the bar reaches 100. INVISIBLE keeps the
                    // button's space in the layout.
                    cancelButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Only the first call after updating is cleared sends an event; later calls return at once.
     * Known codes map to report causes, for example failCode gives 10, 2 and 4 give 6, 24 gives 4,
     * and any unlisted code, such as 23, is sent unchanged.
     */
    public void reportUpdateFailure(int errorCode) {
        if (updating)
            return;
        else
            updating = true;
        // 升级失败，原因上报
        int failCause;
        switch (errorCode) {
            // Allowed as a case label because failCode is a final field with a constant
            // initializer.
            case failCode:
                failCause = 10;
                break;

            case 2:
            case 4:
                failCause = 6;
                break;

            case 7:
                failCause = 4;
                break;

            case 11:
                failCause = 0;
                break;

            case 15:
                failCause = 8;
                break;

            case 17:
                failCause = 5;
                break;

            case 24:
                failCause = 4;
                break;

            case 102:
                failCause = 3;
                break;

            case 103:
                failCause = 7;
                break;
            default:
                failCause = errorCode;
                break;
        }
        LogicServices.getInstance().getReportManager().addOtaEvent("updatefaile", device.getModel(), device.getSoftwareVersion(), failCause, device.getSn());
        if (failCause == 0)
            return;
    }

    private void showDownloadFailDialog() {
        showUpgradeFailDialog(getResources().getString(R.string.hint_download_package_fail));
    }

    /**
     * Reuses a dialog already added under the tag, otherwise creates one. A null message becomes
     * device_ota_fail when the OTA status is UNKNOWN or the sale type is supported. The add is
     * committed with commitAllowingStateLoss so it does not throw after state is saved, and the
     * listener is replaced on each call so retry sees the latest message.
     */
    private void showUpgradeFailDialog(String errorStr) {
        UpgradeFailDialog fragment = (UpgradeFailDialog) getSupportFragmentManager().findFragmentByTag("DialogUpgradeFail");

        if (errorStr == null) {

            DeviceUpgradeStatus state = BleDeviceManager.getInstance().getOtaStatus(device.getId());
            if (state == DeviceUpgradeStatus.UNKNOWN || DeviceBindUtils.isSaleTypeSupported(device.getSaleType())) {
                errorStr = getString(R.string.device_ota_fail);
            }

        }

        if (fragment == null) {
            if (errorStr == null) {
                fragment = UpgradeFailDialog.newInstance();
            } else {
                fragment = UpgradeFailDialog.newInstance(errorStr);
            }
        } else {
            fragment.setErrorMessage(errorStr);
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        try {
            transaction.add(fragment, "DialogUpgradeFail");
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        transaction.show(fragment);

        // The copy is needed because errorStr is reassigned above, so the anonymous listener
        // cannot capture it directly.
        final String finalErrorStr = errorStr;
        fragment.setOnActionListener(new UpgradeFailDialog.OnActionListener() {
            @Override
            public void onRetry() {
                // Clears updating so the next failure is reported again. A download-failure
                // message restarts the download from 0%, and any other message reinstalls the
                // downloaded file.
                updating = false;
                addEventReport("ota_update_fail_retry");
                if (finalErrorStr != null && finalErrorStr.equals(getResources().getString(R.string.hint_download_package_fail))) {
                    progressText.setText("0%");
                    progressView.setProgress(0);
                    downloadFirmware(firmwareInfo);
                } else {
                    installFirmware(LogFileUtils.getCacheFilePath(firmwareInfo.getName()));
                }
            }

            @Override
            public void onClose() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Hides the progress content and inflates the stub only once, since a ViewStub can be inflated
     * a single time and successView keeps the result. Unsupported sale types also get a dialog
     * that opens the Bluetooth settings.
     */
    private void showUpgradeSuccess() {
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
        if (successView == null) {
            successView = successStub.inflate();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && successView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) successView.getLayoutParams();
            successView.setPadding(0, DisplayUtils.getStatusBarHeight(mContext), 0, 0);
            successView.setLayoutParams(layoutParams);
        }
        LogicServices.getInstance().getSportDeviceManager().cleanCache();
        if (!DeviceBindUtils.isSaleTypeSupported(device.getSaleType())) {
            DialogHelper.getInstance().showLegacyDialog(mContext, getString(R.string.device_restart_bluetooth2)
                    , getString(R.string.device_upgrade_success), getString(R.string.device_restart), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                            DialogHelper.getInstance().dismissCurrentDialog();
                        }
                    }, false);
        }
        successView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.upgrade_success_anim);
        successView.findViewById(R.id.upgrade_success_layout).startAnimation(anim);
        successView.findViewById(R.id.vus_finish_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * super is not called, so Back never closes the screen by itself. Supported types click cancel
     * only while the success view is absent or gone; other types just set RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (DeviceBindUtils.isSaleTypeSupported(device.getSaleType())) {
            if (successView == null || successView.getVisibility() == View.GONE) {
                cancelButton.performClick();
            }
        } else {
            setResult(RESULT_OK);
        }
    }

    /**
     * Public and taking a View, which matches the signature that XML onClick handlers need.
     * Confirming reports the cancel, interrupts the upgrade and finishes with RESULT_OK.
     */
    public void onCancelClick(View view) {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.hint_quit_update_device));
        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                LogicServices.getInstance().getReportManager().addOtaEvent("cancelupdate", device.getModel(), device.getSoftwareVersion(), device.getSn());
                BleDeviceManager.getInstance().interruptUpgrade(device);
                setResult(RESULT_OK);
                finish();
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "");
    }

}
