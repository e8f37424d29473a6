/*
 * Shows and toggles the Alipay binding state under the ant_forest title, keyed on
 * AccountPrefs.isAlipayBound(). onCreate sets the layout, looks up the views and renders the
 * current state. A tap shows a loading dialog. If bound, it calls updateAlipayStatus(false, this);
 * otherwise it calls sendAlipayAuth, passing this activity for the result. Success callbacks
 * re-render from AccountPrefs and close the dialog, while failures toast any non-empty message and
 * close it.
 */
package gz.calrovia.weidong.ui.activity.mine.apps;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.usermanager.util.AccountPrefs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.alipay.callback.AlipayActionCallback;
import gz.calrovia.weidong.logic.alipay.callback.AlipayAuthCallback;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;

/**
 * Acts as its own click listener and as the receiver for the update and auth callbacks of the
 * alipay manager calls made in onClick.
 */
public class TaobaoBindActivity extends BaseActivity implements View.OnClickListener, AlipayActionCallback, AlipayAuthCallback {
    private TextView nextButton;
    private TextView tipsTitle;
    private TextView tipsTitle2;
    private ImageView headerImage;
    private View youBindLayout;


    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.ant_forest));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as AlispBindActivity. It must be set before initViews so that findViewById
        // finds the views.
        setCenterView(R.layout.taobao_bind_activity);
        initViews();
        refreshBindStatus();
    }

    private ImageView wxBindImage;

    private void initViews() {
        youBindLayout = findViewById(R.id.llYouBind);
        tipsTitle2 = (TextView) findViewById(R.id.tips_title2);
        headerImage = (ImageView) findViewById(R.id.image);
        headerImage.setColorFilter(0xff1eabe1);

        wxBindImage = (ImageView) findViewById(R.id.img_wx_bind);
        tipsTitle = (TextView) findViewById(R.id.tips_title);
        nextButton = (TextView) findViewById(R.id.go_next_btn);
        nextButton.setOnClickListener(this);
    }

    private void refreshBindStatus() {
        updateBindViews();
    }

    private void updateBindViews() {
        // Runs the view changes on the main thread whichever thread a callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each branch fills one tip view and blanks the other, and sets the button to the
                // action the next tap will take.
                if (AccountPrefs.isAlipayBound()) {
                    //已绑定支付宝
                    youBindLayout.setVisibility(View.VISIBLE);
                    tipsTitle.setText("");
                    // Plain resource strings here, whereas AlispBindActivity passes its tips
                    // through Html.fromHtml.
                    tipsTitle2.setText(getStringById(R.string.bind_ant_tips));
                    nextButton.setText(getStringById(R.string.unbind));
                } else {
                    youBindLayout.setVisibility(View.GONE);
                    tipsTitle.setText(getStringById(R.string.unbound_ant_tips));
                    tipsTitle2.setText("");
                    nextButton.setText(getResources().getString(R.string.wx_to_bind));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_next_btn) {
            //点击去绑定
            DialogHelper.getInstance().showLoading(mContext);
            // Unbinding goes through updateAlipayStatus with false. The screen changes only when
            // onUpdateSuccess re-reads AccountPrefs.
            if (AccountPrefs.isAlipayBound()) {
                //已绑定支付宝
                LogicServices.getInstance().getAlipayManager().updateAlipayStatus(false, this);
            } else {
                LogicServices.getInstance().getAlipayManager().sendAlipayAuth(this, this);
            }
        }
    }

    @Override
    public void onUpdateSuccess(boolean result) {
        updateBindViews();
        DialogHelper.getInstance().resetDialogs();
    }

    @Override
    public void onUpdateFailed(int failureCode, String msg) {
        // A null or empty message skips the toast, but the loading dialog is still closed.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showGlobalTipsToast(msg);
        }
        DialogHelper.getInstance().resetDialogs();
    }


    @Override
    public void onAuthSuccess() {
        updateBindViews();
        DialogHelper.getInstance().resetDialogs();
    }

    @Override
    public void onAuthFailed(int failureCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showGlobalTipsToast(msg);
        }
        DialogHelper.getInstance().resetDialogs();
    }


}
