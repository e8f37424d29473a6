/*
 * Shows the user agreement layout under a title bar whose back icon closes the screen, and reports
 * each visible period to MobclickAgent as a page view under TAG.
 */
package gz.calrovia.pedometer.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.weidong.R;

//用户使用协议界面

public class UserProtocolActivity extends BaseActivity {
    /**
     * Follows the class name, so renaming the class changes the string passed to MobclickAgent.
     */
    private static final String TAG = UserProtocolActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_protocol);
    }

    @Override
    protected void initTitleBar() {
        setLeftIcon(R.drawable.back);
        setTitleText("用户使用协议");
        setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page view that onResume opened, so every start is matched by an end while the
        // screen is in the background.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

}
