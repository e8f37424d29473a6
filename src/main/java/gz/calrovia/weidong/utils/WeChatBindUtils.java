/*
 * Sends the user to the WeChat official account page, binding WeChat first when needed. A
 * preference keyed by the current user id marks an existing binding. Without it, a loading dialog
 * is shown and bindWeChat runs, and on success the flow continues to enterWeChatMp. That method
 * checks third-party bindings, looks up the QR code of the user's active device and opens the
 * page. Failures show the error text as a toast and reset the dialogs.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.net.callback.ThirdPartyBindingCallback;

public class WeChatBindUtils {

    public static void bindAndEnterWeChat(final Context context, User user, String page_id) {
        bindWeChatIfNeeded(context, user, page_id);
    }

    private static void bindWeChatIfNeeded(final Context context, final User user, String page_id) {
        //判断是否已经绑定服务号,并关注公众号
        boolean wechatBindedAndAttentioned = PreferenceUtil.getBooleanOrDefault(context, String.valueOf(AccountPrefs.getCurrentUserId()), false);
        if (!wechatBindedAndAttentioned) {
            DialogHelper.getInstance().showLoading(context);
            UserManager.getInstance().bindWeChat(new OperationListener() {
                @Override
                public void onSuccess() {
                    // The flow only continues on success; the loading dialog stays until
                    // enterWeChatMp resets it.
                    EventReportUtils.reportEvent("myview_binding_click");
                    enterWeChatMp(context, user);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(context, errorMsg);
                }
            });
        } else {
            // When already bound, no loading dialog is shown before the binding check.
            enterWeChatMp(context, user);
        }
    }

    private static void enterWeChatMp(final Context context, final User user) {
        UserManager.getInstance().check3rdBindings(new ThirdPartyBindingCallback() {
            @Override
            public void onSuccess(ThirdPartyBinding model) {
                // A null user stops here after the dialogs are reset, so nothing opens.
                if (user == null) {
                    DialogHelper.getInstance().resetDialogs();
                    return;
                }

                Device device = BleDeviceManager.getInstance().getActiveDevice(user.getId().longValue());
                String deviceCode ;
                // Without an active device, an empty code is passed.
                if (device == null) {
                    deviceCode = "";
                } else {
                    deviceCode = device.getQrcode();
                }
                // The service account binding flag from the check is passed along with the device
                // code.
                UserManager.getInstance().toWeChatMp(deviceCode, model.isWechatServiceNoBinding());
                EventReportUtils.reportEvent("myview_enterwx_click");
                DialogHelper.getInstance().resetDialogs();
            }

            @Override
            public void onFailed(int code, String msg) {

                ToastUtils.showGroupTipsSafely(context, msg);
                DialogHelper.getInstance().resetDialogs();

            }
        });
    }


}
