/*
 * Binds to an LSWebView; callLog sends a message to the page's "log" handler and shows the page's
 * reply as a toast.
 */
package gz.calrovia.weidong.logic.webview.newjs;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.ToastUtils;

public class TestJsBridge extends BaseLSBridgeJs {

	public TestJsBridge(LSWebView lsWebView ) {
		super(lsWebView, null) ;

	}

	@Override
	public void registerHandler(LSWebView lsWebView) {

	}

	@Override
	public void handler(String data, String callbackId, CallBackFunction function) {

	}

	public void callLog(String msg){
		this.mLSWebView.callHandler("log", msg, new CallBackFunction() {
			@Override
			public void onCallBack(Object data) {
				// The reply is appended to "js log:", so a null reply shows as "js log:null".
				ToastUtils.showGlobalTipsToast("js log:"+data);
			}
		});
	}
}
