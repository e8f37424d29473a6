/*
 * Starts WeChat payments and turns their results into PayResultNotifier calls carrying a numeric
 * code and a message. pay stores the app id, creates the shared IWXAPI on first use, and sends the
 * request unless the client app is missing. The entry activity later calls handleIntent, which
 * makes the SDK call back the activity's onResp, which in turn reaches onPayResponse. The IWXAPI
 * and the app id are state shared across these calls through the single instance.
 */
package com.calrovia.lib.pay.wechat;

import android.content.Context;
import android.content.Intent;

import com.calrovia.lib.pay.R;
import com.calrovia.lib.pay.PayResultNotifier;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付管理器
 */
public class WXPayManager {
    private static WXPayManager instance;     // 单例对象
    private IWXAPI wxApi;
    private static String appId;

    public static WXPayManager getInstance() {
        if (instance == null) {
            synchronized (WXPayManager.class) {
                if (instance == null) {
                    instance = new WXPayManager();
                }
            }
        }
        return instance;
    }

    // 发起支付操作
    public void pay(Context context, PayReq req) {
        // Kept in a static field so handleIntent can create the API with the same id if no IWXAPI
        // exists yet when the entry activity starts.
        appId = req.appId;
        // 创建微信支付接口
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, req.appId);
        }
        // 判断是否安装微信客户端
        if (!wxApi.isWXAppInstalled()) {
            // Code -3 reports a missing client, and the request is not sent.
            PayResultNotifier.getInstance().onPayResult(-3, context.getString(R.string.wx_no_installed));
            return;
        }

        // 提交微信支付请求
        wxApi.sendReq(req);
    }

    // 处理微信支付的结果
    public void onPayResponse(Context context, BaseResp baseResp) {
        // 发起微信支付结果获取后的操作响应
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Success maps to 0, user cancel to -2, and a general error to -1 with the SDK's own
            // error text. Any other code sends no notification.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    PayResultNotifier.getInstance().onPayResult(0, context.getString(R.string.pay_succeed));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // 支付取消
                    PayResultNotifier.getInstance().onPayResult(-2, context.getString(R.string.pay_cancelled));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    // 支付异常
                    PayResultNotifier.getInstance().onPayResult(-1, baseResp.errStr);
                    break;
            }
        }
    }

    /**
     * 处理协议响应结果
     * @param iwxapiEventHandler 调用者提供的一个接口对象，Activity设置的
     */
    public void handleIntent(Context context, Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        // 创建微信支付接口
        if(wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, appId);
        }
        // 处理协议响应结果
        wxApi.handleIntent(intent, iwxapiEventHandler);
    }
}
