/*
 * Receives the callbacks WeChat sends back to the app: the incoming intent goes to the shared
 * IWXAPI from WeChatHolder, which calls onReq or onResp, and the activity then closes. Share
 * responses record a share event and growth on success, then notify and clear the stored share
 * listener. Login responses are packed into an intent holding errCode, type and, on success, the
 * code, and handed to UserManager.
 */
package gz.calrovia.weidong.wxapi;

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

	private IWXAPI wxApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onNewIntent relies on this field, so it skips handling while the field is still null.
		wxApi = WeChatHolder.getInstance().getWxApi();
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("ABEN", "WXEntryActivity onNewIntent intent = " + intent);
		// Replacing the stored intent makes getIntent return the new one rather than the intent
		// from onCreate.
		setIntent(intent);
		if(wxApi != null){
			wxApi.handleIntent(getIntent(), this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i("ABEN", "WXEntryActivity onReq arg0 = " + req);
		UserLogger.log("微信登陆 onReq : " + req.toString());
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		ProtocolLogger.log("WXPayEntryActivity onReq:" + resp.toString());
		if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { // 分享
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) { // 确定按钮
				ShareHelper.getInstance().getShareEventManager().addShareEvent(this);
				ShareHelper.getInstance().getGrowthManager().addShareGrowth();
				IUiListener mListener = WeChatHolder.getInstance().getShareListener();
				if(mListener != null){
					mListener.onComplete(resp);
					// The listener is cleared after a single call so a later response cannot
					// notify it again.
					WeChatHolder.getInstance().setShareListener(null);
				}
				// The transaction is reset only on success; the cancel branch leaves it unchanged.
				ShareManager.setTransaction(null);
			} else { // 不确定按钮
				IUiListener mListener = WeChatHolder.getInstance().getShareListener();
				if(mListener != null){
					mListener.onCancel();
					WeChatHolder.getInstance().setShareListener(null);
				}
			}
		} else if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){ // 登录
			UserLogger.log("微信登陆 onResp : " + resp.errCode);
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putInt("errCode", resp.errCode);
			b.putInt("type", resp.getType());
			if(resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
				// The cast holds because this branch only handles COMMAND_SENDAUTH.
				b.putString("code", ((SendAuth.Resp) resp).code);
			}
			intent.putExtras(b);
			UserManager.getInstance().setWechatLoginResult(intent);
		}

		// Reached for every response type, including types neither branch handles.
		finish();
	}
}
