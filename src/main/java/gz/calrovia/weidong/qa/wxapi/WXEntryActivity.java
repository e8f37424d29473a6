/*
 * Handles WeChat SDK callbacks for this package. onCreate passes the launching intent to the
 * IWXAPI held by WeChatHolder, which calls onReq or onResp. Share results update share events,
 * growth, the stored listener and the transaction. Login results are forwarded to UserManager
 * inside an Intent, and each callback ends by finishing the activity.
 */
package gz.calrovia.weidong.qa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calrovia.commonlogic.protocolmanager.ProtocolLogger;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.UserLogger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;

import gz.calrovia.weidong.logic.ShareHelper;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.utils.WeChatHolder;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null api from WeChatHolder would make handleIntent throw.
		api = WeChatHolder.getInstance().getWxApi();
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent first lets getIntent below return the newly delivered one.
		setIntent(intent);
		Log.i("DEVTAG", "WXEntryActivity onNewIntent intent = " + intent);
		if(api != null){
			api.handleIntent(getIntent(), WXEntryActivity.this);
		}
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.i("DEVTAG", "WXEntryActivity onReq arg0 = " + arg0);
		UserLogger.log("微信登陆 onReq : " + arg0.toString());
		// Incoming requests are logged and the activity closes without acting on them.
		finish();
	}

	@Override
	public void onResp(BaseResp arg0) {
		arg0.toBundle(new Bundle());
		ProtocolLogger.log("WXPayEntryActivity onReq:" + arg0.toString());
		if (arg0.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (arg0.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// On success the share is recorded and the listener is called once and then
				// cleared; the share transaction is reset only on this path.
				ShareHelper.getInstance().getShareEventManager().addShareEvent(WXEntryActivity.this);
				ShareHelper.getInstance().getGrowthManager().addShareGrowth();
				IUiListener listener = WeChatHolder.getInstance().getShareListener();
				if (listener != null) {
					listener.onComplete(arg0);
					WeChatHolder.getInstance().setShareListener(null);
				}
				ShareManager.setTransaction(null);
				break;
			// Any non-OK code is reported to the listener as a cancel, and the listener is
			// cleared.
			default:
				IUiListener listener1 = WeChatHolder.getInstance().getShareListener();
				if (listener1 != null) {
					listener1.onCancel();
					WeChatHolder.getInstance().setShareListener(null);
				}
				break;
			}
		}else if (arg0.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

			UserLogger.log("微信登陆 onResp : " + arg0.errCode);

			Intent intent = new Intent();
			Bundle extras = new Bundle();
			extras.putInt("errCode", arg0.errCode);
			extras.putInt("type", arg0.getType());
			// The code field exists only on a successful SendAuth.Resp, so it is read only when
			// errCode is ERR_OK.
			if (arg0.errCode == BaseResp.ErrCode.ERR_OK && arg0.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
				extras.putString("code", ((SendAuth.Resp)arg0).code);
			}
			intent.putExtras(extras);
			// The Intent serves only as a bundle of errCode, type and code for UserManager; it is
			// not launched.
			UserManager.getInstance().setWechatLoginResult(intent);
		}

		// Responses of any other type are ignored, but the activity still finishes.
		finish();
	}
}
