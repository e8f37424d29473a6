/*
 * Shows the signed-in account's name and opens the password change page; the class is marked
 * deprecated. onCreate renders the name once through refreshAccount, which can be called again to
 * redraw it.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.bean.LoginMsg;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.ChangePasswordActivity;

/**
 * 账号管理
 */
@Deprecated
public class AccountManageActivity extends BaseActivity {

    /**
     * 封装意图对象
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AccountManageActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.title_activity_accountManage);
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_account_manage);
        refreshAccount();
    }

    /**
     * An account for which isLSAccount returns true shows its login name; any other logged-in
     * account shows the user's name, and with no login message the text is left unchanged.
     */
    public void refreshAccount() {
        TextView tv = (TextView) findViewById(R.id.aam_account_tv);
        // Writes the current login user to the error log each time the name is refreshed.
        Log.e(TAG, "user=" + UserManager.getInstance().getLoginUser());
        LoginMsg loginMsg = UserManager.getInstance().getLoginMsg();
        if (loginMsg != null && loginMsg.isLSAccount()) {
            tv.setText(String.format(getString(R.string.mine_account_format), loginMsg.getLoginName()));
        } else if (loginMsg != null) {
            // Relies on getLoginUser being non-null whenever a login message exists.
            tv.setText(String.format(getString(R.string.mine_account_format), UserManager.getInstance().getLoginUser().getName()));
        }
    }

    /**
     * 转向修改密码页面
     */
    public void onChangePasswordClick(View v) {
        startActivity(ChangePasswordActivity.createIntent(this));
    }

}
