/*
 * Answers the page's getSleepData request with the sleep analysis result and type given at
 * construction, both fixed for the handler's lifetime.
 */
package gz.calrovia.weidong.logic.webview.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * 评估测试
 */
public class SleepAppraiseJsHandler extends BaseLSBridgeJs {

	public static final String GET_SLEEP_DATA = "getSleepData";

	private SleepAnalysisResult mSleepAnalysisResult;
	private int mType;

	public SleepAppraiseJsHandler(LSWebView webView, BaseJsDelegate jsDelegate, SleepAnalysisResult sleepAnalysisResult, int type) {
		super(webView, jsDelegate);
		mSleepAnalysisResult = sleepAnalysisResult;
		this.mType = type;
	}

	@Override
	public void registerHandler(LSWebView webView) {
		webView.registerHandler(GET_SLEEP_DATA, this);
	}

	/**
	 * H5获得的回调
	 */
	@Override
	protected void callBackFunction(CallBackFunction callBackFunction, int result, String msg) {
		// Only delegates to the base implementation.
		super.callBackFunction(callBackFunction, result, msg);
	}

	/**
	 * 收到H5的回调
	 */
	@Override
	public void handler(String url, String jsonStr, CallBackFunction callBackFunction) {
		// The name matches ignoring case; other names get no callback at all. The reply is
		// {"type": mType, "sleepData": the result converted by JSON.toJSON}.
		if (url.equalsIgnoreCase(GET_SLEEP_DATA)) {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("type", mType);
			jSONObject.put("sleepData", JSON.toJSON(mSleepAnalysisResult));
			callBackFunction.onCallBack(jSONObject);
		}
	}

}
