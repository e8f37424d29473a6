/*
 * Shows the logged-in account on a screen that also offers a change-password action. onCreate sets
 * the layout and then fills the account line through showAccount.
 */
package gz.calrovia.weidong.ui.activity.mine;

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

public class AccountManageActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, AccountManageActivity.class);
        return intent;
    }

    @Override
    protected void initHeader() {
        this.setHeader_Title(R.string.title_activity_accountManage);
        setStatusBarDarkIcon(true);
    }

    private TextView accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCenterView(R.layout.activity_account_manage);
        showAccount();
    }

    /**
     * The account line uses the login name when isLSAccount() is true and the logged-in user's
     * name otherwise. With no LoginMsg, the text is left as the layout set it.
     */
    public void showAccount() {
        accountText = (TextView) this.findViewById(R.id.aam_account_tv);
        // Logs the current user at error level under TAG on every call.
        Log.e(TAG, "user=" + com.calrovia.component.usermanager.UserManager.getInstance().getLoginUser());

        LoginMsg loginMsg = com.calrovia.component.usermanager.UserManager.getInstance().getLoginMsg();
        if (loginMsg != null && loginMsg.isLSAccount()) {
            accountText.setText(String.format(getString(R.string.mine_account_format), loginMsg.getLoginName()));
        } else if (loginMsg != null) {
            accountText.setText(String.format(getString(R.string.mine_account_format), com.calrovia.component.usermanager.UserManager.getInstance().getLoginUser().getName()));
        }
    }

    /**
     * Opens ChangePasswordActivity; the View argument is not read.
     */
    public void onChangePasswordClick(View v) {
        startActivity(ChangePasswordActivity.createIntent(this));
    }
}
