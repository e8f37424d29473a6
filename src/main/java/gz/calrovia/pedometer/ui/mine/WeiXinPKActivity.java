/*
 * Shows one button that starts linking a WeChat account through the SDK. A tap registers the app
 * id, sends an auth request for the user-info scope and closes the screen at once. This activity
 * does not handle any reply. The back listener keeps the activity it was given and finishes it.
 */
package gz.calrovia.pedometer.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.analytics.agent.AnalyticsAgent;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

public class WeiXinPKActivity extends BaseActivity implements View.OnClickListener
{
    private IWXAPI wxApi;
    private Button checkRankButton;// 查看排行Button

    private void initViews()
    {
        checkRankButton = (Button) findViewById(R.id.weixin_pk_check_rank_btn);
        checkRankButton.setOnClickListener(this);

        // The last argument turns off the SDK's app signature check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        CalroviaApplication.dataStore.getWeChatName();
        checkRankButton.setText("关联微信账号");
    }

    @Override
    protected void initHeader()
    {

        setHeaderLeftImage(R.drawable.back);
        setHeaderTitle("微信好友PK");
        setHeaderLeftClickListener(new WeiXinPKBackListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.weixin_pk_check_rank_btn:
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value is sent with the request and comes back with the auth response.
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            // Closing right after sending means this screen never waits for the auth result.
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_weixin_pk);

        initViews();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        AnalyticsAgent.onPageEnd("WeiXinPKActivity");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsAgent.onPageStart("WeiXinPKActivity");
    }

	/** Title bar back button: closes the screen. */
	private static class WeiXinPKBackListener implements android.view.View.OnClickListener {
		private final android.app.Activity activity;

		WeiXinPKBackListener(android.app.Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.view.View v) {
			activity.finish();
		}
	}
}
