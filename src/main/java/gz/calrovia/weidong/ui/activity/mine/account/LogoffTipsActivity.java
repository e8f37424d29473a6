/*
 * Shows the account-logoff notice for one mobile number and starts the logoff request for it. The
 * number comes from the launching intent, or else from the logged-in user, and the page closes at
 * once if neither gives one. Confirming posts an unsubscribe request under a loading dialog.
 * Success, or failure code 20001, hands the same number to AccountLogoffActivity and closes this
 * page; other failures only show the server message.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

public class LogoffTipsActivity extends BaseActivity {
    public TextView tipsText;
    /**
     * Set once by initData and then read by requestLogoff and both result callbacks; while the
     * page stays open it is never empty.
     */
    String mobile;

    /**
     * The extra may be null or empty, because initData then falls back to the logged-in user's
     * number.
     */
    public static Intent newIntent(Context context, String mobile) {
        return new Intent(context, LogoffTipsActivity.class).putExtra("mobile", mobile);
    }

    @Override
    protected void initHeader() {
        this.setHeader_Title("注销账号");
        // 设置状态栏为深色
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or findViewById finds no tv_tips and initData
        // fails when it sets the text.
        this.setCenterView(R.layout.activity_logoff_tips);
        this.initViews();
        this.initData();
    }

    private void initViews() {
        tipsText = findViewById(R.id.tv_tips);
    }

    private void initData() {
        mobile = getIntent().getStringExtra("mobile");
        // The intent extra takes priority, and the stored user number is read only when the extra
        // is missing or empty.
        if (TextUtils.isEmpty(mobile)) {
            User user = UserManager.getInstance().getLoginUser();
            if (user != null) {
                mobile = user.getMobile();
            }
        }
        // With no number from either source the page cannot send a request, and the return keeps
        // the tips text from being set on a closing page.
        if (TextUtils.isEmpty(mobile)) {
            // mobile为空则关闭页面
            finish();
            return;
        }
        tipsText.setText("1. 各项运动、身体数据、健康日报 \n" +
                "2. 身份信息、设备信息及相关权益 \n" +
                "3. 钱包、优惠券、积分 \n" +
                "4. 交易记录 \n" +
                "5. 一切操作");

    }

    /**
     * Dispatches on the clicked view's id, and any id other than the two handled here does
     * nothing.
     */
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            requestLogoff();
        } else if (id == R.id.tv_agreement) {
            startActivity(WebViewActivity.createIntent(mContext, getString(R.string.title_user_contact), WebViewActivity.USER_CONTRACT));
        }
    }

    private void requestLogoff() {
        DialogHelper.getInstance().showLoading(mContext);
        // The loading dialog shown just before stays up until a callback dismisses it.
        SimpleHttpManager.getInstance().postDataSimple(
                "/sms_service/verify/unsubscribe",
                "sessionId=nosession",
                new ParamsBuilder()
                        .put("mobile", mobile)
                        .put("reachCenterAppType", AppConfig.getAppType())
                        .getParams(),
                null,
                new HttpResultCallback() {
                    @Override
                    public void onSuccess(int resultCode, String message, BaseBean bean) {
                        // Late responses for a closing activity are dropped, which also leaves the
                        // dialog and navigation alone.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().dismissCurrentDialog();
                        startActivity(AccountLogoffActivity.newIntent(mContext, mobile));
                        finish();
                    }

                    @Override
                    public void onFail(int resultCode, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().dismissCurrentDialog();
                        ToastUtils.showCachedToast(message);
                        // After the message toast, code 20001 still moves on to the next logoff
                        // step just as success does.
                        if (resultCode == 20001) {
                            startActivity(AccountLogoffActivity.newIntent(mContext, mobile));
                            finish();
                        }
                    }
                });
    }
}
