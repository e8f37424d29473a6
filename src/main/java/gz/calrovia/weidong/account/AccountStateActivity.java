/*
 * Shows the account status screen. onCreate puts the layout into the base activity's center area,
 * looks up the text views, and then posts to the account-status endpoint with no parameters. A
 * reply of the expected bean type is kept in accountState. Tapping the tv_change label opens
 * MobileLoginActivity with a bind-mobile intent built from the current account.
 */
package gz.calrovia.weidong.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.account.model.AccountStateBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.intl.MobileLoginActivity;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

public class AccountStateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvId;
    private TextView tvMobile;
    private TextView tvChange;
    private TextView tvPwdChange;
    private TextView tvWx;
    private TextView tvQq;
    private AccountStateBean accountState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_account_state);
        initViews();

        loadAccountState();
    }

    private void loadAccountState() {
        // The bean class tells SimpleHttpManager which type to parse the reply into, and onSuccess
        // receives it as a plain BaseBean.
        SimpleHttpManager.getInstance().postData("/user_service/load/loadAccountStatus", null, AccountStateBean.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int status, String reason, BaseBean data) {
                // The instanceof check skips a null payload or any other BaseBean subclass, so
                // accountState keeps its earlier value, which is null before the first good reply.
                if (data instanceof AccountStateBean) {
                    setAccountState((AccountStateBean) data);
                }
            }

            @Override
            public void onFail(int status, String reason) {

            }
        });
    }

    /**
     * This only stores the bean; none of the text views are touched here.
     */
    private void setAccountState(AccountStateBean accountStateBean) {
        this.accountState = accountStateBean;
    }

    private void initViews() {
        tvId = (TextView) findViewById(R.id.tv_id);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvChange = (TextView) findViewById(R.id.tv_change);
        tvPwdChange = (TextView) findViewById(R.id.tv_pwdchange);
        tvWx = (TextView) findViewById(R.id.tv_wx);
        tvQq = (TextView) findViewById(R.id.tv_qq);

        // Only tv_change gets this listener, so onClick has to handle just that id.
        tvChange.setOnClickListener(this);
    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_change) {
            AccountInfo accountInfo = UserManager.getAccountInfo();
            // With no logged-in account the tap does nothing.
            if (accountInfo != null) {
                String qqOpenId = AccountPrefs.getQqOpenId(this);
                // Passes the saved QQ open id along with the account's access token and login
                // type, so the bind screen gets the current login credentials.
                startActivity(MobileLoginActivity.createBindMobileIntent(mContext, false, qqOpenId, accountInfo.getAccessToken(), accountInfo.getLoginType()));
            }
        }
    }
}
