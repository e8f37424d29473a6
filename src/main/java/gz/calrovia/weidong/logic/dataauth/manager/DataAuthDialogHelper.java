/*
 * Asks the server, with an HTTP POST, whether a device needs third-party data consent, and shows a
 * consent dialog when the server says so. Every outcome hands the device to the listener: no
 * consent needed, an unexpected result type, a failed query, a denial or an approval. On approval
 * the consent is also recorded through DataAuthManager, with this helper as the update listener,
 * which ignores the result. checkAuth stores the context and listener for the dialog callbacks,
 * and release clears them.
 */
package gz.calrovia.weidong.logic.dataauth.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.calrovia.component.devicemanager.database.entity.Device;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.dataauth.callback.AuthUpdateListener;
import gz.calrovia.weidong.logic.dataauth.callback.DeviceAuthListener;
import gz.calrovia.weidong.logic.dataauth.bean.DataAuthDialogInfo;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

public class DataAuthDialogHelper implements AuthUpdateListener {
    /**
     * Set by each checkAuth call and read by the dialog callbacks. A dialog still open from an
     * earlier call therefore reports to the latest listener.
     */
    private DeviceAuthListener listener;
    private Context context;

    /**
     * The HTTP callback uses the authListener parameter directly, while the dialog path goes
     * through the stored field.
     */
    public void checkAuth(final Context context, final Device device, final DeviceAuthListener authListener) {

        listener = authListener;
        this.context = context;
        SimpleHttpManager.getInstance().postData("/device-rest/api/data/auth/v1.0/query",
                new ParamsBuilder().put("deviceId", device.getId()).put("userId", CalroviaApplication.getLoginUserId2()).getParams(),
                DataAuthDialogInfo.class, new HttpResultCallback() {
                    @Override
                    public void onSuccess(int i, String s, BaseBean baseBean) {
                        // A result of any other bean type is treated as if no consent were needed.
                        if (baseBean instanceof DataAuthDialogInfo) {
                            DataAuthDialogInfo dataAuthDialogInfo = (DataAuthDialogInfo) baseBean;
                            if (dataAuthDialogInfo.isNeedAuth()) {
                                showAuthDialog(device, dataAuthDialogInfo);
                            } else {
                                authListener.onDeviceAuthorized(device);
                            }
                        } else {
                            authListener.onDeviceAuthorized(device);
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        // The device is still handed on when the query fails
                        Log.i("DataAuth", "error code: " + i + ", msg: " + s);
                        authListener.onDeviceAuthorized(device);
                    }
                });
    }

    /**
     * The cancel button leads to onDenyAuth and the confirm button to onAllowAuth. The message is
     * the server-supplied auth text.
     */
    private void showAuthDialog(Device device, DataAuthDialogInfo dataAuthDialogInfo) {
        DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(context)
                .setTitle("第三方数据授权")
                .setMessage(dataAuthDialogInfo.getAuthText())
                .setCancelText("不同意")
                .setCancelListener(v -> onDenyAuth(device, v))
                .setConfirmText("同意")
                .setConfirmListener(v -> onAllowAuth(dataAuthDialogInfo, device, v))
                .build());
    }

    /**
     * No update request is sent on denial. The dialogs are reset and the device is passed on.
     */
    private void onDenyAuth(Device device, View dialog) {
        DialogHelper.getInstance().resetDialogs();
        listener.onDeviceAuthorized(device);
    }

    /**
     * The device is passed on right after the update is sent, without waiting for its result.
     */
    private void onAllowAuth(DataAuthDialogInfo dataAuthDialogInfo, Device device, View dialog) {
        DialogHelper.getInstance().resetDialogs();
        LogicServices.getInstance().getDataAuthManager().updateAuthInfo(dataAuthDialogInfo.getSubscriptionId(), true, this);
        listener.onDeviceAuthorized(device);
    }

    /**
     * Drops the context and listener stored by checkAuth.
     */
    public void release() {
        context = null;
        listener = null;
    }

    /**
     * The result of the consent update is not acted on, and neither is a failure.
     */
    @Override
    public void onUpdateSucceeded(boolean state) {

    }

    @Override
    public void onUpdateFailed() {

    }
}
