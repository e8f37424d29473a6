/*
 * Confirms the maximum heart rate used to join the aerobics plan. The default is 220 minus the age
 * worked out from the birthday passed in, and the custom value is kept in MafIntervalStore and
 * chosen through a picker. Joining hands gender, age and the chosen rate to the exercise program
 * manager and covers the screen with a looping Lottie overlay. The joinSuccess flag, set by the
 * sync callback, is checked on each loop repeat to switch to a one-shot done animation. Halfway
 * through that animation the activity finishes with RESULT_OK and dispatches a jump action.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramSyncCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateSyncListener;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.HeartRateUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 确认个人信息
 */

public class HeartRateInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView maxHeartRateText, customHeartRateText, addButton;
    private ImageView defaultIcon, customIcon;
    private LinearLayout customLayout;
    /**
     * joinPlan reads this mode to decide whether to send the formula value or the custom value.
     */
    private int heartRateMode = 0;
    /**
     * Written by the sync callback and read by the overlay's repeat listener, which is how the two
     * sides meet. joinPlan clears it at each attempt.
     */
    private boolean joinSuccess = false;
    private int gender;
    private int age;
    private Date birthDate;
    private int maxHeartRate;
    private int customMaxHeartRate;
    /**
     * Overlay view from the latest joinPlan call; onSyncResult hides this one.
     */
    private View popupView;

    /**
     * type is stored under the same key that initHeartRate reads back as gender, with 1 as the
     * default when absent. The birthday travels as a Serializable Date and may be null.
     */
    public static Intent newIntent(Context context, int type, Date birthday) {
        Intent intent = new Intent(context, HeartRateInfoActivity.class);
        intent.putExtra("", type);
        intent.putExtra("birthDay", birthday);
        return intent;
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.aerobicsplan_confirm_info);
        setStatusBarDarkIcon(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_aerobic_heartrateinfo);
        // initViews must come first because initHeartRate writes into the text views it finds.
        initViews();
        initHeartRate();
    }

    private void initHeartRate() {
        //先获取最新年龄，在使用最大心率公式计算默认心率
        gender = getIntent().getIntExtra("", 1);
        birthDate = (Date) getIntent().getSerializableExtra("birthDay");
        // Age used when no birthday was passed in, which gives a default maximum of 180.
        age = 40;
        Calendar birthday = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        if (null != birthDate) {
            calendar.setTime(new Date());
            birthday.setTime(birthDate);
            // Starts from the year difference. For example, a birth year 30 years back with the
            // birthday still ahead this year gives 29, and a maximum of 220 - 29 = 191.
            age = calendar.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
            int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
            int birthdayDay = birthday.get(Calendar.DAY_OF_YEAR);
            if (nowDay < birthdayDay) {
                //当前日期小于用户生日日期-1岁
                age -= 1;
            }
        }
        //默认公式计算
        maxHeartRate = 220 - age;
        maxHeartRateText.setText(maxHeartRate + "");
        //心率自定义
        customMaxHeartRate = MafIntervalStore.getInstance().getInt(mContext, MafIntervalStore.getCustomMaxHeartKey(),HeartRateUtils.getMaxHeartRate());
        customHeartRateText.setText(String.format(getStringById(R.string.maf_heart_hints_format), String.valueOf(customMaxHeartRate)));
        // heartRateMode is 0 on entry, so the custom row stays hidden until the user taps the
        // custom icon.
        setHeartRateMode(heartRateMode);
    }

    public void initViews() {
        maxHeartRateText = (TextView) findViewById(R.id.tv_max_heartrate);
        customHeartRateText = (TextView) findViewById(R.id.tv_custom_heartrate);
        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);

        defaultIcon = (ImageView) findViewById(R.id.iv_default);
        defaultIcon.setOnClickListener(this);
        customIcon = (ImageView) findViewById(R.id.iv_custom);
        customIcon.setOnClickListener(this);

        customLayout = (LinearLayout) findViewById(R.id.ll_custom);
        customLayout.setOnClickListener(this);

    }

    //0 选中默认 1 选中自定义
    private void setHeartRateMode(int mode) {
        heartRateMode = mode;
        if (mode == 0) {
            defaultIcon.setImageResource(R.mipmap.ic_multiselect);
            customIcon.setImageResource(R.mipmap.ic_unselect);
            customLayout.setVisibility(View.GONE);
        } else {
            defaultIcon.setImageResource(R.mipmap.ic_unselect);
            customIcon.setImageResource(R.mipmap.ic_multiselect);
            customLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) { //加入
            joinPlan();
        } else if (id == R.id.ll_custom) {
            showCustomPicker();
        } else if (id == R.id.iv_custom) {
            setHeartRateMode(1);
        } else if (id == R.id.iv_default) {
            setHeartRateMode(0);
        }
    }

    private void showCustomPicker() {
        ShowPickViewDialog heightPickDialog = ShowPickViewDialog.newInstance(11);
        // The picker opens on the current custom value, and the string it returns is parsed as an
        // int.
        heightPickDialog.setSelectedValue(customMaxHeartRate + "");
        heightPickDialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
            @Override
            public void onPick(String height) {
                // The field and the text change at once. The store is written only after
                // saveCustomHeartRate succeeds.
                customMaxHeartRate = Integer.parseInt(height);
                customHeartRateText.setText(String.format(getStringById(R.string.maf_heart_hints_format), height));
                saveCustomHeartRate(Integer.parseInt(height), 0);
            }
        });
        heightPickDialog.show(getSupportFragmentManager(), null);

    }

    /**
     * Sends the rate and flag through HeartRateNewManager and writes both to the local store only
     * in onComplete. On failure the stored values stay as they were and only the current dialog is
     * dismissed.
     */
    public void saveCustomHeartRate(final int maxHeartRate, final int flag) {
        HeartRateNewManager.shareManager().updateCustomMaxHeartRate(maxHeartRate, flag, new HeartRateSyncListener() {
            @Override
            public void onComplete() {
                ToastUtils.showAppToast(getStringById(R.string.device_setting_success));
                MafIntervalStore.getInstance().putInt(mContext, MafIntervalStore.getCustomMaxHeartKey(), maxHeartRate);
                MafIntervalStore.getInstance().putInt(mContext, MafIntervalStore.getCustomMaxHeartFlagKey(), flag);
            }

            @Override
            public void onFailed(int i, String s) {
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        });

    }

    /**
     * 最大心率模式 0:默认 1:自定义
     */
    private void joinPlan() {
        // Cleared first so a success from an earlier attempt can't end this attempt's overlay.
        joinSuccess = false;
        showLoadingPopup();
        int maxHeartRate = 0;
        //确定正确的心率计算公式模式
        if (heartRateMode == 0) {
            maxHeartRate = this.maxHeartRate;
        } else {
            maxHeartRate = customMaxHeartRate;
        }
        // onSyncStart marks success and updates the logged-in user's birthday and sex. The outcome
        // of updateUser is neither waited for nor checked.
        ProgramSyncCallback syncCallback = new ProgramSyncCallback() {
            @Override
            public void onSyncStart() {
                //当前同步成功后本地更新用户信息
                User user = UserManager.getInstance().getLoginUser();
                if (user != null) {
                    user.setBirthday(birthDate);
                    user.setSex(gender);
                    UserManager.getInstance().updateUser(user, new OperationListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed(int i, String s) {
                        }
                    });
                }
                joinSuccess = true;
            }

            @Override
            public void onSyncResult(int code, final String msg) {
                // Shows the message and hides the overlay. runOnUiThread puts the view change on
                // the main thread whichever thread the callback arrives on.
                ToastUtils.showMessageToast(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popupView.setVisibility(View.GONE);
                    }
                });
            }
        };
        // gender and age are the values set in initHeartRate, and maxHeartRate is the local chosen
        // for the current mode.
        LogicServices.getInstance().getExerciseProgramManager().joinAerobicsExerciseProgram(gender, age, maxHeartRate, syncCallback);
    }

    private void showLoadingPopup() {
        popupView = getLayoutInflater().inflate(R.layout.layout_aerobiplan_create_popuwin, null);
        final LottieAnimationView animationView = popupView.findViewById(R.id.animation_view);
        // Each call adds a new overlay on top of the activity content. The isAppRunning check
        // picks between two asset names at each stage.
        ViewGroup rootView = findViewById(android.R.id.content);
        rootView.addView(popupView);
        animationView.setImageAssetsFolder("images/");
        String assetStatus = CalroviaApplication.isAppRunning() ? "doing.json" : "doing_en.json";
        animationView.setAnimation(assetStatus);
        animationView.loop(true);
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Each loop end checks the flag. Once it is set, the looping asset is swapped for
                // a one-shot done asset from images_done/.
                if (joinSuccess) {
                    animationView.clearAnimation();
                    animationView.cancelAnimation();
                    animationView.setImageAssetsFolder("images_done/");
                    animationView.loop(false);
                    String assetStatus = CalroviaApplication.isAppRunning() ? "done.json" : "done_en.json";
                    animationView.setAnimation(assetStatus);
                    animationView.playAnimation();
                    animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // Past half of the done animation it pauses and finishes. Pausing
                            // clears isAnimating, so later updates don't call finishWithResult
                            // again.
                            if (valueAnimator.getAnimatedFraction() > 0.5f && animationView.isAnimating()) {
                                animationView.pauseAnimation();
                                finishWithResult();
                            }
                        }
                    });
                }
            }
        });
    }

    //加入完成且结果动画播放过半后结束页面并发起跳转
    private void finishWithResult() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        //跳转
        JumpAction jumpAction = new JumpAction("", mContext);
        JumpActionManager.getInstance().dispatch(jumpAction);
    }


    @Override
    protected void setPageId() {

    }
}
