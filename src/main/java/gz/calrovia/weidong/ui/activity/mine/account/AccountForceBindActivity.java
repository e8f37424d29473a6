/*
 * Shows a confirmation page for when the WeChat or QQ account the user is binding is already
 * registered to another account, and on confirmation sends a forced bind request. createIntent
 * packs the earlier bind result and the third-party credentials into extras. onCreate inflates the
 * layout and binds views, then loadIntentData reads those extras back and renders them through
 * fillBindInfo. The click handler either closes the page or calls bindAccount, which posts the
 * request with forceBind set to true. Only a success response whose bindResult is true returns
 * RESULT_OK to the caller and closes the page.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.commonlogic.config.AppConfig;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.account.bean.BindResultBean;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.SpannableBuilder;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;

import java.io.Serializable;

/**
 * 描述：强制绑定账号页面
 */
public class AccountForceBindActivity extends BaseActivity {

    /**
     * Earlier bind response holding the previous account's avatar, name and sex and the current
     * account's name; it is set only after loadIntentData has checked its type.
     */
    BindResultBean bindResult;
    /**
     * True means WeChat and false means QQ; it picks both the platform name shown in the text and
     * which credentials bindAccount sends.
     */
    boolean wechatBind;
    /**
     * WeChat binding uses only authCode, while QQ binding uses only openId and accessToken; the
     * unused ones may be null.
     */
    String authCode, openId, accessToken;
    public ImageView headImageView;
    public TextView tipsView, nameView, contentView;

    /**
     * 封装意图对象
     */
    public static Intent createIntent(Context context, BindResultBean resultBean, boolean isWechat,
                                      String authCode, String openId, String accessToken) {
        // These keys must be read back with exactly the same strings, including "isWecaht", or
        // loadIntentData gets defaults: false selects QQ, and null makes the page close.
        return new Intent(context, AccountForceBindActivity.class)
                .putExtra("resultBean", resultBean)
                .putExtra("isWecaht", isWechat)
                .putExtra("code", authCode)
                .putExtra("openId", openId)
                .putExtra("accessToken", accessToken);
    }

    // region OverrideActivity

    @Override
    protected void initHeader() {
        setHeader_Title("账号绑定");
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews can find its views, and the views must be bound
        // before loadIntentData fills them through fillBindInfo.
        setCenterView(R.layout.activity_account_unbind);
        bindViews();
        loadIntentData();
    }

    // endregion

    // region UI
    private void bindViews() {
        headImageView = (ImageView) findViewById(R.id.iv_header);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
    }
    // endregion

    // region Data

    private void loadIntentData() {
        Intent intent = getIntent();
        Serializable resultBean = intent.getSerializableExtra("resultBean");
        wechatBind = intent.getBooleanExtra("isWecaht", false);
        authCode = intent.getStringExtra("code");
        openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        // A missing extra, or one of another type, closes the page before any view is filled, so
        // fillBindInfo never reads a null bean.
        if (resultBean == null || !(resultBean instanceof BindResultBean)) {
            finish();
            // finish only schedules closing, so the return is needed to stop the cast and the
            // rendering below.
            return;
        }
        bindResult = (BindResultBean) resultBean;
        fillBindInfo(bindResult.beforeHeadImg, bindResult.beforeUserName, bindResult.currentUserName, bindResult.beforeUserSex);
    }

    // endregion

    // region Event

    public void click(View view) {
        // Only the cancel and unbind buttons act here; any other view id is ignored.
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_unbind:
                // Passes the values captured in loadIntentData, so nothing is read from the intent
                // again at click time.
                bindAccount(wechatBind, authCode, openId, accessToken);
                break;
        }
    }

    /**
     * sex 2 chooses the female placeholder and any other value the male one; for example, 0 or 1
     * shows the male icon while headImg loads or if it is missing.
     */
    public void fillBindInfo(String headImg, String userName, String currentUserName, int sex) {
        String platform = wechatBind ? "微信" : "QQ";
        ImageUtils.displayWithPlaceholder2(headImg, headImageView,
                (sex == 2) ? R.mipmap.icon_female_1 : R.mipmap.icon_male_1);
        tipsView.setText("你要绑定的" + platform + "账号\n已经注册过示例应用账号");
        nameView.setText(userName);

        // append adds to any text already in the view, so running this method twice would repeat
        // the whole notice.
        contentView.append("如果确定解绑\n");
        contentView.append("1.将会解除" + platform + "账号与示例应用账号【");
        // Each name is wrapped in its own span so that only the name takes the colour; items 1 to
        // 3 name the previous account and item 4 names the current one.
        contentView.append(new SpannableBuilder(userName, new ForegroundColorSpan(Color.parseColor("#8C909F"))));
        contentView.append("】绑定关系\n");

        contentView.append("2.将无法用" + platform + "账号登录示例应用APP账号【");
        contentView.append(new SpannableBuilder(userName, new ForegroundColorSpan(Color.parseColor("#8C909F"))));
        contentView.append("】\n");

        contentView.append("3.账号【");
        contentView.append(new SpannableBuilder(userName, new ForegroundColorSpan(Color.parseColor("#8C909F"))));
        contentView.append("】数据不会迁移至新账号，不会丢失\n");

        contentView.append("4.确定解绑后，你的" + platform + "账号，将用于登录当前示例应用APP账号【");
        contentView.append(new SpannableBuilder(currentUserName, new ForegroundColorSpan(Color.parseColor("#8C909F"))));
        contentView.append("】");
    }

    private void bindAccount(boolean isWechat, String authCode, String openId, String accessToken) {
        // The loading dialog opened here is cleared by resetDialogs in both callbacks.
        DialogHelper.getInstance().showLoading(mContext);
        // accountType is 1 for WeChat and 2 for QQ; for WeChat only code gets a value, and for QQ
        // only openId and openAccessToken get values.
        SimpleHttpManager.getInstance().postData("/user_service/third/bindWechatOrQQ",
                new ParamsBuilder().put("appType", AppConfig.getAppType())
                        .put("accountType", isWechat ? 1 : 2)
                        .putIfValid("code", isWechat ? authCode : null)
                        .putIfValid("openId", isWechat ? null : openId)
                        .putIfValid("openAccessToken", isWechat ? null : accessToken)
                        .put("systemType", 2)
                        .put("forceBind", true)
                        .getParams(),
                BindResultBean.class, new HttpResultCallback() {
                    @Override
                    public void onSuccess(int code, String message, BaseBean result) {
                        // The response can arrive after the page has closed, so UI work and result
                        // setting are skipped then.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().resetDialogs();
                        // A success callback without a BindResultBean, or with bindResult false,
                        // only dismisses the loading dialog and leaves the page open with no
                        // message.
                        if (result instanceof BindResultBean && ((BindResultBean) result).bindResult) {
                            ToastUtils.showCachedToast("绑定成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Same closed-page guard as onSuccess; the server message is shown as a
                        // toast so the user can retry.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.showCachedToast(message);
                    }
                });
    }

    // endregion

}
