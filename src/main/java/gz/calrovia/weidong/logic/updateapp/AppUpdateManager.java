/*
 * Drives in-app updates: version info comes from the local A/B test config or from a
 * GetAppLatestInfoRequest response and is kept in appUpdateInfo, and a dialog then offers it. The
 * user's choice opens the app store, falls back to a browser, or downloads the APK, checks its MD5
 * and hands it to the system installer. isDownloading, mShowPercent and mDownloadProgressDialog
 * are shared between the dialog code and the download callbacks, so a second request during a
 * download only reopens the progress dialog. The MD5 check after a download reads the
 * appUpdateInfo field, so info must have been stored by a check before a downloaded APK can be
 * installed.
 */
package gz.calrovia.weidong.logic.updateapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrovia.businesslogic.abtest.manage.AbTestManage;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.cache.CacheDirectory;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.HandlerHolder;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.file.manager.DownloadCallback;
import gz.calrovia.weidong.logic.updateapp.callback.UpdateCallback;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;
import gz.calrovia.weidong.logic.updateapp.protocol.GetAppLatestInfoRequest;
import gz.calrovia.weidong.logic.updateapp.protocol.GetAppLatestInfoResponse;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.Md5Util;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

public class AppUpdateManager extends BaseAppLogicManager {


    /**
     * The gray value that selects the in-app APK download instead of the store or browser.
     */
    private static final int IS_GRAY = 1;

    /**
     * @param updateCallback
     * @Summary 检测更新
     */
    public void checkAppUpdate(final UpdateCallback updateCallback) {

        JSONObject abtest = AbTestManage.getInstance().getLocationAbtest();
        // With no A/B config, this returns without calling either callback method. A missing or
        // empty versionInfo reports an error instead.
        if (abtest == null) {
            return;
        }
        JSONObject mJsonObject = abtest.optJSONObject("versionInfo");
        if (mJsonObject != null && mJsonObject.length() > 0) {
            Gson gson = new Gson();
            try {
                // The parsed info is also kept in appUpdateInfo, which the MD5 check in
                // downloadApp later reads.
                appUpdateInfo = gson.fromJson(mJsonObject.toString(), AppUpdateInfo.class);
                // If Gson yields null, neither callback method runs.
                if (appUpdateInfo != null) {
                    updateCallback.onUpdateInfo(appUpdateInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateCallback.onUpdateError("", 0);
            }
        } else {
            updateCallback.onUpdateError("", 0);
        }
    }

    /**
     * The older screens' form of the check (Umeng's): status 0 when the stored version info offers
     * a version, 1 when it has none. The offer itself stays in getLastUpdateInfo.
     */
    public void checkUpdate(final UpdateDelegate delegate, boolean isSilent) {
        checkAppUpdate(new UpdateCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo info) {
                delegate.onUpdateReturned(0, new com.umeng.update.UpdateResponse());
            }

            @Override
            public void onUpdateError(String msg, int error) {
                delegate.onUpdateReturned(1, null);
            }
        });
    }

