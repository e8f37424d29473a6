/*
 * Receives results from the WeChat SDK. onCreate takes the shared IWXAPI from WeChatHolder and
 * hands it the launching intent, and the SDK then calls onReq or onResp. A share response updates
 * share events, growth, the stored share listener and the share transaction. A login response is
 * packed into an Intent and handed to UserManager. The activity finishes after each callback.
 */
package gz.calrovia.weidong.dev.wxapi;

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
		// If WeChatHolder returns a null api here, handleIntent throws.
		api = WeChatHolder.getInstance().getWxApi();
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent that is handed to the SDK below.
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
		// Requests coming from WeChat are only logged, and the activity closes at once.
		finish();
	}

	@Override
	public void onResp(BaseResp arg0) {
		Log.i("DEVTAG", "WXEntryActivity onResp resp = " + arg0);
		arg0.toBundle(new Bundle());
		ProtocolLogger.log("WXPayEntryActivity onReq:" + arg0.toString());
		if (arg0.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (arg0.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// A successful share records a share event and growth. It then notifies the stored
				// listener and clears it, so that listener is not called again.
				ShareHelper.getInstance().getShareEventManager().addShareEvent(WXEntryActivity.this);
				ShareHelper.getInstance().getGrowthManager().addShareGrowth();
				IUiListener listener = WeChatHolder.getInstance().getShareListener();
				if (listener != null) {
					listener.onComplete(arg0);
					WeChatHolder.getInstance().setShareListener(null);
				}
				ShareManager.setTransaction(null);
				break;
			// Every other error code, such as a user cancel or denial, reaches the listener as
			// onCancel, and the share transaction is left as is.
			default:
				IUiListener listener1 = WeChatHolder.getInstance().getShareListener();
				if (listener1 != null) {
					listener1.onCancel();
					WeChatHolder.getInstance().setShareListener(null);
				}
				break;
			}
		} else if (arg0.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

			UserLogger.log("微信登陆 onResp : " + arg0.errCode);

			Intent intent = new Intent();
			Bundle extras = new Bundle();
			extras.putInt("errCode", arg0.errCode);
			extras.putInt("type", arg0.getType());
			// Only a successful login carries a code; the cast to SendAuth.Resp holds because the
			// type is COMMAND_SENDAUTH.
			if (arg0.errCode == BaseResp.ErrCode.ERR_OK && arg0.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
				extras.putString("code", ((SendAuth.Resp)arg0).code);
			}
			intent.putExtras(extras);
			// The Intent is never started; it only carries errCode, type and code to UserManager.
			UserManager.getInstance().setWechatLoginResult(intent);
		}

		// The activity finishes after every response, including types that neither branch handles.
		finish();
	}
}
