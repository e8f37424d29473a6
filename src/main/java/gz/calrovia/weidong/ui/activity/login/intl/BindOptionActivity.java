/*
 * Lets the user choose which of two accounts in a BindMobileAfterLoginResponse the mobile number
 * is bound to. onCreate reads the extras, fills two cards with avatar, name, ID, step total,
 * points and last-record date, and preselects the card with more steps. The confirm button opens a
 * dialog that restates the choice; confirming there posts bindMobileAfterThirdLogin with the
 * chosen card's userId as baseAccountId. A successful reply runs the login chain setLoginSuccess,
 * saveAccountInfo, fetchLoginUser and initUserData, then opens the main screen. The change-account
 * button returns RESULT_OK, and a response missing either account closes the screen at once.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.g.f;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppInitializer;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.bean.BindMobileAfterLoginResponse;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.weight.BaseDialog;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.SpannableBuilder;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.http.BaseBean;
import gz.calrovia.weidong.utils.http.HttpResultCallback;
import gz.calrovia.weidong.utils.http.ParamsBuilder;
import gz.calrovia.weidong.utils.http.SimpleHttpManager;
import gz.calrovia.weidong.widget.RoundCornerDrawable;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class BindOptionActivity extends BaseActivity {
    /**
     * Required: showAccounts closes the screen when this or either of its accounts is null, and
     * the dialog reads userId from it.
     */
    private BindMobileAfterLoginResponse response;
    private String mobile;
    private String authCode;
    /**
     * True sends authCode under "authCode", false sends it under "password".
     */
    private boolean isAccount;
    private int mobileSource;

    private RelativeLayout firstAccountLayout;
    private RelativeLayout secondAccountLayout;

    private ImageView firstHeaderImage;
    private ImageView secondHeaderImage;
    private TextView firstName;
    private TextView firstId;
    private TextView firstTotalStep;
    private TextView firstTotalPoint;
    private TextView firstLatestRecord;
    private TextView confirmButton;
    private TextView changeAccountButton;
    private TextView secondName;
    private TextView secondId;
    private TextView secondTotalStep;
    private TextView secondTotalPoint;
    private TextView secondLatestRecord;
    /**
     * Set only by selectAccount, and used only for the text of the confirm dialog; the request
     * itself depends on which layout is selected.
     */
    String selectedName;
    String selectedCalroviaId;


    /**
     * The response should hold both accounts; BindErrorActivity starts this with request code
     * 10001 and reads back RESULT_OK.
     */
    public static Intent buildIntent(Context context, boolean isAccount, BindMobileAfterLoginResponse response, String mobile, String authCode, int mobileSource) {
        return new Intent(context, BindOptionActivity.class)
                .putExtra("isAccount", isAccount)
                .putExtra("response", response)
                .putExtra("mobile", mobile)
                .putExtra("mobileSource", mobileSource)
                .putExtra("authCode", authCode);
    }

    @Override
    protected void setPageId() {
        this.pageId = "login_account_choose_show";
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        iv_left.setVisibility(View.VISIBLE);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout, binding views and filling them must happen in this order;
        // showAccounts uses fields that initViews assigns.
        setCenterView(R.layout.activity_bind_option);
        initViews();
        showAccounts();
        // finish does not return from onCreate, so this event is reported even when showAccounts
        // has closed the screen.
        addEventReport("login_account_choose_show");
    }

    private void initViews() {
        Intent intent = getIntent();
        isAccount = intent.getBooleanExtra("isAccount", false);
        mobile = intent.getStringExtra("mobile");
        authCode = intent.getStringExtra("authCode");
        mobileSource = intent.getIntExtra("mobileSource", 0);
        // Cast only when the extra exists; otherwise response stays null and showAccounts
        // finishes.
        Serializable serializable = intent.getSerializableExtra("response");
        if (serializable != null) {
            response = (BindMobileAfterLoginResponse) serializable;
        }

        firstAccountLayout = (RelativeLayout) findViewById(R.id.rl_account);
        secondAccountLayout = (RelativeLayout) findViewById(R.id.rl_account_other);

        firstHeaderImage = (ImageView) findViewById(R.id.iv_header);
        secondHeaderImage = (ImageView) findViewById(R.id.iv_header_other);
        firstName = (TextView) findViewById(R.id.tv_name);
        firstId = (TextView) findViewById(R.id.tv_id);
        firstTotalStep = (TextView) findViewById(R.id.tv_total_step);
        firstTotalPoint = (TextView) findViewById(R.id.tv_total_point);
        firstLatestRecord = (TextView) findViewById(R.id.tv_lastest_record);
        secondName = (TextView) findViewById(R.id.tv_name_other);
        secondId = (TextView) findViewById(R.id.tv_id_other);
        secondTotalStep = (TextView) findViewById(R.id.tv_total_step_other);
        secondTotalPoint = (TextView) findViewById(R.id.tv_total_point_other);
        secondLatestRecord = (TextView) findViewById(R.id.tv_latest_record_other);

        confirmButton = (TextView) findViewById(R.id.tv_got_it);
        changeAccountButton = (TextView) findViewById(R.id.tv_change_account);

        firstAccountLayout.setOnClickListener(clickListener);
        secondAccountLayout.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        changeAccountButton.setOnClickListener(clickListener);
    }

    private void showAccounts() {
        // Both accounts are needed, because the cards and the later request read fields of each.
        if (response == null || response.firstAccount == null || response.secondAccount == null) {
            finish();
            return;
        }
        firstAccountLayout.setVisibility(View.VISIBLE);
        ImageUtils.displayImage2(response.firstAccount.headImg, firstHeaderImage);
        firstName.setText(response.firstAccount.name);
        firstId.setText("ID: " + response.firstAccount.calroviaId);
        // Builds "<label> <number>", where only the number is drawn bold, dark gray and 16sp; for
        // example a stepTotal of 12000 shows 12000 in that style after the localized label.
        SpannableBuilder totalStepSpan = new SpannableBuilder(getStringById(R.string.s_total_step) + " ")
                .appendSpan(String.valueOf(response.firstAccount.stepTotal), new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setFakeBoldText(true);
                        tp.setColor(Color.parseColor("#333333"));
                        tp.setTextSize(CommonUtils.sp2px(mContext, 16.0F));
                    }
                });
        firstTotalStep.setText(totalStepSpan);
        SpannableBuilder totalValueSpan = new SpannableBuilder(getStringById(R.string.s_total_point) + " ")
                .appendSpan(String.valueOf(response.firstAccount.point), new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setFakeBoldText(true);
                        tp.setColor(Color.parseColor("#333333"));
                        tp.setTextSize(CommonUtils.sp2px(mContext, 16.0F));
                    }
                });
        firstTotalPoint.setText(totalValueSpan);
        // SimpleDateFormat.format treats the number as epoch milliseconds in the default time
        // zone; 0 or less gives an empty date, leaving only the label and a space.
        String time = response.firstAccount.lastTime > 0 ? new SimpleDateFormat("yyyy-MM-dd").format(response.firstAccount.lastTime) : "";
        firstLatestRecord.setText(getStringById(R.string.s_last_data_record) + " " + time);

        secondAccountLayout.setVisibility(View.VISIBLE);
        ImageUtils.displayImage2(response.secondAccount.headImg, secondHeaderImage);
        secondName.setText(response.secondAccount.name);
        secondId.setText("ID: " + response.secondAccount.calroviaId);
        // Reuses the span variables for the second card with the same styling.
        totalStepSpan = new SpannableBuilder(getStringById(R.string.s_total_step) + " ")
                .appendSpan(String.valueOf(response.secondAccount.stepTotal), new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setFakeBoldText(true);
                        tp.setColor(Color.parseColor("#333333"));
                        tp.setTextSize(CommonUtils.sp2px(mContext, 16.0F));
                    }
                });
        secondTotalStep.setText(totalStepSpan);
        totalValueSpan = new SpannableBuilder(getStringById(R.string.s_total_point) + " ")
                .appendSpan(String.valueOf(response.secondAccount.point), new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setFakeBoldText(true);
                        tp.setColor(Color.parseColor("#333333"));
                        tp.setTextSize(CommonUtils.sp2px(mContext, 16.0F));
                    }
                });
        secondTotalPoint.setText(totalValueSpan);
        // Same date rule as the first card: a non-positive lastTime shows no date.
        time = response.secondAccount.lastTime > 0 ? new SimpleDateFormat("yyyy-MM-dd").format(response.secondAccount.lastTime) : "";
        secondLatestRecord.setText(getStringById(R.string.s_last_data_record) + " " + time);

        // Preselection also enables the confirm button. Example: step totals of 500 and 500 pick
        // the first card (ties go first), 300 and 800 pick the second.
        selectAccount(response.firstAccount.stepTotal >= response.secondAccount.stepTotal ? firstAccountLayout : secondAccountLayout);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Card clicks only change the selection; the confirm button opens the dialog; the
            // change-account button closes with RESULT_OK.
            switch (v.getId()) {
                case R.id.rl_account:
                    selectAccount(firstAccountLayout);
                    break;
                case R.id.rl_account_other:
                    selectAccount(secondAccountLayout);
                    break;
                case R.id.tv_got_it:
                    addEventReport("login_account_choosen");
                    showConfirmDialog();
                    break;
                case R.id.tv_change_account:

                    // BindErrorActivity closes too when it receives this result for request 10001.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

            }
        }
    };

    /**
     * A null layout does nothing; any layout other than firstAccountLayout is treated as the
     * second card. The two cards' selected states are always set as opposites, so at most one is
     * selected.
     */
    private void selectAccount(View layout) {
        if (layout != null) {
            if (layout == firstAccountLayout) {
                confirmButton.setEnabled(true);

                secondAccountLayout.setSelected(false);
                firstAccountLayout.setSelected(true);
                // The name and ID are updated only when the account exists; otherwise the previous
                // values stay for the dialog.
                if (response != null && response.firstAccount != null) {
                    selectedName = response.firstAccount.name;
                    selectedCalroviaId = response.firstAccount.calroviaId;
                }
            } else {
                confirmButton.setEnabled(true);

                secondAccountLayout.setSelected(true);
                firstAccountLayout.setSelected(false);
                if (response != null && response.secondAccount != null) {
                    selectedName = response.secondAccount.name;
                    selectedCalroviaId = response.secondAccount.calroviaId;
                }
            }
        }
    }

    /**
     * Builds the dialog on each tap; nothing is sent until its own confirm button is pressed.
     */
    private void showConfirmDialog() {
        BaseDialog dialog = new BaseDialog(this) {
            @Override
            protected void onDialogCreated(Dialog dialog) {
                // Width is f.a(315.0F) cast to int, height wraps the content, and the dialog is
                // centered.
                applyWindowLayout((int) f.a(315.0F), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void onContentBound(View contentView) {
                // The text is "<you selected>\n<name>, ID: <id>\n<confirm again>", with the middle
                // line bold and blue; a null name and ID "42" give ", ID: 42".
                SpannableBuilder builder = new SpannableBuilder(getStringById(R.string.s_you_selected) + "\n")
                        .appendSpan((TextUtils.isEmpty(selectedName) ? "" : selectedName) + ", ID: " + (TextUtils.isEmpty(selectedCalroviaId) ? "" : selectedCalroviaId), new CharacterStyle() {
                            @Override
                            public void updateDrawState(TextPaint tp) {
                                tp.setColor(Color.parseColor("#6593E5"));
                                tp.setFakeBoldText(true);
                            }
                        }).append("\n" + getStringById(R.string.s_confirm_again));
                // White background with rounded corners, radius from f.a(8.0F).
                setBackgroundCompat(contentView, new RoundCornerDrawable(Color.parseColor("#FFFFFF")).setCornerRadius((int) f.a(8.0F), (int) f.a(8.0F)));
                ((TextView) contentView.findViewById(R.id.tv_content)).setMovementMethod(new ScrollingMovementMethod());
                ((TextView) contentView.findViewById(R.id.tv_content)).setText(builder);
                contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; the selection and the screen stay as they
                        // are.
                        dismiss();
                    }
                });
                contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request, so the loading dialog is not
                        // stacked on it.
                        dismiss();
                        addEventReport("login_account_choosen_confirm");
                        // The userId sent depends on which layout is selected, not on selectedName
                        // or selectedCalroviaId. showAccounts always selects one, so one branch
                        // runs once the accounts are shown.
                        if (firstAccountLayout.isSelected()) {
                            bindMobileWithAccount(mobile, authCode, response.firstAccount.userId);
                        } else if (secondAccountLayout.isSelected()) {
                            bindMobileWithAccount(mobile, authCode, response.secondAccount.userId);
                        }
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.dialog_account_confirm;
            }

        };
        dialog.show();
    }

    /**
     * Unlike the call in BindErrorActivity, this request adds baseAccountId, and a reply is never
     * checked for needChooseAccount: a matching reply always goes to login.
     */
    private void bindMobileWithAccount(String mobile, String authCode, long userId) {
        DialogHelper.getInstance().showLoading(this);

        // The same endpoint as the first bind attempt, now naming the account to keep.
        SimpleHttpManager.getInstance().postData("/sessions_service/bindMobileAfterThirdLogin",
                new ParamsBuilder().put("mobile", mobile)
                        .putIfValid("password", isAccount ? null : authCode)
                        .putIfValid("authCode", isAccount ? authCode : null)
                        .put("forceUnbind", true)
                        .put("mobileSource", mobileSource)
                        .put("baseAccountId", userId)
                        .getParams(), BindMobileAfterLoginResponse.class, new HttpResultCallback() {
            @Override
            public void onSuccess(int statusCode, String stringResult, BaseBean data) {
                if (data instanceof BindMobileAfterLoginResponse) {
                    BindMobileAfterLoginResponse response = (BindMobileAfterLoginResponse) data;
                    // Order matters: the login is marked and persisted before the user fetch,
                    // which reads the same userId and token.
                    UserManager.getInstance().setLoginSuccess(response.userId, response.accessToken);
                    saveAccountInfo(response.userId, response.accessToken, response.loginType, response.expireAt);
                    fetchLoginUser(response.userId, response.accessToken);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                // On failure the selection is kept, so the user can confirm again.
                DialogHelper.getInstance().resetDialogs();

                ToastUtils.showGlobalTipsToast(message);
            }
        });
    }

    /**
     * 保存账号信息到UserManager
     */
    private void saveAccountInfo(String userId, String token, int type, long tokenExpire) {
        // Persists the session through UserManager.saveToAccountInfo.
        UserManager.saveToAccountInfo(userId, token, type, tokenExpire);
    }

    /**
     * 获取登录用户信息
     *
     * @param userId 用户id
     * @param token  token
     */
    private void fetchLoginUser(String userId, String token) {
        // 登录用户信息同步到应用
        LoginResponse loginResponse = new LoginResponse();
        // Long.parseLong throws NumberFormatException if the reply's userId is null or not
        // numeric.
        loginResponse.userId = Long.parseLong(userId);
        loginResponse.accessToken = token;
        UserManager.getInstance().getLoginUser(loginResponse, new LoginCallback() {

            @Override
            public void onSuccess(LoginResponse response) {
                // Here user data is initialised before the loading dialog is dismissed, the
                // reverse of the order in BindErrorActivity.
                initUserData();

                DialogHelper.getInstance().resetDialogs();
                // Opens the main screen without finishing this one.
                startActivity(MainActivityNew.createIntent(mContext, false));
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                DialogHelper.getInstance().resetDialogs();
                // An empty message falls back to the network-failure string.
                String errMsg = TextUtils.isEmpty(errorMessage) ? getStringById(R.string.network_link_failed) : errorMessage;
                ToastUtils.showLoginErrorToast(mContext, errMsg);
            }

            @Override
            public void onStatusChanged(boolean status) {
            }
        });

    }

    /**
     * 用户登录后,初始化相关数据
     */
    protected void initUserData() {
        // Sync is requested before the check; with no login user, the services below are not
        // started.
        UserManager.getInstance().syncFromServer(null);

        if (UserManager.getInstance().getLoginUser() == null) {
            return;
        }

        // Starts device management and delayed app initialisation only for a logged-in user.
        BleDeviceManager.getInstance().startDeviceManager();
        AppInitializer.initDelayed();

        // 请求用户配置信息
        LogicServices.getInstance().getUserManager().reqConfigInfo(null);
        LogicServices.getInstance().getExerciseProgramManager().syncCurrentExerciseProgramRecordForService(null);

        // 初始化血压数据
        LogicServices.getInstance().getBloodPressureManager().init();
        // 初始化血糖数据
        LogicServices.getInstance().getBloodSugarManager().init();

    }

    @Override
    public void finish() {
        // The down transition runs on every close, including the early finish in showAccounts.
        super.finish();
        finishupdownTranAnimation();
    }
}