    /**
     * @param version
     * @return boolean
     * @Summary 是否忽略此推送版本
     */
    public boolean isIgnore(String version) {
        // The comparison ignores case, so "2.1.0A" matches a stored "2.1.0a".
        if (PreferenceUtils.getIgnoredVersion().equalsIgnoreCase(version)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param activity
     * @param appUpdateInfo
     * @return void
     * @Summary 处理新版本 检测更新出错 忽略此版本
     */
    public void processAppUpdateInfo(final AppUpdateInfo appUpdateInfo, Activity activity) {
        if (appUpdateInfo == null || activity == null) {
            return;
        }
        // Versions the user dismissed with the cancel button are skipped.
        if (isIgnore(appUpdateInfo.getVersion())) {//忽略的版本
            return;
        }
        // Only tipType 1 shows a dialog; any other value does nothing here.
        if (appUpdateInfo.getTipType() == 1) {//弹框提示更新
            LogicServices.getInstance().getAppUpdateManager().showUpdateDialog(activity, appUpdateInfo);
        }
    }

    /**
     * @param
     * @return
     * @Summary 弹出推送对话框
     */
    public SizedDialog showUpdateDialog(Activity activity, final AppUpdateInfo info) {
        if (activity == null || info == null) {
            return null;
        }
        // A finishing or destroyed activity is swapped for the app's top activity, and the dialog
        // is dropped if that one is unusable too.
        if (activity.isFinishing() || activity.isDestroyed()) {
            activity = CalroviaApplication.getInstance().getTopActivity();
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        // While a download runs, no new offer is shown. The progress dialog is reopened if it was
        // closed, and null is returned.
        if (isDownloading) {
            if (mDownloadProgressDialog == null) {
                showDownloadDialog(activity);
            }
            return null;
        }
        final SizedDialog dialog = SizedDialog.createWideDialog(activity, R.layout.update_dialog);

        ImageView head_img = (ImageView) dialog.findViewById(R.id.update_dialog_head_img);
        ImageUtils.displayImage2(info.getHeadImgUrl(), head_img);

        View iv_update_dialog_cancel = dialog.findViewById(R.id.iv_update_dialog_cancel); //不再提示按钮
        TextView tv_update_dialog_ok = (TextView) dialog.findViewById(R.id.tv_update_dialog_ok);
        // updatedType 1 is a forced update: the ignore button is hidden and the dialog cannot be
        // cancelled.
        if (info.getUpdatedType() == 1) {
            //强制更新
            iv_update_dialog_cancel.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }

        TextView contentTV = (TextView) dialog.findViewById(R.id.umeng_update_content);
        contentTV.setText(info.getUpdatedContent());


        contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());//设置有滚动条

        iv_update_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the version makes isIgnore true for it, so processAppUpdateInfo will not
                // offer it again.
                PreferenceUtils.setIgnoredVersion(info.getVersion());
                dialog.dismiss();
                EventReportUtils.reportEvent("home_update_windowclose_click");
            }
        });

        final Activity dialogActivity = activity;
        tv_update_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReportUtils.reportEvent("dialog_update_click");
                EventReportUtils.reportEvent("home_update_window_click");
                dialog.dismiss();

                if (info == null) {
                    return;
                }

                int gray = info.getGray();
                String url = info.getDownloadUrl();

                Log.d("UpdateDialog", "onClick: gray=" + gray);
                Log.d("UpdateDialog", "onClick: url=" + url);

                // A null download URL ends the click unless gray is set, because the in-app path
                // downloads from getUrl instead of getDownloadUrl.
                if (url == null && IS_GRAY != gray) {
                    return;
                }

