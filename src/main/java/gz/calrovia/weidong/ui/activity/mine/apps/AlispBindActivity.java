/*
 * Shows whether the account is bound to Alisp and lets the user bind or unbind it. onCreate sets
 * the layout, looks up the views, then renders the state read from AccountPrefs.isAlispBound(). A
 * tap on the next button opens a loading dialog. Depending on that same flag, it then calls either
 * unbindAlisp or bindAlispAuth on the alipay manager, passing this activity to receive the
 * outcome. Success callbacks re-render from AccountPrefs rather than from their arguments, and
 * every callback closes the dialog.
 */
package gz.calrovia.weidong.ui.activity.mine.apps;

import android.os.Bundle;
import android.text.Html;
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
 * Acts as its own click listener and as the receiver for both the update and the auth callbacks of
 * the alipay manager calls made in onClick.
 */
public class AlispBindActivity extends BaseActivity implements View.OnClickListener, AlipayActionCallback, AlipayAuthCallback {
    private TextView nextButton;
    private TextView tipsTitle;
    private TextView tipsTitle2;
    private ImageView headerImage;
    private View youBindLayout;
    private TextView youBindText;


    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.alisp));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the taobao_bind_activity layout with TaobaoBindActivity. It must be set before
        // initViews, because the findViewById calls there look into it.
        setCenterView(R.layout.taobao_bind_activity);
        initViews();
        refreshBindStatus();
    }

    private ImageView wxBindImage;

    private void initViews() {
        youBindLayout = findViewById(R.id.llYouBind);
        youBindText = (TextView) findViewById(R.id.tvYoubind);
        // The bound label and the img_wx_bind icon are set in code here, while TaobaoBindActivity
        // leaves both as the layout defines them.
        youBindText.setText(R.string.you_bind_alisp);
        tipsTitle2 = (TextView) findViewById(R.id.tips_title2);
        headerImage = (ImageView) findViewById(R.id.image);
        headerImage.setColorFilter(0xff1eabe1);

        wxBindImage = (ImageView) findViewById(R.id.img_wx_bind);
        tipsTitle = (TextView) findViewById(R.id.tips_title);
        nextButton = (TextView) findViewById(R.id.go_next_btn);
        nextButton.setOnClickListener(this);
        wxBindImage.setImageResource(R.mipmap.alisp);
    }

    private void refreshBindStatus() {
        updateBindViews();
    }

    private void updateBindViews() {
        // Posted through runOnUiThread so the view changes run on the main thread whichever thread
        // calls this. On the main thread the Runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each branch writes both tip views and blanks the other, so toggling leaves no
                // stale text. The button label names the action the next tap will take.
                if (AccountPrefs.isAlispBound()) {
                    //已绑定支付宝
                    youBindLayout.setVisibility(View.VISIBLE);
                    tipsTitle.setText("");
                    tipsTitle2.setText(Html.fromHtml(getStringById(R.string.alisp_bind)));
                    nextButton.setText(getStringById(R.string.unbind));
                } else {
                    youBindLayout.setVisibility(View.GONE);
                    tipsTitle.setText(Html.fromHtml(getStringById(R.string.alisp_unbind)));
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
            if (AccountPrefs.isAlispBound()) {
                //已绑定支付宝运动
                LogicServices.getInstance().getAlipayManager().unbindAlisp(this);
            } else {
                LogicServices.getInstance().getAlipayManager().bindAlispAuth(this, this);
            }
        }
    }

    @Override
    public void onUpdateSuccess(boolean result) {
        updateBindViews();
        DialogHelper.getInstance().resetDialogs();

        ToastUtils.showAppResToast(R.string.device_unbind_success);
    }

    @Override
    public void onUpdateFailed(int failureCode, String msg) {
        // A null or empty message skips the toast, but the dialog is still closed.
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
