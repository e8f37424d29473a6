/*
 * Drives a password-recovery screen that checks a phone number against UserManager and sends it an
 * SMS or voice verification code. A lookup result with error code 461 means the number is
 * registered; only then is phoneExists set, the graph code image loaded, and a code sent. Each
 * successful send records its time per number in a static map and in static lastSendTime and
 * lastSentPhone, then starts ResendTimer, which keeps the get-code button and forgetText greyed
 * for 60 seconds. The verify-code watcher enables the next-step button only when the phone and
 * code both pass validation. Next step checks the code on the server and opens
 * ResetPasswordActivity with the phone and code.
 */
package gz.calrovia.weidong.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.MobileAvailableCallback;
import com.calrovia.component.usermanager.net.callback.RequestCallback;
import com.calrovia.utils.ResourceUtils;
import com.calrovia.utils.StringUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ClearEditText;
import gz.calrovia.weidong.ui.view.SoundCodeDialogFragment;
import gz.calrovia.weidong.ui.view.dialog.SizedDialog;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ValidationUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.HashMap;

public class ForgotKeyActivity extends BaseActivity
{
    private ClearEditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView soundCodeText;
    private Button getCodeButton;
    private Button nextStepButton;
    /**
     * Length of the resend window in seconds; every use multiplies it by 1000, so timers run for
     * 60000 ms and tick every 1000 ms.
     */
    private final int resendIntervalSeconds = 60;
    private int countdownSeconds = 60;
    ResendTimer resendTimer;
    /**
     * Reset to false at the start of every lookup result and set true only when the result carries
     * code 461; loadGraphCode refuses to load an image while it is false.
     */
    private boolean phoneExists = false;
    /**
     * Written by phoneWatcher on each edit and read by verifyCodeWatcher when it decides whether
     * next step is enabled.
     */
    private boolean phoneValid = false;
    private boolean codeValid = false;
    private FrameLayout progressLayout;
    private ImageView graphCodeImage;
    private EditText graphCodeEdit;
    private LinearLayout graphCodeLayout;
    private ProgressBar progressBar;
    private SizedDialog loadingDialog;
    private TextView forgetText;


    public static Intent newIntent(Context context) {
        return new Intent(context, ForgotKeyActivity.class);
    }


