/*
 * A password entry screen. It puts the password-change layout into the base activity, finds a
 * label, two clearable input fields and a save button, and answers only save taps. A save tap
 * hands the text of both fields to InputValidator.isPasswordConfirmed.
 */
package gz.calrovia.weidong.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.utils.InputValidator;

public class PwdSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvPwd;
    private ClearEditText edPwd;
    private ClearEditText edPwdAgain;
    private Button btSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_pwd_change);

        initViews();
    }

    @Override
    protected void initHeader() {

    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onClick(View view) {
        // bt_save is the only view that has this listener, so no other ids reach this method.
        if (view.getId() == R.id.bt_save) {
            //保存
            InputValidator.isPasswordConfirmed(edPwd.getText().toString(), edPwdAgain.getText().toString());
        }
    }

    private void initViews() {
        tvPwd = (TextView) findViewById(R.id.tv_pwd);
        edPwd = (ClearEditText) findViewById(R.id.ed_pwd);
        edPwdAgain = (ClearEditText) findViewById(R.id.ed_pwd_again);
        btSave = (Button) findViewById(R.id.bt_save);

        // The listener is attached after findViewById; if the layout lacks bt_save, this line
        // throws.
        btSave.setOnClickListener(this);

    }
}
