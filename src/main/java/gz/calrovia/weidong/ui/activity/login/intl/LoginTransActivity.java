/*
 * Handoff screen for social login, opened from the one-key dialog with an "action" extra. For 1 it
 * starts wechatLogin, for 2 qqLogin, and it finishes at once for any other value. It also finishes
 * on any touch, after onLoginFailed and when onFinishRequested is called.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.chuanglan.shanyan_sdk.a_2;

import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;

import java.io.Serializable;

/**
 * 三方登录的过渡
 */
public class LoginTransActivity extends BaseLoginActivity implements View.OnClickListener {

    public static void startTransActivity(Context context, int type) {
        Intent intent = new Intent(context, LoginTransActivity.class);
        intent.putExtra("action", type);
        context.startActivity(intent);
    }
    /**
     * 初始化头布局
     */
    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings are applied before super.onCreate, so they are in place while the base
        // class builds the screen. A missing extra defaults to 0, which finishes immediately.
        isNeedBaseCommon = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("action", 0);
        switch (type) {
            case 1:
                wechatLogin();
                break;
            case 2:
                qqLogin();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Any touch ends the screen; the event is still passed on to the base handler.
        finish();
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        // Once the base class has handled the failure, this screen closes and the user returns to
        // the previous one.
        super.onLoginFailed(code, msg);
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.e("onDestory", "LoginTransActivity start");
        super.onDestroy();
        Log.e("onDestory", "LoginTransActivity end");
    }

    @Override
    protected void onFinishRequested() {
        Log.e("needFinish", "LoginTransActivity");
        finish();
    }

    @Override
    protected void onLoginPrepared(int code, String content, String msisdn, String token, final ArrayMap<String,Serializable> dataMap) {
        a_2.a().b();
        super.onLoginPrepared(code, content, msisdn, token, dataMap);
    }

    @Override
    protected void onCountrySelected(CountryBean bean) {

    }
}