                if (IS_GRAY == gray) {
                    downloadApp(dialogActivity, info);
                } else {
                    // If no app handles the market intent, startActivity throws and the browser is
                    // opened on the download URL instead.
                    try {
                        goToSystemMarketplace(dialogActivity);
                    } catch (Exception e) {
                        startSystemBrowser(dialogActivity, url);
                    }
                }
            }
        });
        // Exceptions from show are swallowed, and the dialog is returned either way.
        try {
            dialog.show();
            EventReportUtils.reportEvent("home_update_window_show");
        } catch (Exception e2) {

        }
        return dialog;
    }

    private void goToSystemMarketplace(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(getAppIntent(context));
    }

    private void startSystemBrowser(Context context, String downloadUrl) {
        if (context == null || downloadUrl == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        try {
            context.startActivity(intent);
        } catch (Exception e2) {
            ToastUtils.showTextToast("Jump system browser error");
        }
    }


    private boolean isDownloading = false;//是否正在下载
    private int mShowPercent = 0;//进度数字

    public static Intent getAppIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    private UpdateProgressDialog mDownloadProgressDialog;

    /**
     * Shows at most one progress dialog. It closes itself after 3000 ms, with a toast saying the
     * download continues in the background if it is still running, and the download keeps running.
     */
    private void showDownloadDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
            return;
        }
        mDownloadProgressDialog = new UpdateProgressDialog(activity);
        try {
            mDownloadProgressDialog.showPercent(mShowPercent);
            mDownloadProgressDialog.show();
            mDownloadProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i("ApkDownload", "AppUpdateManager showDownloadDialog onCancel ");
                    // Clearing the reference lets showUpdateDialog open a new progress dialog
                    // later.
                    mDownloadProgressDialog = null;
                }

            });
            ApplicationHolder.getMainHandler().postDelayed(new java.lang.Runnable() {

                @Override
                public void run() {
                    Log.i("ApkDownload", "AppUpdateManager showDownloadDialog dismiss ");
                    if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
                        DialogHelper.dismissDialog(mDownloadProgressDialog);
                        mDownloadProgressDialog = null;
                    }
                    if (isDownloading) {
                        ToastUtils.showAppResToast(R.string.background_download_tips);
                    }
                }
            }, 3000);
        } catch (Exception e2) {

        }
    }

    private void updateProgress(long count, long total) {
        // A zero total would divide by zero, so no update is made.
        if (total == 0) {
            return;
        }
        // For 2,500,000 of 10,000,000 bytes this gives 25. Values outside 0..100 are clamped.
        long percent = count * 100 / total;
        if (percent > 100) {
            percent = 100;
        }
        if (percent < 0) {
            percent = 0;
        }
        final int percent2 = (int) percent;
        // Kept so that a reopened progress dialog starts at the latest value.
        mShowPercent = percent2;
        if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
            // The view update runs on the main handler. The dialog is checked again there because
            // it may have been dismissed before the posted task runs.
            ApplicationHolder.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (mDownloadProgressDialog != null && mDownloadProgressDialog.isShowing()) {
                        mDownloadProgressDialog.showPercent(percent2);
                    }
                }
            });
        }
    }

    private void install(Activity activity, String filePath) {
        Log.i("ApkInstall", "开始执行安装: " + filePath);
        final File file = new File(filePath);
        // A missing file ends the install without any message.
        if (!file.exists()) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本是否在7.0以上
            Log.w("ApkInstall", "版本大于 N ，开始使用 fileProvider 进行安装");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(
                    FileProvider.getUriForFile(activity, BaseActivity.getFileProviderName(activity), file),
                    "application/vnd.android.package-archive");
        } else {
            Log.w("ApkInstall", "正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    public void installApk(String filePath) {
        // Uses the app's bottom activity as the context; with none, nothing is installed.
        Activity activity = CalroviaApplication.getInstance().getBottomActivity();
        if (activity == null) {
            return;
        }
        // On Android 8.0 and later, the permission is requested when installs from this app are
        // not allowed, and the install intent is started in either case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = activity.getPackageManager().canRequestPackageInstalls();
            if (!installAllowed) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 20007);
            }
            install(activity, filePath);
        } else {
            install(activity, filePath);
        }
    }


    private AppUpdateInfo appUpdateInfo;

    /**
     * 下载apk
     */
    public void downloadApp(Activity activity, final AppUpdateInfo appUpdateInfo) {
        if (activity == null) {
            return;
        }
        if (appUpdateInfo == null) {
            return;
        }
        // The file name is built from PasswordEncoder.encode of the URL, so a null result aborts
        // the download.
        String apkMd5valueFromNet = PasswordEncoder.encode(appUpdateInfo.getUrl());
        if (apkMd5valueFromNet == null) {
            return;
        }
        // The cache folder is created if needed; if that fails, nothing is downloaded.
        final File target = new File(CacheDirectory.getCachePath("updateApkFile"));
        if (!target.exists()) {
            if (!target.mkdirs()) {
                return;
            }
        }
        final String apkPath = CacheDirectory.getCachePath("updateApkFile") + "/LSSport" + apkMd5valueFromNet + ".apk";

        // 显示下载对话框
        showDownloadDialog(activity);
        // The progress dialog is shown first, so a repeated tap during a download only brings it
        // back and does not start a second download.
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        mShowPercent = 0;
        LogicServices.getInstance().getFileManager().downloadFile(appUpdateInfo.getUrl(), apkPath, new DownloadCallback() {

            @Override
            public void onSuccess(final String path) {
                // 关闭进度对话框
                dismissProgressDialog();
                isDownloading = false;
                HandlerHolder.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The MD5 is compared against the stored appUpdateInfo field, not the
                        // parameter. With no stored info, the file is neither checked nor
                        // installed.
                        if (AppUpdateManager.this.appUpdateInfo == null) {
                            return;
                        }

                        String fileMd5 = Md5Util.getFileMd5(new File(apkPath));
                        String adkMd5 = AppUpdateManager.this.appUpdateInfo.getApkMd5();

                        // If the file MD5 cannot be computed or the expected value is null,
                        // nothing is shown or installed. A mismatch asks the user to retry.
                        if (fileMd5 != null && !fileMd5.isEmpty() && adkMd5 != null) {
                            if (fileMd5.equals(adkMd5)) {
                                ApplicationHolder.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showAppToast(CalroviaApplication.getInstance()
                                                .getString(R.string.download_update_success));
                                    }
                                });
                                // The install is reached only when the file's MD5 equals the
                                // expected value.
                                installApk(apkPath);
                            } else {//md5值不匹配
                                ApplicationHolder.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showAppToast(CalroviaApplication.getInstance()
                                                .getString(R.string.download_retry));
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                // 关闭进度对话框
                dismissProgressDialog();
                Log.i("ApkDownload", "AppUpdateManager onDownloadFailed errCode = " + errCode + " errMsg = " + errMsg);
                // 提示
                ToastUtils.showAppToast(CalroviaApplication.getInstance().getString(R.string.download_fail1));
                // Resetting these lets the next tap start a fresh download from 0%.
                isDownloading = false;
                mShowPercent = 0;
            }

            @Override
            public void onProgress(long count, long total) {
                Log.i("ApkDownload", "AppUpdateManager downloading count = " + count + " total = " + total);
                // 更新进度显示
                updateProgress(count, total);
            }

            @Override
            public void onFinish() {
                // Follows success or failure; resets state only, the progress dialog is not closed here.
                isDownloading = false;
                mShowPercent = 0;
            }

            @Override
            public void onStart() {
            }

        });
    }

    /**
     * Drops the reference whether or not the dialog was still showing.
     */
    private void dismissProgressDialog() {
        if (mDownloadProgressDialog != null) {
            if (mDownloadProgressDialog.isShowing()) {
                DialogHelper.dismissDialog(mDownloadProgressDialog);
            }
            mDownloadProgressDialog = null;
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, LogicCallback logicCallback,
                                          String parameter,
                                          Intent data) {
        super.processSuccessResponse(protocolResponse, logicCallback, parameter, data);
        // Only responses to GetAppLatestInfoRequest are handled here, and the callback is cast to
        // UpdateCallback.
        if (protocolResponse.getmRequest() instanceof GetAppLatestInfoRequest) {
            handlerCheckAppUpdateSuccess((GetAppLatestInfoResponse) protocolResponse,
                    logicCallback == null ? null : (UpdateCallback) logicCallback);
        }
    }


    private void handlerCheckAppUpdateSuccess(GetAppLatestInfoResponse response, UpdateCallback callback) {
        // Stored so that getLastUpdateInfo and the MD5 check in downloadApp can use it.
        appUpdateInfo = response.appUpdateInfo;
        if (callback != null) {
            callback.onUpdateInfo(response.appUpdateInfo);
        }
    }

    /**
     * Returns the latest info stored by checkAppUpdate or by a server response; it is null before
     * either has run.
     */
    public AppUpdateInfo getLastUpdateInfo() {
        return appUpdateInfo;
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback logicCallback,
                                       String parameter,
                                       Intent data) {
        super.processFailResponse(protocolResponse, logicCallback, parameter, data);
        // Failures of the version request go to onUpdateError with the server's message and code.
        if (protocolResponse.getmRequest() instanceof GetAppLatestInfoRequest) {
            if (logicCallback != null) {
                ((UpdateCallback) logicCallback).onUpdateError(protocolResponse.getErrorMsg(),
                        protocolResponse.getErrorCode());
            }
        }
    }


}