    @Override
    protected void initHeader()
    {
        setTitleLineVisibility(View.GONE);
        setHeader_Title(R.string.title_forgot_key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks up views
        // in it.
        setCenterView(R.layout.activity_forgot_key);
        initViews();
    }


    public void initViews() {
        phoneEdit = (ClearEditText) findViewById(R.id.afk_phone_et);
        verifyCodeEdit = (EditText) findViewById(R.id.afk_VerifyCode_et);
        soundCodeText = (TextView) findViewById(R.id.afk_getSoundCode_tv);
        forgetText  = (TextView) findViewById(R.id.view_forget);
        // Caps the code field at 6 characters; whether the text counts as a valid code is still
        // decided by ValidationUtils.isVerifyCode in verifyCodeWatcher.
        verifyCodeEdit.setFilters(new InputFilter[]{new  InputFilter.LengthFilter(6)});
        // The watcher fields are created by field initializers before onCreate runs, so they are
        // non-null here even though they are declared further down.
        phoneEdit.addTextChangedListener(phoneWatcher);
        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);
        getCodeButton  = (Button) findViewById(R.id.afk_getCode_btn);
        nextStepButton = (Button) findViewById(R.id.ark_NextStep_btn);

        phoneEdit.setFocusChangeListener(new ClearEditText.FocusChangeListener()
        {
            @Override
            public void onFocusChange(boolean hasFocus)
            {
                // On losing focus with a malformed number the clear icon is hidden; a valid number
                // keeps whatever state ClearEditText gave it.
                if (!hasFocus && !ValidationUtils.isPhoneNumber(phoneEdit.getText().toString()))
                {
                    phoneEdit.setClearIconVisible(false);
                }
            }
        });

        graphCodeLayout = (LinearLayout)findViewById(R.id.ll_GraphValidateCode);
        // Tapping the graph code area reloads the image for the number currently typed;
        // loadGraphCode turns this into a prompt dialog unless a 461 lookup has already succeeded.
        graphCodeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadGraphCode(phoneEdit.getText().toString());
            }
        });

        progressLayout = (FrameLayout)findViewById(R.id.fl_progressbar);
        graphCodeEdit = (EditText) findViewById(R.id.GraphValidateCode_et);
        graphCodeImage = (ImageView) findViewById(R.id.GraphValidateCode_btn);
        // The progress bar and its frame are shown while a graph code image has failed to load and
        // hidden once one loads.
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }


    /*下一步*/
    public void onNextStepClick(View v)
    {
        //验证
        if (!ValidationUtils.isPhoneNumber(phoneEdit.getText().toString()))
        {
            // Checks run in order: phone format first, then a non-empty code; either failure
            // returns before any dialog or request.
            ToastUtils.showShort(mContext, getString(R.string.hint_error_invalid_phone_format));
            return;
        }else  if( StringUtils.isEmpty( verifyCodeEdit.getText().toString() )){
            ToastUtils.showShort( mContext, getString( R.string.hint_error_input_phone_please) );
            return;
        }
        // The loading dialog cannot be dismissed while the server check runs; both callbacks make
        // it cancelable again before dismissing it.
        loadingDialog=SizedDialog.createCenterDialog(mContext,R.layout.dialog_hint_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // 验证用户手机号码和验证码是否匹配
        UserManager.getInstance().checkSmsAuthCode(phoneEdit.getText().toString(), verifyCodeEdit.getText().toString(), new RequestCallback()
        {
            @Override
            public void onSuccess()
            {
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                // Phone and code are read from the fields when the callback runs, so they are the
                // values on screen at that moment.
                startActivity(ResetPasswordActivity.createIntent(mContext, phoneEdit.getText().toString(),verifyCodeEdit.getText().toString()));
            }

            @Override
            public void onFailed(int i, String errorContent)
            {
                loadingDialog.setCancelable(true);
                loadingDialog.dismiss();
                ToastUtils.showShort( mContext, errorContent );
            }
        });
    }


    /*获取验证码*/
    public void onGeCodeClick(View v) {
        final String phone = phoneEdit.getText().toString();
        if (!ValidationUtils.isPhoneNumber(phone))
        {
            // Nothing is disabled and no request is made for a malformed number.
            ToastUtils.showShort(mContext, getString(R.string.invalid_phone_format));
            return;
        }
        // 按钮置灰
        getCodeButton.setEnabled(false);
        // Both controls are greyed before the lookup; every branch below either re-enables them or
        // leaves them disabled and starts the resend timer.
        forgetText.setEnabled(false);
        // 手机号是否存在
        UserManager.getInstance().isMobileAvailable(phone, new MobileAvailableCallback()
        {
            @Override
            public void onResult(boolean isAvailable, int errorCode, String msg)
            {
                Log.e(TAG, "onResult() called with: isAvailable = [" + isAvailable + "], errorCode = [" + errorCode + "], msg = [" + msg + "]");
                phoneExists = false;
                if(isAvailable){
                    // A number that is available is not registered, so recovery cannot proceed;
                    // this branch does not return, and the code check below still runs.
                    ToastUtils.showShort(mContext, getString(R.string.hint_no_exit_phone));
                }
                // Code 461 marks the number as registered, the only case in which a code is sent;
                // for example a lookup returning isAvailable false with 461 goes on to the graph
                // code check.
                if (errorCode == 461)
                {
                    phoneExists = true;
                    // 发送验证码
                    final String graphcode=graphCodeEdit.getText().toString();
                    // The typed graph code must pass isGraphCode before the SMS request is made;
                    // otherwise a dialog is shown and the buttons are enabled again.
                    if(ValidationUtils.isGraphCode(graphcode)){
                    UserManager.getInstance().sendSmsAuthCode(phone,graphcode,new RequestCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                ToastUtils.showShort(mContext, getString(R.string.hint_send_success));
                                // The send time is stored under the number parsed as a long, e.g.
                                // "13800000000" becomes 13800000000L, which is the key
                                // phoneWatcher looks up when the user types the same number again.
                                sendTimesByPhone.put(Long.parseLong(phone), System.currentTimeMillis());
                                lastSentPhone = Long.parseLong(phone);
                                lastSendTime = System.currentTimeMillis();
                                // 发送成功后获取验证码按钮置灰
                                getCodeButton.setEnabled(false);
                                forgetText.setEnabled(false);
                                if(resendTimer!=null)
                                    resendTimer.cancel();
                                // Any earlier timer is cancelled first so only one countdown
                                // updates the button; 60 * 1000 gives a 60000 ms countdown with a
                                // tick every 1000 ms.
                                resendTimer = new ResendTimer(resendIntervalSeconds * 1000, 1000);
                                resendTimer.start();
                            }
                            @Override
                            public void onFailed(int code, String msg)
                            {
                                // 发送失败后获取验证码按钮恢复可点击
                                getCodeButton.setEnabled(true);
                                forgetText.setEnabled(true);
                                // 412 shows the graph code dialog, 416 means the graph code was
                                // rejected so it is cleared and a fresh image loaded, and any
                                // other code shows the server message.
                                if(code==412){
                                    DialogManager.getInstance().showDialog(new DialogConfig.Builder(mContext)
                                            .setMessage(getString(R.string.account_vcode_dialog))
                                            .setPositiveText(getString(R.string.sure)).build());
                                }
                                else if(code==416){
                                    // 图形验证码无效，清空并刷新图片
                                    DialogManager.getInstance().showDialog(new DialogConfig.Builder(mContext)
                                            .setMessage(getString(R.string.account_vcode_invalid))
                                            .setPositiveText(getString(R.string.sure)).build());
                                    graphCodeEdit.setText("");
                                    // phoneExists is already true from this lookup, so the reload
                                    // fetches a new image instead of prompting.
                                    loadGraphCode(phoneEdit.getText().toString());
                                }
                                else{
                                    ToastUtils.showShort(mContext, msg);}
                            }
                        });
                    }
                    else{
                        DialogManager.getInstance().showDialog(new DialogConfig.Builder(mContext)
                                .setMessage(getString(R.string.account_vcode_dialog))
                                .setPositiveText(getString(R.string.sure)).build());
                        getCodeButton.setEnabled(true);
                        forgetText.setEnabled(true);
                    }
                }
                else
                {
                    // Any result other than 461 ends the flow with the buttons enabled; the server
                    // message is shown only when the number was not available, because the
                    // available case already showed its own toast.
                    getCodeButton.setEnabled(true);
                    forgetText.setEnabled(true);
                    if (!isAvailable)
                        ToastUtils.showShort(mContext, msg);
                }
            }
        });
    }

    //重新计时器
    class ResendTimer extends CountDownTimer
    {
        /**
         * Inner, non-static timer that reads and writes the activity's views and its static send
         * bookkeeping.
         */
        public ResendTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the countdown the controls come back only if the current text is a
            // valid number; the label is reset either way.
            if(ValidationUtils.isPhoneNumber(phoneEdit.getText().toString())){
                getCodeButton.setEnabled(true);
                forgetText.setEnabled(true);
            }
            getCodeButton.setText(R.string.get_verify_code);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Remaining time comes from lastSendTime rather than millisUntilFinished, so a timer
            // restarted for a resumed number shows the true remainder; e.g. a tick 12400 ms after
            // sending gives 60 - 12 = 48.
            long passed = System.currentTimeMillis() - lastSendTime;
            // Inside the window the button stays disabled with the countdown label; once more than
            // 60000 ms have passed, or passed is not positive, the else branch ends the countdown.
            if (passed <= resendIntervalSeconds * 1000 && passed > 0)
            {
                getCodeButton.setEnabled(false);
                forgetText.setEnabled(false);
                getCodeButton.setText(ResourceUtils.getString(mContext, R.string.register_resent_code_format, resendIntervalSeconds - passed/1000));
            }
            else
            {
                String phone = phoneEdit.getText().toString();
                // Cancels the timer held in the field, which is this timer whenever it is the
                // current one.
                if(resendTimer!=null)
                    resendTimer.cancel();
                if (ValidationUtils.isPhoneNumber(phone))
                {
                    // 倒计时结束，手机号有效时恢复获取验证码按钮
                    getCodeButton.setEnabled(true);
                    forgetText.setEnabled(true);
                }
                // The label is reset even when the number is invalid, leaving the button disabled
                // with its normal text.
                getCodeButton.setText(R.string.get_verify_code);
            }
        }
    }

    /*发送验证码输入编辑监听*/
    TextWatcher verifyCodeWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // codeValid follows every edit of the code field, and next step is enabled only when
            // both flags are true.
            codeValid =  ValidationUtils.isVerifyCode(s.toString());
            nextStepButton.setEnabled(codeValid && phoneValid);
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };
    //各手机号最近一次发送验证码的时间
    private static final HashMap<Long, Long> sendTimesByPhone =new HashMap<Long, Long>();
    /**
     * These statics belong to the class, together with the send-time map, so they outlive a single
     * activity instance; ResendTimer measures its countdown from lastSendTime.
     */
    public static long lastSendTime;
    public static long lastSentPhone;
    TextWatcher phoneWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, final int count)
        {
            // Validity is checked on the trimmed text, and the flag is also what verifyCodeWatcher
            // uses for the next-step button.
            phoneValid = ValidationUtils.isPhoneNumber(s.toString().trim());
            if (!phoneValid )
            {
                // 验证码按钮置灰
                getCodeButton.setEnabled(false);
                // An invalid number disables the controls, resets the label and returns before any
                // map lookup or server request.
                getCodeButton.setText(R.string.get_verify_code);
                forgetText.setEnabled(false);
                return;
            }
            // 与上次发送的手机号相同时不再处理
            if (lastSentPhone!=0 && s.toString().equals(lastSentPhone))
            {
                return;
            }
            // If this number had a code sent less than 60 s ago, the countdown resumes without a
            // server lookup; e.g. sent 20000 ms ago gives the label 60 - 20 = 40 and a new timer
            // of 60000 - 20000 = 40000 ms.
            if(sendTimesByPhone.get(Long.parseLong(s.toString()))!=null) {
                long lastTime = sendTimesByPhone.get(Long.parseLong(s.toString()));
                long passed = System.currentTimeMillis() - lastTime;
                if (passed < resendIntervalSeconds * 1000) {
                    getCodeButton.setEnabled(false);
                    forgetText.setEnabled(false);
                    getCodeButton.setText(ResourceUtils.getString(mContext, R.string.register_resent_code_format, resendIntervalSeconds - passed / 1000));
                    if (resendTimer != null)
                    {
                        resendTimer.cancel();
                        resendTimer = null;
                    }
                    // Making this number and its stored time current lets onTick compute the
                    // remainder from this number's own send.
                    lastSentPhone = Long.parseLong(s.toString());
                    lastSendTime = lastTime;
                    resendTimer = new ResendTimer(resendIntervalSeconds * 1000 - (System.currentTimeMillis() - lastSendTime), 1000);
                    resendTimer.start();
                    return;
                }
            }


            // 判断手机号是否已注册
            UserManager.getInstance().isMobileAvailable(s.toString(), new MobileAvailableCallback()
            {
                @Override
                public void onResult(boolean isAvailable, int errorCode, String msg)
                {
                    phoneExists = false;
                    // 461：手机号已注册
                    if (!isAvailable && errorCode == 461)
                    {
                        phoneExists = true;
                        // phoneExists is set on the line above, so loadGraphCode loads the image
                        // instead of showing the prompt.
                        loadGraphCode(s.toString());
                        phoneEdit.showCorrect();
                    } else {
                        // 验证码按钮置灰
                        if (resendTimer != null){
                            // Any other result stops a running countdown and leaves the controls
                            // disabled with the normal label, so no code can be requested for this
                            // number.
                            resendTimer.cancel();}
                        ToastUtils.showShort( mContext, getString(R.string.hint_no_exit_phone) );
                        phoneEdit.showError();
                        getCodeButton.setEnabled(false);
                        forgetText.setEnabled(false);
                        getCodeButton.setText(R.string.get_verify_code);

                    }
                }
            });
        }
        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    // 加载图形验证码
    private void loadGraphCode(String phone){
        // phoneExists is set true by a 461 result here and by a 461 result in the voice
        // flow. Until one of those arrives, tapping the graph code area shows a prompt instead of
        // loading an image.
        if (!phoneExists){
            // A prompt replaces the image load until a lookup has reported the number as
            // registered.
            DialogManager.getInstance().showDialog(new DialogConfig.Builder(mContext)
                    .setMessage(getString(R.string.account_input_phonenum))
                    .setPositiveText(getString(R.string.sure)).build());
            return;
        }
        // The image is fetched from the URL UserManager builds for this phone, with img_register
        // shown in the meantime.
        ImageUtils.displayImage(UserManager.getInstance().getGraphValidateCode(phone), graphCodeImage,R.mipmap.img_register, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A loaded image hides the progress overlay and is what enables the get-code
                // button after a registered number is typed.
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                getCodeButton.setEnabled(true);
                forgetText.setEnabled(true);
                getCodeButton.setText(R.string.get_verify_code);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                super.onLoadingFailed(imageUri, view, failReason);
                // On failure the overlay stays visible and the controls stay disabled; tapping the
                // graph code area calls loadGraphCode again.
                progressBar.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                getCodeButton.setEnabled(false);
                forgetText.setEnabled(false);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise keep writing to this activity's
        // views after it is destroyed.
        if(resendTimer!=null){
            resendTimer.cancel();}
    }

    public void onGetSoundCodeClick(View v)
    {
        final String phone = phoneEdit.getText().toString();
        // 验证
        if (!ValidationUtils.isPhoneNumber(phone))
        {
            ToastUtils.showShort(mContext, getString(R.string.hint_error_invalid_phone_format));
            return;
        }
        // The voice code path sends only when the lookup reports the number as registered (461).
        loadingDialog = SizedDialog.createCenterDialog(mContext, R.layout.dialog_hint_loading);
        loadingDialog.show();
        // 发送验证码
        UserManager.getInstance().isMobileAvailable(phone,new MobileAvailableCallback() {
            @Override
            public void onResult(boolean isAvailable, int code, String msg) {
                Log.e(TAG, " code ="+ code+" msg="+msg);
                phoneExists = false;
                // Three outcomes: available (not registered) shows a toast, any code other than
                // 461 shows the server message, and 461 sends the voice code.
                if (isAvailable) {
                    loadingDialog.dismiss();
                    ToastUtils.showShort(mContext,  getString(R.string.hint_no_exit_phone));
                }else if(code!=461){
                    loadingDialog.dismiss();
                    ToastUtils.showLong(mContext,msg);
                } else {
                    phoneExists = true;
                    UserManager.getInstance().sendSoundAuthCode(phone,new RequestCallback() {
                        @Override
                        public void onSuccess()
                        {
                            loadingDialog.dismiss();
                            // Same bookkeeping as a successful SMS send, so the voice code shares
                            // the per-number 60 s window and the countdown on the SMS button.
                            sendTimesByPhone.put(Long.parseLong(phone), System.currentTimeMillis());
                            lastSentPhone = Long.parseLong(phone);
                            lastSendTime = System.currentTimeMillis();
                            // 发送成功后获取验证码按钮置灰
                            getCodeButton.setEnabled(false);
                            forgetText.setEnabled(false);
                            if (resendTimer != null)
                                resendTimer.cancel();
                            resendTimer = new ResendTimer(resendIntervalSeconds * 1000, 1000);
                            resendTimer.start();
                            // The voice code dialog opens only after the timer has started, so the
                            // countdown runs behind it.
                            SoundCodeDialogFragment.newInstance().show(getSupportFragmentManager(), "");
                            Log.e(TAG, "onSuccess() called with: ");
                        }

                        @Override
                        public void onFailed(int code, String msg)
                        {
                            loadingDialog.dismiss();
                            // A failed voice send leaves the SMS controls enabled and shows the
                            // server message.
                            getCodeButton.setEnabled(true);
                            forgetText.setEnabled(true);
                            ToastUtils.showShort(mContext, msg);
                            Log.e(TAG, "onFailed() called with: code = [" + code + "], msg = [" + msg + "]");
                        }
                    });
                }
            }
        });
    }
}
