/*
 * Guides the user to WeChat. The page shows a bound or unbound image, title and button text based
 * on the WeChat binding flag, which preferences keep under the current user id. When no open id is
 * known, the button first binds WeChat through UserManager. It then re-queries third-party
 * bindings, opens the WeChat official account page with the active device's QR code and the fresh
 * binding state, and closes the page.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.net.callback.ThirdPartyBindingCallback;
import com.calrovia.component.usermanager.net.bean.ThirdPartyBinding;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;

public class WXGuideActivity extends BaseActivity implements View.OnClickListener {
    private TextView nextButton;
    private ImageView wechatImage;
    private TextView tipsTitle;
    private User user;
    private Context context = this;

    private boolean bound = false;
    /**
     * Set only when the stored binding flag is true. While it is null or empty, the button runs
     * the bind request first.
     */
    private String wechatServiceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.wx_guide_activity);

        bindViews();
        // Must follow bindViews, because it writes to the views found there.
        refreshBindState();
    }

    private void refreshBindState() {
        user = UserManager.getInstance().getLoginUser();
        // The key is the current user id as a string, and ThirdPartSyncActivity writes the same
        // key from its server result. A missing key reads as false.
        if (PreferenceUtil.getBooleanOrDefault(context, String.valueOf(AccountPrefs.getCurrentUserId()), false)) {
            wechatServiceNo = AccountPrefs.getWxOpenId(context);
            wechatImage.setImageResource(R.mipmap.img_wechatbind);
            tipsTitle.setText(getResources().getString(R.string.bind_tips_title));
            nextButton.setText(getResources().getString(R.string.show_wx_charts));
        }
        else
        {
            wechatImage.setImageResource(R.mipmap.img_wechatnotbind);
            tipsTitle.setText(getResources().getString(R.string.no_bind_tips_title));
            nextButton.setText(getResources().getString(R.string.wx_to_bind));
        }
    }

    private void bindViews()
    {
        nextButton = (TextView) findViewById(R.id.go_next_btn);
        wechatImage = (ImageView) findViewById(R.id.img_wx_bind);
        tipsTitle = (TextView) findViewById(R.id.tips_title);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initHeader()
    {
        setHeader_Title(getResources().getString(R.string.wx_bind_title));
        setHeader_RightText(getString(R.string.lean_more));
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                addEventReport("wechatrank_knowmore_click");
                startActivity(WebViewActivity.createIntent(context, getString(R.string.lean_more_title), "http://mp.weixin.qq.com/s/e6FxF21KgsL8AXNa817zrw"));
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.go_next_btn)
        {
            addEventReport("wechatrank_bind_click");
            bindWeChatAccount();
        }
    }

    private void bindWeChatAccount() {
        // A known open id skips the bind request. Otherwise the loading dialog stays open through
        // the bind and closes after the binding query returns or the bind fails.
        if(wechatServiceNo!= null && !wechatServiceNo.isEmpty())
        {
            openWeChatMp();
        } else
        {
            DialogHelper.getInstance().showLoading(context);
            UserManager.getInstance().bindWeChat(new OperationListener() {
                @Override
                public void onSuccess() {
                    addEventReport("myview_binding_click");
                    openWeChatMp();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showGroupTipsSafely(context, errorMessage);
                }
            });
        }
    }

    /**
     * 打开微信公众号
     */
    private void openWeChatMp()
    {
        // The call can arrive after the user has left, so a finishing or destroyed page starts
        // nothing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        UserManager.getInstance().check3rdBindings(new ThirdPartyBindingCallback() {
            @Override
            public void onSuccess(final ThirdPartyBinding data) {
                if (user == null) return;
                // An empty QR code is sent when the user has no active device.
                String qrcode = "";
                Device device = BleDeviceManager.getInstance().getActiveDevice(user.getId());
                if (device != null) {
                    qrcode = device.getQrcode();
                }

                // Uses the freshly queried WeChat flag, not the one read when the page was
                // created.
                UserManager.getInstance().toWeChatMp(qrcode, data.isWechatServiceNoBinding());

                addEventReport("myview_enterwx_click");
                DialogHelper.getInstance().resetDialogs();
                // The page closes once the WeChat page has been requested.
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                ToastUtils.showGroupTipsSafely(context, errorMessage);
                // A toast is shown either way, but dialogs are reset only while the page is still
                // alive.
                if (isFinishing() || isDestroyed()) {
                } else {
                    DialogHelper.getInstance().resetDialogs();
                }
            }
        });
    }

    @Override
    protected void setPageId() {
    }
}
